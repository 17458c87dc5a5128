// Stand-in for JIDE Grids' TableColumnChooserPopupMenuCustomizer (commercial, not served): adds a check box item
// per model column to the table header popup menu, to show or hide that column.
package com.jidesoft.grid;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TableColumnChooserPopupMenuCustomizer {
	void customizePopupMenu(JTable table, JPopupMenu menu) {
		for (int i = 0; i < table.getModel().getColumnCount(); i++) {
			int column = i;
			boolean shown = !TableColumnChooser.hidden(table).containsKey(column);
			menu.add(new JCheckBoxMenuItem(table.getModel().getColumnName(column), shown)).addActionListener(e -> {
				if (shown)
					TableColumnChooser.hideColumns(table, new int[] { column });
				else
					TableColumnChooser.showColumn(table, column);
			});
		}
	}
}
