// Stand-in for JIDE Grids' TableColumnChooser (commercial, not served): hides and shows table columns by model
// index; the hidden columns are kept in a client property of the table.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {
	public static void hideColumns(JTable table, int[] columns) {
		TableColumnModel cm = table.getColumnModel();
		for (int column : columns)
			for (int i = 0; i < cm.getColumnCount(); i++)
				if (cm.getColumn(i).getModelIndex() == column) {
					hidden(table).put(column, cm.getColumn(i));
					cm.removeColumn(cm.getColumn(i));
					break;
				}
	}

	static void showColumn(JTable table, int column) {
		TableColumn c = hidden(table).remove(column);
		TableColumnModel cm = table.getColumnModel();
		int position = 0;
		for (int i = 0; i < cm.getColumnCount(); i++)
			if (cm.getColumn(i).getModelIndex() < column)
				position++;
		cm.addColumn(c);
		cm.moveColumn(cm.getColumnCount() - 1, position);
	}

	@SuppressWarnings("unchecked")
	static Map<Integer, TableColumn> hidden(JTable table) {
		if (table.getClientProperty(TableColumnChooser.class) == null)
			table.putClientProperty(TableColumnChooser.class, new HashMap<Integer, TableColumn>());
		return (Map<Integer, TableColumn>) table.getClientProperty(TableColumnChooser.class);
	}
}
