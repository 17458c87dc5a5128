// Stand-in for JIDE Grids' ContextSensitiveTableModel (commercial, not served): per-cell class and contexts.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

public interface ContextSensitiveTableModel extends TableModel {
	Class<?> getCellClassAt(int rowIndex, int columnIndex);

	ConverterContext getConverterContextAt(int rowIndex, int columnIndex);

	EditorContext getEditorContextAt(int rowIndex, int columnIndex);
}
