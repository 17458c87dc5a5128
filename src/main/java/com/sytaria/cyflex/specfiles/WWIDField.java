package com.sytaria.cyflex.specfiles;

import javax.swing.JComponent;
import javax.swing.JTextField;

/** A worldwide ID: up to 8 digits. */
public class WWIDField extends Field {
    private final JTextField textField = new JTextField(8);

    public WWIDField() {}

    @Override
    public JComponent getComponent() { return textField; }

    @Override
    public String getValue() { return textField.getText().trim(); }

    @Override
    public void setValue(String value) { textField.setText(value); }

    @Override
    public void setEnabled(boolean b) { textField.setEnabled(b); }

    @Override
    public boolean valid(String value) {
        message = "A WWID is a number of up to 8 digits.";
        return value.trim().matches("\\d{1,8}");
    }
}
