// Stand-in for JIDE Grids' ContextSensitiveTable (commercial, not served): a JTable that takes cell editors and
// renderers from CellEditorManager/CellRendererManager by cell class (and editor context of a
// ContextSensitiveTableModel), unless the column has its own.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ContextSensitiveTable extends JTable {
	private TableCellRenderer defaultCellRenderer;

	public ContextSensitiveTable(TableModel model) {
		super(model);
	}

	/** Renderer for all cells of columns without a renderer of their own. */
	public void setDefaultCellRenderer(TableCellRenderer renderer) {
		defaultCellRenderer = renderer;
	}

	private Class<?> cellClass(int row, int column) {
		int r = convertRowIndexToModel(row), c = convertColumnIndexToModel(column);
		return getModel() instanceof ContextSensitiveTableModel m ? m.getCellClassAt(r, c) : getModel().getColumnClass(c);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		if (getColumnModel().getColumn(column).getCellEditor() == null) {
			EditorContext context = getModel() instanceof ContextSensitiveTableModel m
					? m.getEditorContextAt(convertRowIndexToModel(row), convertColumnIndexToModel(column)) : null;
			CellEditorFactory f = CellEditorManager.getFactory(cellClass(row, column), context);
			if (f != null)
				return (TableCellEditor) f.create();
		}
		return super.getCellEditor(row, column);
	}

	/** The cell an edit starts on is selected first, as the editors (which show only a selected cell's value) expect. */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		if (!isCellSelected(row, column))
			changeSelection(row, column, false, false);
		return super.prepareEditor(editor, row, column);
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		if (getColumnModel().getColumn(column).getCellRenderer() == null) {
			TableCellRenderer r = defaultCellRenderer != null ? defaultCellRenderer
					: CellRendererManager.getRenderer(cellClass(row, column));
			if (r != null)
				return r;
		}
		return super.getCellRenderer(row, column);
	}
}
