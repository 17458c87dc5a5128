package com.sytaria.cyflex.specfiles;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/** A text field that hides what is typed. */
public class PasswordField extends Field {
    private final JPasswordField passwordField;

    public PasswordField(int size) {
        passwordField = new JPasswordField(size);
    }

    @Override
    public JComponent getComponent() { return passwordField; }
}
