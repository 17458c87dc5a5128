/*
 * Table model over a fixed snapshot of VariableInfo entries, with three columns: variable,
 * definitions and references.
 */
package com.sytaria.cyflex.applications.cru;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.table.AbstractTableModel;

class CRUTableModel extends AbstractTableModel {
	 private VariableInfo[] variableInfo;

	void setVariableInfo(Collection<VariableInfo> info) {
		// Copies the collection into an array so row indexes stay fixed until the next call.
		variableInfo = info.toArray(new VariableInfo[0]);
	}

	@Override
	public int getRowCount() {
		return variableInfo == null ? 0 : variableInfo.length;
	}

	/**
	 * Only the references column gets a tooltip. The display text is split on ", ", sorted, and
	 * adjacent repeats are dropped. For example, "b, a, b" sorts to a, b, b and becomes "a, b".
	 */
	String getToolTip(int row, int column) {
		if (column < 2) return null;
		if (variableInfo != null && row < variableInfo.length) {
			VariableInfo vi = variableInfo[row];
			String refs = vi.getReferencesDisplay();
			String tokens[] = refs.split(", ");
			Arrays.sort(tokens);
			ArrayList<String> unique = new ArrayList<>(tokens.length);
			unique.add(tokens[0]);
			for (int i = 1; i < tokens.length; ++i) {
				if (!tokens[i].equals(tokens[i-1])) {
					unique.add(tokens[i]);
				}
			}
			StringBuilder sb = new StringBuilder(unique.size() * 20);
			for (int i = 0; i < unique.size(); ++i) {
				if (i > 0) sb.append(", ");
				sb.append(unique.get(i));
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int column) {
		if (column == 0) return "Variable";
		if (column == 1) return "Definition(s)";
		else return "References";
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (variableInfo != null && row < variableInfo.length) {
			VariableInfo vi = variableInfo[row];
			if (column == 0) {
				return vi.getVariable();
			} else if (column == 1) {
				return vi.getDefinitionsDisplay();
			} else if (column == 2) {
				return vi.getReferencesDisplay();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Unlike getValueAt, columns here run across the individual items. Column 0 is the name, then
	 * each definition, then each reference. With 2 definitions, column 3 gives reference 0, and
	 * past the last reference it returns null.
	 */
	public Object getValue(int row, int column) {
		if (variableInfo != null && row < variableInfo.length) {
			VariableInfo vi = variableInfo[row];
			if (column == 0) {
				return vi.getVariable();
			} else if (column - 1 < vi.getDefinitions().size()) {
				return vi.getDefinitions().get(column - 1);
			} else if (column - 1 - vi.getDefinitions().size() < vi.getReferences().size()) {
				return vi.getReferences().get(column - 1 - vi.getDefinitions().size());
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public VariableInfo[] getVariableInfo() {
		return variableInfo;
	}

}
