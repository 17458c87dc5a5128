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

public class VariableGrid {
    public static JComponent createFieldComponent(FieldDefinition fd, int index, com.sytaria.cyflex.specfiles.Mediator mediator) { throw new UnsupportedOperationException("TODO"); }
    public static String getFieldValue(FieldDefinition fd, JComponent component) { throw new UnsupportedOperationException("TODO"); }
    public static void setFieldValue(JComponent component, FieldDefinition fd, String value) { throw new UnsupportedOperationException("TODO"); }
    public String getFieldValue(int index) { throw new UnsupportedOperationException("TODO"); }
    public FieldDefinition[] getFields() { throw new UnsupportedOperationException("TODO"); }
    public JComponent getComponent(int index) { throw new UnsupportedOperationException("TODO"); }
    public JComponent getFullComponent(int index) { throw new UnsupportedOperationException("TODO"); }
    public JPanel getPanel() { throw new UnsupportedOperationException("TODO"); }
    public void setEnabled(boolean b) { throw new UnsupportedOperationException("TODO"); }
    public void setValue(ListItem item) { throw new UnsupportedOperationException("TODO"); }
    public ListItem getValue() { throw new UnsupportedOperationException("TODO"); }
    public ListItem getListItemValues() { throw new UnsupportedOperationException("TODO"); }
}
