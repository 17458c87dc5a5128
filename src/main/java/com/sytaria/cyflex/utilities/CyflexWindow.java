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

public class CyflexWindow {
    public CyflexWindow(JFrame frame) {}
    public CyflexWindow(JInternalFrame frame) {}
    public void setTitle(String title) { throw new UnsupportedOperationException("TODO"); }
    public void add(Component c) { throw new UnsupportedOperationException("TODO"); }
    public Container getContainer() { throw new UnsupportedOperationException("TODO"); }
    public JMenuBar getJMenuBar() { throw new UnsupportedOperationException("TODO"); }
    public void pack() { throw new UnsupportedOperationException("TODO"); }
    public void setSize(int w, int h) { throw new UnsupportedOperationException("TODO"); }
    public void setLocation(int x, int y) { throw new UnsupportedOperationException("TODO"); }
    public void setVisible(boolean b) { throw new UnsupportedOperationException("TODO"); }
    public Dimension getMaximumSize() { throw new UnsupportedOperationException("TODO"); }
    public Dimension getSize() { throw new UnsupportedOperationException("TODO"); }
    public void dispose() { throw new UnsupportedOperationException("TODO"); }
}
