/*
 * A form field for a numeric range: lower and upper text fields that only accept doubles, plus a
 * read-only units display. getValue joins them into "low[units]   high[units]" and setValue splits
 * such a string back, keeping only the numbers, so the units shown come only from setUnits.
 * getComponent creates the text fields and each call replaces them, so it must run before
 * setEnabled, setUnits, getValue or setValue. valid checks the string form on its own: two tokens,
 * each with a number and units that Units accepts.
 */
package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.ComponentInputVerifier;
import com.sytaria.cyflex.specfiles.DoubleValidator;
import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Units;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A range of values with lower and upper values and
 * units - expect valid formatted values.
 */
public class CalRangesField extends Field {
    private JTextField lowerValueField;
    private JTextField upperValueField;
    private JTextField unitsDisplayField;

    @Override
    public JComponent getComponent() {
        Box box = Box.createHorizontalBox();
        box.add(new JLabel("Lower: "));
        lowerValueField = new JTextField(8);
        lowerValueField.setInputVerifier(new ComponentInputVerifier(
                lowerValueField, new DoubleValidator(), lowerValueField));
        box.add(lowerValueField);
        box.add(new JLabel("   Upper: "));
        upperValueField = new JTextField(8);
        upperValueField.setInputVerifier(new ComponentInputVerifier(
                upperValueField, new DoubleValidator(), upperValueField));
        box.add(upperValueField);
        box.add(new JLabel("   Units: "));
        // Not editable: the range units are fixed by the caller through setUnits.
        unitsDisplayField = new JTextField(14);
        box.add(unitsDisplayField);
        unitsDisplayField.setEditable(false);
        box.add(Box.createHorizontalGlue());
        return box;
    }

    public void setEnabled(boolean enabled) {
        lowerValueField.setEnabled(enabled);
        upperValueField.setEnabled(enabled);
        unitsDisplayField.setEnabled(enabled);
    }

    public void setUnits(String units) {
        unitsDisplayField.setText(units);
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder(30);
        // Both ends carry the same units, and the three spaces separate the tokens that setValue
        // and valid split on.
        sb.append(lowerValueField.getText()).append("[")
            .append(unitsDisplayField.getText()).append("]   ")
            .append(upperValueField.getText()).append("[")
            .append(unitsDisplayField.getText()).append("]");
        return sb.toString();
    }

    @Override
    public void setValue(String value) {
        // An empty or null value clears both ends but leaves the units display as it is.
        if ((value == null) || value.trim().isEmpty()) {
            lowerValueField.setText("");
            upperValueField.setText("");
            return;
        }

        // For "-10000[rpm] 10000[rpm]" the lower field gets -10000 and the upper 10000; the
        // bracketed units are dropped.
        String values[] = value.trim().split(" +");
        String[] parts = CyflexLib.parseNameUnits(values[0]);
        lowerValueField.setText(parts[0]);
        parts = CyflexLib.parseNameUnits(values[1]);
        upperValueField.setText(parts[0]);
    }

    @Override
    public boolean valid(String value) {
        // Splitting on runs of spaces means "1[a]" alone gives one token and is rejected, while
        // extra spaces between the ends are accepted.
        String[] values = value.trim().split(" +");
        if ((values == null) || (values.length != 2)) {
            message = "Two values are required for a range";
            return false;
        }

        // The number is checked before the units, so "x[rpm]" reports a bad number rather than a
        // units problem.
        String[] parts = CyflexLib.parseNameUnits(values[0]);
        try {
            Double.parseDouble(parts[0]);
        } catch (NumberFormatException e) {
            message = "Lower limit not a valid numeric value";
            return false;
        }
        // A value with no bracketed units yields a single part, which is reported as missing
        // units.
        if (parts.length != 2) {
            message = "Units missing from lower limit";
            return false;
        }
        if (!Units.valid(parts[1])) {
            message = "Invalid units on lower limit";
            return false;
        }

        parts = CyflexLib.parseNameUnits(values[1]);
        try {
            Double.parseDouble(parts[0]);
        } catch (NumberFormatException e) {
            message = "Upper limit not a valid numeric value";
            return false;
        }
        if (parts.length != 2) {
            message = "Units missing from upper limit";
            return false;
        }
        if (!Units.valid(parts[1])) {
            message = "Invalid units on upper limit";
            return false;
        }

        return true;
    }
}
