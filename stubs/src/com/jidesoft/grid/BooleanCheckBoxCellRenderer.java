// Stand-in for JIDE Grids' BooleanCheckBoxCellRenderer (commercial, not served): shows a Boolean as a check box.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
	public BooleanCheckBoxCellRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
