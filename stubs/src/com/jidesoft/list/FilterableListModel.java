// Stand-in for JIDE Grids' FilterableListModel (commercial, not served): shows the elements of a list model whose
// text contains the filter text (case-insensitive).
package com.jidesoft.list;

import java.util.stream.IntStream;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

@SuppressWarnings({ "rawtypes", "serial" })
public class FilterableListModel extends AbstractListModel implements ListDataListener {
	private final ListModel model;
	private int[] rows;
	String text = "";

	FilterableListModel(ListModel model) {
		this.model = model;
		model.addListDataListener(this);
		refresh();
	}

	void refresh() {
		rows = IntStream.range(0, model.getSize())
				.filter(i -> String.valueOf(model.getElementAt(i)).toLowerCase().contains(text)).toArray();
		fireContentsChanged(this, 0, Integer.MAX_VALUE);
	}

	public int getActualIndexAt(int index) {
		return index < 0 || index >= rows.length ? -1 : rows[index];
	}

	public int getSize() {
		return rows.length;
	}

	public Object getElementAt(int index) {
		return model.getElementAt(rows[index]);
	}

	public void intervalAdded(ListDataEvent e) {
		refresh();
	}

	public void intervalRemoved(ListDataEvent e) {
		refresh();
	}

	public void contentsChanged(ListDataEvent e) {
		refresh();
	}
}
