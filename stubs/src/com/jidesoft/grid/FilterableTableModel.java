// Stand-in for JIDE Grids' FilterableTableModel (commercial, not served): shows the rows of a model that match the
// column filters (cell text equals the chosen value) and the quick filter text (contained in a searched column).
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class FilterableTableModel extends TableModelWrapper implements IFilterableTableModel {
	final Map<Integer, String> filters = new HashMap<>();
	String text = "";
	int[] textColumns;

	public FilterableTableModel(TableModel model) {
		super(model);
		refresh();
	}

	public boolean isColumnAutoFilterable(int column) {
		return true;
	}

	public void refresh() {
		tableChanged(new TableModelEvent(model));
	}

	boolean include(int row) {
		for (Map.Entry<Integer, String> f : filters.entrySet())
			if (!f.getValue().equals(String.valueOf(model.getValueAt(row, f.getKey()))))
				return false;
		int[] columns = textColumns != null ? textColumns : IntStream.range(0, model.getColumnCount()).toArray();
		for (int c : columns)
			if (String.valueOf(model.getValueAt(row, c)).toLowerCase().contains(text))
				return true;
		return text.isEmpty();
	}

	public void tableChanged(TableModelEvent e) {
		rows = IntStream.range(0, model.getRowCount()).filter(this::include).toArray();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}
}
