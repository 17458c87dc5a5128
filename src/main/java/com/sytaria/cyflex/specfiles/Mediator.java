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

public class Mediator extends com.sytaria.cyflex.utilities.Mediator {
    private CyflexWindow window;
    final JTextField currentFileField = new JTextField(40);
    public Mediator() {}
    public void setWindow(CyflexWindow window) {
        this.window = window;
    }
    public CyflexWindow getWindow() {
        return window;
    }
    public JComponent createCurrentFileField() {
        currentFileField.setEditable(false);
        return currentFileField;
    }
    public FindCyflexFile getFindCyflexFile() {
        FindCyflexFile find = new FindCyflexFile();
        find.processBaseProperties();
        return find;
    }
    public String getSite() {
        return CyflexLib.getProperty("cyflex.site");
    }
    public String getTestCellId() {
        return CyflexLib.getProperty("cyflex.testcell");
    }
    public int getTestCellNumber() {
        return Integer.parseInt(getTestCellId().replaceAll("\\D", ""));
    }
    public String getCurrentFilename() {
        return currentFileField.getText();
    }
    public boolean isExternal() {
        return window == null || SwingUtilities.getAncestorOfClass(JInternalFrame.class, window.getContainer()) == null;
    }
}
