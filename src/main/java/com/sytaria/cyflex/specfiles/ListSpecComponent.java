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

public class ListSpecComponent extends SpecComponent {
    public FieldDefinition[] fields;
    protected VariableGrid vg;
    protected SpecList specList;
    protected ListItem listItemSelected;
    protected String[] formats;
    protected String formatting;
    protected boolean commentEachLine;
    String keyword, terminator = "$", heading;
    int maximum;
    public ListSpecComponent() {}
    public ListSpecComponent(FieldDefinition[] fields) {}
    public void setNoCommentsOrEnabling(boolean b) { throw new UnsupportedOperationException("TODO"); }
    public SpecList getSpecList() { throw new UnsupportedOperationException("TODO"); }
    protected SpecList createSpecList() { throw new UnsupportedOperationException("TODO"); }
    public VariableGrid getVariableGrid() { throw new UnsupportedOperationException("TODO"); }
    public Validator[] getValidator() { throw new UnsupportedOperationException("TODO"); }
    public Validator[] getAllValidators() { throw new UnsupportedOperationException("TODO"); }
    public Vector<String> validate(ListItem item, Validator[] validators) { throw new UnsupportedOperationException("TODO"); }
    public Vector<String> validateAll() { throw new UnsupportedOperationException("TODO"); }
    public Vector<String> validateRecord(ListItem item) { throw new UnsupportedOperationException("TODO"); }
    public boolean guiRecordValid(String[] fieldValues) { throw new UnsupportedOperationException("TODO"); }
    public String completeValidation() { throw new UnsupportedOperationException("TODO"); }
    public int getMaximumValues() { throw new UnsupportedOperationException("TODO"); }
    public String getState() { throw new UnsupportedOperationException("TODO"); }
    public void setEnabled(boolean b) { throw new UnsupportedOperationException("TODO"); }
    public void setupFields() { throw new UnsupportedOperationException("TODO"); }
    public Vector<String> validateAllData() { throw new UnsupportedOperationException("TODO"); }
    public ListItem newListItem() { throw new UnsupportedOperationException("TODO"); }
    public ListItem parseRetrievedComments(RetrievedComments rc) { throw new UnsupportedOperationException("TODO"); }
    public boolean checkForTerminatorLine(RetrievedComments rc) { throw new UnsupportedOperationException("TODO"); }
    public boolean itemSelected(int index) { throw new UnsupportedOperationException("TODO"); }
    public boolean itemNew() { throw new UnsupportedOperationException("TODO"); }
    public boolean itemSave(int index) { throw new UnsupportedOperationException("TODO"); }
    public boolean itemCancel() { throw new UnsupportedOperationException("TODO"); }
    public boolean itemAdded(int index) { throw new UnsupportedOperationException("TODO"); }
    public String getKeyword() { throw new UnsupportedOperationException("TODO"); }
    public void formatValues(boolean enabled, String[] values, PrintWriter out, boolean flag) { throw new UnsupportedOperationException("TODO"); }
    public void writeHeading(PrintWriter out, String heading) { throw new UnsupportedOperationException("TODO"); }
    public void writeSectionHeading(PrintWriter out, ListItem item) { throw new UnsupportedOperationException("TODO"); }
    public void writeRecord(ListItem item, PrintWriter out) { throw new UnsupportedOperationException("TODO"); }
    public void writeRecordFormatted(ListItem item, PrintWriter out) { throw new UnsupportedOperationException("TODO"); }
}
