package com.sytaria.cyflex.specfiles;

import java.util.Vector;

/** One record: its field values, comments, enabled state and child records. */
public class ListItem {
    public String[] inputValues;
    public String[] comments;
    public boolean enabled = true;
    public Vector<ListItem> values;
    String[] originalValues;

    public ListItem(int size) {
        inputValues = new String[size];
        java.util.Arrays.fill(inputValues, "");
    }

    public void saveOriginalValues(boolean b) {
        originalValues = inputValues.clone();
    }
}
