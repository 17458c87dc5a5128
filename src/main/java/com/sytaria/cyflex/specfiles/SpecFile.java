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

public class SpecFile {
    protected com.sytaria.cyflex.specfiles.Mediator mediator;
    protected Tier mainTier;
    protected boolean internal;
    protected String title;
    protected String[] fileComments;
    protected Vector<String> readErrors;
    public SpecFile(String name) {}
    public static String getProperty(String name) { throw new UnsupportedOperationException("TODO"); }
    public Tier getMainTier() { throw new UnsupportedOperationException("TODO"); }
    protected Tier createTier() { throw new UnsupportedOperationException("TODO"); }
    protected StandardMenu createStandardMenu(com.sytaria.cyflex.specfiles.Mediator mediator) { throw new UnsupportedOperationException("TODO"); }
    public StandardMenu getStandardMenu() { throw new UnsupportedOperationException("TODO"); }
    public void addReadError(String error) { throw new UnsupportedOperationException("TODO"); }
    public Vector<String> getReadErrors() { throw new UnsupportedOperationException("TODO"); }
    public void readFile() { throw new UnsupportedOperationException("TODO"); }
    public void readFile(BufferedReader in) { throw new UnsupportedOperationException("TODO"); }
    public void readTail(BufferedReader in) { throw new UnsupportedOperationException("TODO"); }
    public void writeFile() { throw new UnsupportedOperationException("TODO"); }
    public void writeFile(PrintWriter out) { throw new UnsupportedOperationException("TODO"); }
    public void writeTail(PrintWriter out) { throw new UnsupportedOperationException("TODO"); }
    public void setTail(String[] tail) { throw new UnsupportedOperationException("TODO"); }
    public void showGUI() { throw new UnsupportedOperationException("TODO"); }
    public void finishSetup() { throw new UnsupportedOperationException("TODO"); }
    public File getFileName() { throw new UnsupportedOperationException("TODO"); }
    public String getFilename() { throw new UnsupportedOperationException("TODO"); }
    public void setFileName(String fileName) { throw new UnsupportedOperationException("TODO"); }
    public void setFileSuffix(String suffix) { throw new UnsupportedOperationException("TODO"); }
    public void setFilePrefixes(String prefixes) { throw new UnsupportedOperationException("TODO"); }
    public void setBaseDirectory(String dir) { throw new UnsupportedOperationException("TODO"); }
    public void setDescriptionFile(String file) { throw new UnsupportedOperationException("TODO"); }
    public boolean getFileSaved() { throw new UnsupportedOperationException("TODO"); }
    public void setFileSaved(boolean saved) { throw new UnsupportedOperationException("TODO"); }
    public void setStandAlone(boolean standAlone) { throw new UnsupportedOperationException("TODO"); }
    public void setDisposeWhenDone(boolean dispose) { throw new UnsupportedOperationException("TODO"); }
    public void setSpecFileListener(SpecFileListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void setTitle(String title) { throw new UnsupportedOperationException("TODO"); }
    public void setHelpFile(String helpFile) { throw new UnsupportedOperationException("TODO"); }
    public File getHelpFile() { throw new UnsupportedOperationException("TODO"); }
    public void addValidateMenuItem(ActionListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void showErrors(Vector<String> errors) { throw new UnsupportedOperationException("TODO"); }
}
