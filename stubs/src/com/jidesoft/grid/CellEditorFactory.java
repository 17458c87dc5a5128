// Stand-in for JIDE Grids' CellEditorFactory (commercial, not served): makes a cell editor for CellEditorManager.
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {
	CellEditor create();
}
