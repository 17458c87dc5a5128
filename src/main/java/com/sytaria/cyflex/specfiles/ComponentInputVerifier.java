package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

import java.awt.Component;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Keeps the focus in a text field until its (non-blank) text passes the validator, telling the user why. */
public class ComponentInputVerifier extends InputVerifier {
    private final Validator validator;
    private final Component parent;

    public ComponentInputVerifier(JComponent component, Validator validator, Component parent) {
        this.validator = validator;
        this.parent = parent;
    }

    public boolean verify(JComponent c) {
        String text = ((JTextComponent) c).getText().trim();
        if (text.isEmpty() || validator.valid(text)) return true;
        CyflexLib.showMessage("Invalid Value", validator.getMessage(), parent);
        return false;
    }
}
