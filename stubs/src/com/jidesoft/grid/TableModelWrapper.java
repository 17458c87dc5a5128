// Stand-in for JIDE Grids' table model wrappers (commercial, not served): shows the rows of a wrapped model through
// a row map (rows == null: all, in order; table != null: the rows are mapped by that table's RowSorter).
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * JIDE's TableModelWrapper is an interface with getActualModel(); this stub is a class that reads
 * the field model instead.
 */
class TableModelWrapper extends AbstractTableModel implements TableModelListener {
	final TableModel model;
	int[] rows;
	JTable table;

	TableModelWrapper(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
	}

	private int row(int row) {
		return rows == null ? row : rows[row];
	}

	int toActual(int row) {
		return row < 0 ? row : table != null ? table.convertRowIndexToModel(row) : row(row);
	}

	int toView(int actualRow) {
		if (actualRow < 0 || table != null)
			return actualRow < 0 ? -1 : table.convertRowIndexToView(actualRow);
		for (int i = 0; i < getRowCount(); i++)
			if (row(i) == actualRow)
				return i;
		return -1;
	}

	public int getRowCount() {
		return rows == null ? model.getRowCount() : rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row(row), column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row(row), column);
	}

	public void tableChanged(TableModelEvent e) {
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}
}
