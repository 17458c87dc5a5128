package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.Units;

import java.awt.Color;
import javax.swing.JComponent;

/**
 * A units-of-measure text field. The subtype "unitsType:T;defaultUnits:U" limits the units to type T
 * and gives U for a blank value.
 */
public class UnitsField extends Field {
    private String unitsType, defaultUnits;

    public UnitsField() {}

    /** Takes the units type and default again from the field definition's subtype. */
    public void revalidate() {
        unitsType = defaultUnits = null;
        String subtype = fieldDefinition == null ? null : fieldDefinition.subtype;
        for (String kv : subtype == null ? new String[0] : subtype.split(";")) {
            String[] p = kv.split(":", 2);
            if (p[0].equals("unitsType")) unitsType = p[1];
            else if (p[0].equals("defaultUnits")) defaultUnits = p[1];
        }
    }

    public void setValue(String value) {
        super.setValue(value == null || value.isBlank() ? defaultUnits : value);
        JComponent c = getComponent();
        c.setForeground(valid(getValue()) ? Color.BLACK : Color.RED);
    }

    public boolean valid(String value) {
        message = null;
        if (value.isEmpty()) return true;
        if (!Units.valid(value)) message = "Invalid units of measure: " + value;
        else if (unitsType != null && !unitsType.equals(Units.unitsToUnitsType(value)))
            message = value + " is not of type " + unitsType;
        return message == null;
    }
}
