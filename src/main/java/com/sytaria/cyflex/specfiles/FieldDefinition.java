package com.sytaria.cyflex.specfiles;

import java.util.*;
import java.util.List;
import java.io.*;
import java.awt.*;
import java.awt.event.*;
import java.awt.datatransfer.*;
import java.awt.dnd.*;
import javax.swing.*;
import javax.swing.table.*;
import javax.swing.event.*;
import java.sql.Connection;
import java.sql.SQLException;
import org.w3c.dom.*;
import com.sytaria.cyflex.specfiles.*;
import com.sytaria.cyflex.utilities.*;
import com.sytaria.cyflex.cui.*;
import com.sytaria.cyflex.cui.display.*;
import com.sytaria.cyflex.gp_test.*;
import com.sytaria.cyflex.facade.*;
import com.sytaria.cyflex.applications.*;
import com.sytaria.cyflex.applications.cru.*;
import com.sytaria.cyflex.applications.cal_table.*;
import jcmdline.*;
import com.jidesoft.grid.*;
import com.jidesoft.list.*;
import com.jidesoft.converter.*;

public class FieldDefinition {
    public String label;
    public String defaultValue;
    public String subtype;
    public Field field;
    public Validator validator;
    public FieldDefinition(String label, String defaultValue, boolean required, int size, int precision, Validator validator) {}
    public FieldDefinition(String label, String defaultValue, boolean required, int size, int precision, Validator validator, String toolTip) {}
    public FieldDefinition(String label, String defaultValue, boolean required, int size, int precision, Validator validator, String toolTip, Object arg8, String type) {}
    public FieldDefinition(FieldDefinition other) {}
public static class Builder {
    public Builder() {}
    public FieldDefinition.Builder setLabel(String label) { throw new UnsupportedOperationException("TODO"); }
    public FieldDefinition.Builder setSize(int size) { throw new UnsupportedOperationException("TODO"); }
    public FieldDefinition.Builder setDefaultValue(String value) { throw new UnsupportedOperationException("TODO"); }
    public FieldDefinition.Builder setRequired(boolean required) { throw new UnsupportedOperationException("TODO"); }
    public FieldDefinition build() { throw new UnsupportedOperationException("TODO"); }
}

}
