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

public class FileSelector {
    private String baseDirectory;
    public FileSelector() {}
    public void setTitle(String title) { throw new UnsupportedOperationException("TODO"); }
    public void setBaseDirectory(String dir) { baseDirectory = dir; }
    public File getSaveFile(Component parent) { throw new UnsupportedOperationException("TODO"); }
}
