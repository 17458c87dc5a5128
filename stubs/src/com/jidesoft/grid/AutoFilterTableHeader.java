// Stand-in for JIDE Grids' AutoFilterTableHeader (commercial, not served): a table header whose auto-filterable
// columns get a value filter; right-click a column title to pick one of the column's values or "(All)".
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeSet;

import javax.swing.DefaultRowSorter;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class AutoFilterTableHeader extends JTableHeader {
	private FilterableTableModel filter;
	private boolean enabled;

	public AutoFilterTableHeader(JTable table) {
		super(table.getColumnModel());
		setTable(table);
		TableCellRenderer r = getDefaultRenderer();
		setDefaultRenderer((t, v, s, f, row, col) -> {
			String value = enabled ? filter.filters.get(t.convertColumnIndexToModel(col)) : null;
			return r.getTableCellRendererComponent(t, value == null ? v : v + " = " + value, s, f, row, col);
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (enabled && SwingUtilities.isRightMouseButton(e))
					showFilterMenu(getTable().convertColumnIndexToModel(columnAtPoint(e.getPoint())), e);
			}
		});
	}

	protected IFilterableTableModel createFilterableTableModel(TableModel model) {
		return new FilterableTableModel(model);
	}

	public void setAutoFilterEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled && filter == null) {
			filter = (FilterableTableModel) createFilterableTableModel(table.getModel());
			if (table.getRowSorter() == null)
				table.setAutoCreateRowSorter(true);
			((DefaultRowSorter<?, Integer>) table.getRowSorter()).setRowFilter(new RowFilter<Object, Integer>() {
				public boolean include(Entry<?, ? extends Integer> entry) {
					return !AutoFilterTableHeader.this.enabled || filter.include(entry.getIdentifier());
				}
			});
			filter.addTableModelListener(e -> ((DefaultRowSorter<?, ?>) table.getRowSorter()).sort());
		}
		setToolTipText(enabled ? "Right-click a column title to filter by its values" : null);
		if (filter != null)
			filter.refresh();
	}

	public void clearFilters() {
		filter.filters.clear();
		repaint();
	}

	public IFilterableTableModel getFilterableTableModel() {
		return filter;
	}

	private void showFilterMenu(int column, MouseEvent e) {
		if (column < 0 || !filter.isColumnAutoFilterable(column))
			return;
		JPopupMenu menu = new JPopupMenu();
		menu.add("(All)").addActionListener(a -> setFilter(column, null));
		TreeSet<String> values = new TreeSet<>();
		for (int row = 0; row < filter.model.getRowCount(); row++)
			values.add(String.valueOf(filter.model.getValueAt(row, column)));
		for (String value : values)
			menu.add(value).addActionListener(a -> setFilter(column, value));
		menu.show(this, e.getX(), e.getY());
	}

	private void setFilter(int column, String value) {
		if (value == null)
			filter.filters.remove(column);
		else
			filter.filters.put(column, value);
		filter.refresh();
		repaint();
	}
}
