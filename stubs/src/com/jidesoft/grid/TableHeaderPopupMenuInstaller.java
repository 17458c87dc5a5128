// Stand-in for JIDE Grids' TableHeaderPopupMenuInstaller (commercial, not served): shows a popup menu, filled by
// the customizers, on a right-click in the table header.
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class TableHeaderPopupMenuInstaller {
	private final List<TableColumnChooserPopupMenuCustomizer> customizers = new ArrayList<>();

	public TableHeaderPopupMenuInstaller(JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!SwingUtilities.isRightMouseButton(e) || customizers.isEmpty())
					return;
				JPopupMenu menu = new JPopupMenu();
				for (TableColumnChooserPopupMenuCustomizer c : customizers)
					c.customizePopupMenu(table, menu);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	public void addTableHeaderPopupMenuCustomizer(TableColumnChooserPopupMenuCustomizer customizer) {
		customizers.add(customizer);
	}
}
