package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.DateField;

import java.util.Date;

/**
 * Last Cal field in input with complex rules for getValue and
 * setValue. The value is stored as seconds since the epoch.
 */
public class LastCalField extends DateField {
    @Override
    public void setValue(String value) {
        if ((value == null) || value.trim().isEmpty()) {
            super.setValue("");
            return;
        }

        // Seconds are converted to milliseconds for Date.
        setDate(new Date(Long.parseLong(value) * 1000));
    }

    @Override
    public String getValue() {
        // Integer division drops any sub-second part.
        return Long.toString(getDate().getTime() / 1000);
    }

    public boolean valid(String value) {
        try {
            // Accepts only values within int range. Null or blank text is rejected as well.
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            message = "Invalid integer value.";
            return false;
        }
        return true;
    }
}
