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

public class ComponentInputVerifier extends InputVerifier {
    private final Validator validator;
    private final Component parent;
    /** Refuses to let focus leave a text field whose text the validator rejects. */
    public boolean verify(JComponent c) {
        if (validator.valid(((javax.swing.text.JTextComponent) c).getText())) return true;
        CyflexLib.showMessage("Invalid Value", validator.getMessage(), parent);
        return false;
    }
    public ComponentInputVerifier(JComponent component, Validator validator, Component parent) {
        this.validator = validator;
        this.parent = parent;
    }
}
