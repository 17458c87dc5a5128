// Stand-in for JIDE Grids' IFilterableTableModel (commercial, not served): a table model that filters rows.
package com.jidesoft.grid;

public interface IFilterableTableModel {
	void refresh();
}
