// Stand-in for JIDE Grids' QuickListFilterField (commercial, not served): a search field whose display model shows
// the elements of a list model containing the typed text.
package com.jidesoft.list;

import javax.swing.ListModel;

import com.jidesoft.swing.LabeledTextField;

public class QuickListFilterField extends LabeledTextField {
	private final FilterableListModel display;

	@SuppressWarnings("rawtypes")
	public QuickListFilterField(ListModel model) {
		setShowHintTextWhenFocused(true);
		display = new FilterableListModel(model);
		getTextField().addCaretListener(e -> {
			if (!display.text.equals(getText().toLowerCase())) {
				display.text = getText().toLowerCase();
				display.refresh();
			}
		});
	}

	public FilterableListModel getDisplayListModel() {
		return display;
	}
}
