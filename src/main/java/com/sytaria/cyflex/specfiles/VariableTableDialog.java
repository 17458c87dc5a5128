/*
 * Builds a titled panel holding a table of all CyFlex variables, configured through the Builder:
 * title, visible rows, drag support and single or multiple selection. The variables are loaded
 * once per instance from Variables.getVariableInfo, and each cell is read from them live through
 * getByColumn with the column index. With dragging on, the selected variables are exported as a
 * copy through an IterableTransferable.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;

import com.sytaria.cyflex.utilities.IterableTransferHandler;
import com.sytaria.cyflex.utilities.VariableInfo;
import com.sytaria.cyflex.utilities.Variables;

/** A table of the CyFlex variables (label, units, units type, type, use) to pick from. */
@SuppressWarnings("serial")
public class VariableTableDialog {
    /**
     * The order must match the indices getByColumn uses, from 0 for "Variable" to 4 for "Use".
     */
    private static final String[] COLUMNS = { "Variable", "Units", "Units Type", "Type", "Use" };
    private final VariableInfo[] variables = Variables.getVariableInfo();
    private final JTable table;
    private final JPanel panel = new JPanel(new BorderLayout());

    private VariableTableDialog(Builder builder) {
        table = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return variables.length;
            }
            public int getColumnCount() {
                return COLUMNS.length;
            }
            public String getColumnName(int column) {
                return COLUMNS[column];
            }
            public Object getValueAt(int row, int column) {
                return variables[row].getByColumn(column);
            }
        });
        table.setSelectionMode(builder.singleSelection ? ListSelectionModel.SINGLE_SELECTION
                : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The viewport is 300 wide and rows × row height high, for example 10 × 16 = 160 pixels
        // with the default row height.
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(300, builder.rows * table.getRowHeight()));
        if (builder.dragable) {
            table.setDragEnabled(true);
            table.setTransferHandler(new TransferHandler() {
                public int getSourceActions(JComponent c) {
                    // Only copying is offered, so a drag never removes anything from this table.
                    return COPY;
                }
                protected java.awt.datatransfer.Transferable createTransferable(JComponent c) {
                    VariableInfo[] selected = getSelectedVariables();
                    // A null transferable when nothing is selected means no drag takes place.
                    return selected == null ? null
                            : new IterableTransferHandler.IterableTransferable(List.of(selected));
                }
            });
        }
        panel.setBorder(BorderFactory.createTitledBorder(builder.title));
        panel.add(new JScrollPane(table));
    }
    public JPanel getPanel() {
        return panel;
    }
    public JTable getTable() {
        return table;
    }
    public VariableInfo[] getSelectedVariables() {
        List<VariableInfo> list = new ArrayList<VariableInfo>();
        for (int row : table.getSelectedRows()) {
            // Converting view rows to model rows keeps the result correct if the table is sorted
            // or filtered.
            list.add(variables[table.convertRowIndexToModel(row)]);
        }
        // An empty selection gives null rather than an empty array.
        return list.isEmpty() ? null : list.toArray(new VariableInfo[0]);
    }
public static class Builder {
    private String title;
    /**
     * The defaults are 10 rows, no dragging and multiple-interval selection.
     */
    private int rows = 10;
    private boolean dragable;
    private boolean singleSelection;
    public Builder() {}
    public VariableTableDialog.Builder setTitle(String title) {
        this.title = title;
        return this;
    }
    public VariableTableDialog.Builder setVisibleRows(int rows) {
        this.rows = rows;
        return this;
    }
    public VariableTableDialog.Builder setDragable(boolean b) {
        dragable = b;
        return this;
    }
    public VariableTableDialog.Builder setSingleSelection(boolean b) {
        singleSelection = b;
        return this;
    }
    public VariableTableDialog build() {
        return new VariableTableDialog(this);
    }
}

}
