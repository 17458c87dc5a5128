/*
 * Shows a modal dialog where the user enters one CyFlex value and checks it with a shared
 * CyflexExpression. The caller sets the field definition, mediator and value, builds the dialog
 * with getComponent, fills it with populateGUI and calls saveValue from its Save listener.
 * saveValue refuses invalid text, and for a number it also checks the units against the
 * definition's subtype. The units type is compared only when defaultUnits is valid. The reason for
 * a refusal is shown in the dialog.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Units;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A modal dialog to enter a CyFlex value: a number (value[units]), a variable label or a quoted expression.
 * The field definition's subtype "unitsType:T;defaultUnits:U" gives the units the value is entered in.
 */
public class CyflexExpressionDialog {
    private final CyflexExpression expression;
    private final JButton save, cancel;
    private final JTextField text = new JTextField(30);
    private final JLabel message = new JLabel(" "), unitsLabel = new JLabel(" ");
    private FieldDefinition fieldDefinition;
    private Mediator mediator;
    private String value;
    private JDialog dialog;

    public CyflexExpressionDialog(CyflexExpression expression, String saveText, String cancelText, ActionListener save, ActionListener cancel) {
        this.expression = expression;
        this.save = new JButton(saveText);
        this.save.addActionListener(save);
        this.cancel = new JButton(cancelText);
        this.cancel.addActionListener(cancel);
        // Enter in the text field clicks Save, so it runs the caller's save listener.
        text.addActionListener(e -> this.save.doClick());
    }

    /** The value to show; an empty "[]" (a column without units) is dropped. */
    public void setValue(String value) { this.value = value == null ? "" : value.replace("[]", ""); }

    public JDialog getComponent(JFrame frame) {
        // The dialog is built once, so its title comes from the field definition set before the
        // first call.
        if (dialog == null) {
            dialog = new JDialog(frame, fieldDefinition == null ? "Value" : fieldDefinition.label, true);
            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            Box box = Box.createVerticalBox();
            box.add(unitsLabel);
            box.add(text);
            box.add(message);
            dialog.add(box);
            dialog.add(CyflexLib.createSaveCancelBox(save, cancel), BorderLayout.SOUTH);
            // The dialog is placed over the frame when there is one, else over the mediator's
            // window container, else with no parent.
            CyflexLib.positionDialog(dialog, frame != null ? frame : mediator == null || mediator.getWindow() == null
                    ? null : mediator.getWindow().getContainer());
        }
        return dialog;
    }

    public void populateGUI() {
        text.setText(value);
        // A single space rather than empty text keeps the message row from collapsing.
        message.setText(" ");
        String units = subtype("defaultUnits");
        unitsLabel.setText(units == null ? "Number, variable or \"expression\"" : "Units: " + units);
    }

    /** Classifies the entered value; false (with the reason shown) if it is invalid. */
    public boolean saveValue() {
        String v = text.getText().trim(), error = null;
        if (expression.setValue(v) == CyflexExpression.ValueType.INVALID)
            error = expression.getErrorMessage();
        else if (expression.getValueType() == CyflexExpression.ValueType.NUMBER) {
            // The second element from CyflexLib.parseNameUnits is used as the units; when it is
            // null, no units check runs.
            String units = CyflexLib.parseNameUnits(v)[1], type = subtype("unitsType");
            if (units != null && !Units.valid(units))
                error = "Invalid units of measure: " + units;
            else if (units != null && Units.valid(subtype("defaultUnits")) && !Units.unitsToUnitsType(units).equals(type))
                error = units + " is not of type " + type;
        }
        // The message is cleared on success so an older error does not stay on screen.
        message.setText(error == null ? " " : error);
        return error == null;
    }

    public void setFieldDefinition(FieldDefinition fd) { fieldDefinition = fd; }
    public void setMediator(com.sytaria.cyflex.specfiles.Mediator mediator) { this.mediator = mediator; }

    /**
     * With subtype "unitsType:T;defaultUnits:U", the key defaultUnits gives "U". The colon must
     * follow the key, so a key that is only a prefix of another does not match. A missing subtype
     * or key gives null.
     */
    private String subtype(String key) {
        String s = fieldDefinition == null ? null : fieldDefinition.subtype;
        for (String kv : s == null ? new String[0] : s.split(";"))
            if (kv.startsWith(key + ":")) return kv.substring(key.length() + 1);
        return null;
    }
}
