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

public class SpecComponent {
    protected com.sytaria.cyflex.specfiles.Mediator mediator;
    protected SpecFile specFile;
    protected RetrievedComments terminatorLine;
    protected Vector<ListItem> values;
    public SpecComponent() {}
    public static RetrievedComments readRecordStatic(BufferedReader in, SpecFile specFile) { throw new UnsupportedOperationException("TODO"); }
    public static String[] checkForEditorComments(Vector<String> editorComments, String[] comments) { throw new UnsupportedOperationException("TODO"); }
    public RetrievedComments readRecord(BufferedReader in) { throw new UnsupportedOperationException("TODO"); }
    public void addReadError(String error) { throw new UnsupportedOperationException("TODO"); }
    public void printStringArray(String[] lines, PrintWriter out) { throw new UnsupportedOperationException("TODO"); }
    public void setComponentName(String name) { throw new UnsupportedOperationException("TODO"); }
    public String getComponentName() { throw new UnsupportedOperationException("TODO"); }
    public void readFile(BufferedReader in) { throw new UnsupportedOperationException("TODO"); }
    public void writeFile(PrintWriter out) { throw new UnsupportedOperationException("TODO"); }
    public Vector<ListItem> getValues() { throw new UnsupportedOperationException("TODO"); }
    public void setValues(Vector<ListItem> values) { throw new UnsupportedOperationException("TODO"); }
    public Vector<String> getUniquenessCheck(int[] columns) { throw new UnsupportedOperationException("TODO"); }
    public void clear() { throw new UnsupportedOperationException("TODO"); }
    public JPanel getPanel() { throw new UnsupportedOperationException("TODO"); }
    public void populateGUI() { throw new UnsupportedOperationException("TODO"); }
}
