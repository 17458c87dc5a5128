// Stand-in for JIDE Grids' SortableTable (commercial, not served): a ContextSensitiveTable sorted by clicking the
// column headers (TableRowSorter); getModel() is a wrapper that TableModelWrapperUtils maps back to the model rows.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class SortableTable extends ContextSensitiveTable {
	public SortableTable(TableModel model) {
		super(new TableModelWrapper(model));
		((TableModelWrapper) getModel()).table = this;
		setAutoCreateRowSorter(true);
	}

	public void scrollRowToVisible(int row) {
		scrollRectToVisible(getCellRect(row, 0, true));
	}
}
