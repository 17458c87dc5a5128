package com.sytaria.cyflex.specfiles;

import java.util.Arrays;
import java.util.Vector;
import javax.swing.JPanel;

/** A component of one record, edited in place in its field grid (no list). */
public class OneItemSpecComponent extends ListSpecComponent {
    public OneItemSpecComponent(FieldDefinition[] fields) { super(fields); }

    public JPanel getPanel() {
        if (panel == null) {
            vg = new VariableGrid(fields, mediator);
            panel = vg.getPanel();
            populateGUI();
        }
        return panel;
    }

    public void populateGUI() {
        if (vg == null) return;
        if (values.isEmpty()) values.add(newListItem());
        listItemSelected = values.get(0);
        vg.setValue(listItemSelected);
        vg.setEnabled(true);
    }

    public void setValues(Vector<ListItem> values) {
        super.setValues(values);
        populateGUI();
    }

    /** Takes the values in the form into the record before checking it (Save checks, then writes); messages without the record key. */
    public Vector<String> validateAll() {
        if (vg != null) values.get(0).inputValues = vg.shown = vg.getListItemValues().inputValues;
        return values.isEmpty() ? new Vector<>() : validate(values.get(0), getValidator());
    }

    /** A form that holds what was last shown has nothing to take into the record, so nothing changes. */
    public boolean itemSave(int index) { return !formChanged() || super.itemSave(index); }

    void endEdit() { populateGUI(); }

    /** True when the form differs from what was last shown (by the program too) or taken into the record. */
    boolean formChanged() {
        return vg != null && vg.shown != null && !Arrays.equals(vg.shown, vg.getListItemValues().inputValues);
    }
}
