/*
 * One row of an interpolation table: a raw input value and its engineering output in two
 * fixed-width fields that only accept doubles. The row's value is the two texts joined by spaces,
 * and setValue splits it back. A row is valid when both fields are blank (an unused row) or both
 * hold numbers; exactly one filled is rejected. getComponent creates the fields, so it must run
 * before the other methods.
 */
package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.ComponentInputVerifier;
import com.sytaria.cyflex.specfiles.DoubleValidator;
import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.utilities.CyflexLib;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Entry form for two values for Interpolation table.
 */
public class InterpolationEntryField extends Field {
    private JTextField rawField;
    private JTextField engineeringField;

    @Override
    public JComponent getComponent() {
        rawField = new JTextField(8);
        rawField.setInputVerifier(new ComponentInputVerifier(rawField,
                new DoubleValidator(), rawField));
        CyflexLib.setFixedWidth(rawField);
        engineeringField = new JTextField(8);
        engineeringField.setInputVerifier(new ComponentInputVerifier(
                engineeringField, new DoubleValidator(), engineeringField));
        CyflexLib.setFixedWidth(engineeringField);
        Box box = Box.createHorizontalBox();
        box.add(rawField);
        box.add(new JLabel("   "));
        box.add(engineeringField);

        return box;
    }

    public void setEnabled(boolean enabled) {
        rawField.setEnabled(enabled);
        engineeringField.setEnabled(enabled);
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder(30);
        // The three spaces are the separator that setValue splits on.
        sb.append(rawField.getText()).append("   ").append(engineeringField.getText());
        return sb.toString();
     }
    @Override
    public void setValue(String value) {
        if ((value == null) || value.trim().isEmpty()) {
            rawField.setText("");
            engineeringField.setText("");
            return;
        }

        String values[] = value.trim().split(" +");
        // A value with one token, such as "5", sets the raw field to 5 and clears the engineering
        // field.
        rawField.setText(values.length > 0 ? values[0] : "");
        engineeringField.setText(values.length > 1 ? values[1] : "");
    }

    @Override
    public boolean valid(String value) {
        // The argument is ignored; validity is judged from what is currently typed in the two
        // fields.
        String value1 = rawField.getText().trim();
        String value2 = engineeringField.getText().trim();

        if (value1.isEmpty() && value2.isEmpty()) {
            return true;
        }

        // Reached only when at least one field is filled, so this catches a half-filled row.
        if (value1.isEmpty() || value2.isEmpty()) {
            message = "Both input & output fields must be set or both clear.";
            return false;
        }

        try {
            Double.parseDouble(value1);
        } catch (NumberFormatException e) {
            message = "Input value must be a valid double number.";
            return false;
        }

        try {
            Double.parseDouble(value2);
        } catch (NumberFormatException e) {
            message = "Output value must be a valid double number.";
            return false;
        }

        return true;
    }
}
