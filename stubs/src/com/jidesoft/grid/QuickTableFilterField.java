// Stand-in for JIDE Grids' QuickTableFilterField (commercial, not served): a search field whose display model shows
// the rows of a model with the typed text (case-insensitive) in one of the searched columns.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.swing.LabeledTextField;

public class QuickTableFilterField extends LabeledTextField {
	private final FilterableTableModel display;

	public QuickTableFilterField(TableModel model) {
		this(model, null);
	}

	public QuickTableFilterField(TableModel model, int[] columnIndices) {
		setShowHintTextWhenFocused(true);
		display = new FilterableTableModel(model);
		display.textColumns = columnIndices;
		getTextField().addCaretListener(e -> {
			if (!display.text.equals(getText().toLowerCase())) {
				display.text = getText().toLowerCase();
				display.refresh();
			}
		});
	}

	/** Names of the searched columns, shown as the field's tool tip. */
	public void setDisplayNames(String[] displayNames) {
		getTextField().setToolTipText("Searches " + String.join(", ", displayNames));
	}

	public TableModel getDisplayTableModel() {
		return display;
	}
}
