// Stand-in for JIDE Grids' BooleanCheckBoxCellEditor (commercial, not served): a centred check box editor.
package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class BooleanCheckBoxCellEditor extends DefaultCellEditor {
	public BooleanCheckBoxCellEditor() {
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(JCheckBox.CENTER);
	}
}
