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

    @Override
    public String getValue() { return new String(passwordField.getPassword()); }

    @Override
    public void setValue(String value) { passwordField.setText(value); }

    @Override
    public void setEnabled(boolean b) { passwordField.setEnabled(b); }
}
