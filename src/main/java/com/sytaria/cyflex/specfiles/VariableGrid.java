/*
 * Builds one row for each FieldDefinition, made of a label marked " *" when the field is required
 * and the editor of the definition's Field. Hidden fields get rows that are not visible. Values
 * pass through each definition's Field: setValue writes them in, and getListItemValues reads them
 * back trimmed into a new ListItem. getValue additionally carries over comments, enabled and
 * values from the item last shown, and shown keeps what was read back right after setValue, so
 * callers can detect edits.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.Dimension;
import java.awt.FlowLayout;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The labelled field editors of one record. */
public class VariableGrid {
    private final FieldDefinition[] fields;
    private final JComponent[] components, rows;
    private final JPanel panel = new JPanel();
    private ListItem item;
    /** The values last shown by setValue (or taken into the record by the component). */
    String[] shown;

    VariableGrid(FieldDefinition[] fields, Mediator mediator) {
        this.fields = fields;
        components = new JComponent[fields.length];
        rows = new JComponent[fields.length];
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (int i = 0; i < fields.length; i++) {
            components[i] = createFieldComponent(fields[i], i, mediator);
            JLabel label = new JLabel(fields[i].label + (fields[i].required ? " *" : ""));
            // A fixed width of 140 lines up the editors in one column.
            label.setPreferredSize(new Dimension(140, label.getPreferredSize().height));
            rows[i] = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            rows[i].add(label);
            rows[i].add(components[i]);
            rows[i].setVisible(!fields[i].hidden);
            panel.add(rows[i]);
        }
    }

    public static JComponent createFieldComponent(FieldDefinition fd, int index, Mediator mediator) {
        // A definition without a Field gets a plain one, and the Field stays stored in the
        // definition, so later calls on the same definition use that same object.
        if (fd.field == null) fd.field = new Field();
        fd.field.mediator = mediator;
        fd.field.setFieldDefinition(fd);
        return fd.field.getComponent();
    }

    public static String getFieldValue(FieldDefinition fd, JComponent component) {
        // The value comes from the definition's Field, not from the component argument. Null
        // becomes "", and the result is trimmed.
        String v = fd.field.getValue();
        return v == null ? "" : v.trim();
    }

    public static void setFieldValue(JComponent component, FieldDefinition fd, String value) {
        fd.field.setValue(value);
    }

    public String getFieldValue(int index) { return getFieldValue(fields[index], components[index]); }
    public FieldDefinition[] getFields() { return fields; }
    public JComponent getComponent(int index) { return components[index]; }
    public JComponent getFullComponent(int index) { return rows[index]; }
    public JPanel getPanel() { return panel; }

    public void setEnabled(boolean b) {
        for (FieldDefinition fd : fields) fd.field.setEnabled(b);
    }

    /** Shows the item's values, or the defaults when item is null. */
    public void setValue(ListItem item) {
        this.item = item;
        for (int i = 0; i < fields.length; i++)
            setFieldValue(components[i], fields[i], item == null ? fields[i].defaultValue : item.inputValues[i]);
        // Reading back rather than copying item.inputValues means shown holds the values as the
        // editors return them, trimmed.
        shown = getListItemValues().inputValues;
    }

    public ListItem getValue() {
        ListItem li = getListItemValues();
        // With no item shown, the new ListItem keeps whatever its constructor sets for comments,
        // enabled and values.
        if (item != null) {
            li.comments = item.comments;
            li.enabled = item.enabled;
            li.values = item.values;
        }
        return li;
    }

    public ListItem getListItemValues() {
        ListItem li = new ListItem(fields.length);
        for (int i = 0; i < fields.length; i++) li.inputValues[i] = getFieldValue(i);
        return li;
    }
}
