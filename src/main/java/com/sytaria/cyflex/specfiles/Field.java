package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.Validator;

import java.awt.event.ActionListener;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** The editor of one field; this base class is a text field. Subclasses replace the component. */
public class Field implements Validator {
    public FieldDefinition fieldDefinition;
    protected String message;
    protected com.sytaria.cyflex.specfiles.Mediator mediator;
    private JTextField text;

    public Field() {}

    public JComponent getComponent() {
        if (text == null) {
            text = new JTextField(fieldDefinition == null ? 10 : fieldDefinition.size);
            if (fieldDefinition != null) text.setToolTipText(fieldDefinition.toolTip);
        }
        return text;
    }

    public String getValue() { return ((JTextField) getComponent()).getText().trim(); }
    public void setValue(String value) { ((JTextField) getComponent()).setText(value == null ? "" : value); }
    public void setEnabled(boolean b) { getComponent().setEnabled(b); }
    /** Checks the value with the definition's validator (unless that is this field), keeping its message. */
    public boolean valid(String value) {
        Validator v = fieldDefinition == null ? null : fieldDefinition.validator;
        if (v == null || v == this || v.valid(value)) return true;
        message = v.getMessage();
        return false;
    }
    public String getMessage() { return message; }
    public void setFieldDefinition(FieldDefinition fd) { fieldDefinition = fd; }
    public void addActionListener(ActionListener l) { ((JTextField) getComponent()).addActionListener(l); }
}
