/*
 * Shows a Vector of ListItem records in a read-only JTable with one column per FieldDefinition,
 * each headed by its label. setValues only swaps the reference, so populateGUI must run afterwards
 * to rebuild the rows. Subclasses override editAction, which a double-click runs while a row is
 * selected, and getRow gives the selected view row or -1.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/** A read-only table of records, one column per field; a double-click calls editAction(). */
public class SpecListAdapter {
    private final FieldDefinition[] fields;
    /**
     * No cell is ever editable, so the table serves only for viewing and selecting.
     */
    private final DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) { return false; }
    };
    private final JTable table = new JTable(model);
    private Vector<ListItem> values = new Vector<>();

    public SpecListAdapter(FieldDefinition[] fields) {
        this.fields = fields;
        for (FieldDefinition fd : fields) model.addColumn(fd.label);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The check stops a double-click from calling editAction when no row is selected.
                if (e.getClickCount() == 2 && getRow() >= 0) editAction();
            }
        });
    }

    protected void editAction() {}
    public void setValues(Vector<ListItem> values) { this.values = values; }

    public JPanel getPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table));
        return panel;
    }

    public void populateGUI() {
        model.setRowCount(0);
        // copyOf pads or cuts each record to the column count. Two values under three fields leave
        // a null third cell, and four values show only the first three.
        for (ListItem item : values) model.addRow(java.util.Arrays.copyOf(item.inputValues, fields.length, Object[].class));
    }

    public int getRow() { return table.getSelectedRow(); }
}
