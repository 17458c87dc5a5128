/*
 * Edits units of measure in an editable combo that getComponent creates lazily, and every other
 * method calls it first so the combo always exists. revalidate reads the definition's subtype into
 * a units-type restriction and a default. valid checks the value with Units, first whether the
 * units are known and then whether they have the required type.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.Units;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Units of measure in an editable combo of the field's values. The subtype "unitsType:T;defaultUnits:U"
 * limits the units to type T and preselects U. Actions fire when the units change.
 */
public class UnitsField extends Field {
    private JComboBox<String> combo;
    private String unitsType;

    public UnitsField() {}

    public JComponent getComponent() {
        if (combo == null) {
            // The items are the definition's values, or none when there is no definition or no
            // values.
            combo = new JComboBox<>(fieldDefinition == null || fieldDefinition.values == null ? new String[0] : fieldDefinition.values);
            combo.setEditable(true);
            // Starting blank lets revalidate apply defaultUnits, which it does only while the
            // value is empty.
            combo.setSelectedItem("");
        }
        return combo;
    }

    public String getValue() {
        Object v = ((JComboBox<?>) getComponent()).getSelectedItem();
        return v == null ? "" : v.toString().trim();
    }

    public void setValue(String value) { ((JComboBox<?>) getComponent()).setSelectedItem(value == null ? "" : value); }

    public void addActionListener(ActionListener l) {
        getComponent();
        // A one-element array lets the lambda update the last value. The listener fires only when
        // the trimmed text really changes, and the event's command carries the new value.
        String[] last = {getValue()};
        combo.addActionListener(e -> {
            if (getValue().equals(last[0])) return;
            last[0] = getValue();
            l.actionPerformed(new ActionEvent(combo, e.getID(), last[0]));
        });
    }

    /** Applies the field definition's subtype again. */
    public void revalidate() {
        getComponent();
        // Reset first, so a subtype without unitsType removes an earlier restriction.
        unitsType = null;
        String subtype = fieldDefinition == null ? null : fieldDefinition.subtype;
        if (subtype == null) return;
        for (String kv : subtype.split(";")) {
            // The limit of 2 keeps any further colons in the value. "unitsType:T;defaultUnits:U"
            // gives the pairs (unitsType, T) and (defaultUnits, U), and a part without a colon is
            // skipped.
            String[] p = kv.split(":", 2);
            if (p.length < 2) continue;
            if (p[0].equals("unitsType")) unitsType = p[1];
            else if (p[0].equals("defaultUnits") && getValue().isEmpty()) setValue(p[1]);
        }
    }

    /**
     * The message is set only on refusal.
     */
    public boolean valid(String value) {
        if (!Units.valid(value)) message = "Unknown units: " + value;
        else if (unitsType != null && !unitsType.equals(Units.unitsToUnitsType(value))) message = value + " are not " + unitsType + " units.";
        else return true;
        return false;
    }
}
