// Stand-in for JIDE Grids' TableModelWrapperUtils (commercial, not served): maps row and column indices between a
// (wrapped) table model shown in a table and the innermost model.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {
	public static int getActualRowAt(TableModel model, int row) {
		for (; model instanceof TableModelWrapper w; model = w.model)
			row = w.toActual(row);
		return row;
	}

	public static int getActualColumnAt(TableModel model, int column) {
		return model instanceof TableModelWrapper w && w.table != null ? w.table.convertColumnIndexToModel(column) : column;
	}

	public static int getRowAt(TableModel model, int actualRow) {
		return model instanceof TableModelWrapper w ? w.toView(getRowAt(w.model, actualRow)) : actualRow;
	}
}
