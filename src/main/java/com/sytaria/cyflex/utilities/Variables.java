package com.sytaria.cyflex.utilities;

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

public class Variables {
    public static void setFileName(String fileName) { throw new UnsupportedOperationException("TODO"); }
    public static void initialize() { throw new UnsupportedOperationException("TODO"); }
    public static Variables.VariableType[] getTypes() { throw new UnsupportedOperationException("TODO"); }
    public static String[] getTypeVariables(String type) { throw new UnsupportedOperationException("TODO"); }
    public static com.sytaria.cyflex.utilities.VariableInfo[] getVariableInfo() { throw new UnsupportedOperationException("TODO"); }
    public static boolean isVariableInList(String name) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isVariablesAvailable() { throw new UnsupportedOperationException("TODO"); }
    public static String variableToUnits(String name) { throw new UnsupportedOperationException("TODO"); }
public static class VariableType {
    public String typeName;
    public boolean unitsAvailable;
}

}
