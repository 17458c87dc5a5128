package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.utilities.VariableInfo;

class MMRecord implements Comparable<MMRecord> {
	
	/**
	 * Order matters: the range checks use LABEL..USE and TO_PAM..PAM_KEYWORD by ordinal, and
	 * MMPAMInfo gets columns relative to TO_PAM.
	 */
	public enum ColumnIndex {
		LABEL,
		UNITS,
		UNITS_TYPE,
		TYPE,
		USE,
		TO_PAM,
		AVER_SNAP,
		PAM_KEYWORD,
		INSTANCE_NAME
	}
	
	MMMediator      mediator;
	VariableInfo    variableInfo;
	MMPAMInfo       pamInfo;
	MMInstanceInfo  instanceInfo;
	
	MMRecord() {
	}
	
	MMRecord(MMMediator mediator) {
		this.mediator = mediator;
	}
	
	MMRecord(VariableInfo variableInfo, MMMediator mediator) {
		this.mediator     = mediator;
		this.variableInfo = variableInfo;
	}
	
	void setPAMInfo(ListItem item, int sequence) {
		setVariableInfo(item.inputValues[0]);
		pamInfo = new MMPAMInfo(item, sequence);
	}
	
	private void setVariableInfo(String variableName) {
		// Created only once, so PAM and MUA entries for the same label share one VariableInfo.
		if (variableInfo == null) {
			variableInfo = new VariableInfo();
			variableInfo.variableName = variableName;
		}
	}
	
	void setMUAInfo(ListItem item, int sequence) {
		setVariableInfo(item.inputValues[0]);
		instanceInfo = new MMInstanceInfo(item, sequence);
	}
	
	boolean isLabel(String label) {
		return variableInfo.variableName.equals(label);
	}
	
	/**
	 * Get the data for the specified column index.
	 * @param columnIndex  The column index into the column structure.
	 * @return  The object to represent the column data or null if the variableInfo object is not populated or the PAM Information has not been specified.
	 */
	Object getColumn(int columnIndex) {
		if (columnIndex >= ColumnIndex.LABEL.ordinal()  &&  columnIndex <= ColumnIndex.USE.ordinal()) {
			return variableInfo == null ? null : variableInfo.getByColumn(columnIndex);
		}
		else if (columnIndex >= ColumnIndex.TO_PAM.ordinal()  &&  columnIndex <= ColumnIndex.PAM_KEYWORD.ordinal()) {
			// Shift to the MMPAMInfo column, e.g. AVER_SNAP ordinal 6 minus TO_PAM ordinal 5 gives
			// 1.
			return pamInfo == null ? null : pamInfo.getByColumn(columnIndex - ColumnIndex.TO_PAM.ordinal());
		}
		else {
			// Every other index, including out-of-range ones, returns the instance information
			// object itself, which may be null.
			return instanceInfo;
		}
	}

	// Comparable Interface Function
	public int compareTo(MMRecord o) {
		return variableInfo.compareTo(o.variableInfo);
	}

	boolean isFromMUASpecs() {
		return instanceInfo == null ? false : instanceInfo.fromMUASpecs;
	}

	String getLabel() {
		return variableInfo.variableName;
	}

	/**
	 * Set the instance name and cal table for this variable.
	 * @param instanceName   The instance name.
	 * @param calTableFileName  The name of the cal table.
	 */
	void setInstanceName(String instanceName, String calTableFileName) {
		instanceInfo = new MMInstanceInfo(instanceName, calTableFileName);
	}

	boolean isCellEditable(int columnIndex) {
		// The variable information columns are not editable.
		if (columnIndex >= ColumnIndex.LABEL.ordinal()  &&  columnIndex <= ColumnIndex.USE.ordinal()) {
			return false;
		}
		// Without PAM Information only the TO PAM cell is editable.
		else if (columnIndex >= ColumnIndex.TO_PAM.ordinal()  &&  columnIndex <= ColumnIndex.PAM_KEYWORD.ordinal()) {
			return pamInfo == null ? columnIndex == ColumnIndex.TO_PAM.ordinal() : true;
		}
		// The instance name is not editable if the variable uses a cal table and the variable has no instance information.
		else if (instanceInfo == null ) {
			// mediator must be set here; the no-argument constructor leaves it null.
			String calTable = mediator.getCalTableForVariable(variableInfo.variableName);
			return calTable == null;
		}
		// Instance information exists, so it decides.
		else {
			return instanceInfo.isCellEditable();
		}
	}

	void setValueAt(Object option, int columnIndex) {
		// Check if the column index is in the range for PAM Information and set the change for a PAM information cell (if one exists).
		if (columnIndex >= ColumnIndex.TO_PAM.ordinal()  &&  columnIndex <= ColumnIndex.PAM_KEYWORD.ordinal()) {
			// If the item is being set to not to PAM, then release the pam information.
			if (columnIndex == ColumnIndex.TO_PAM.ordinal()  &&  ! ((Boolean)option).booleanValue()) {
				// Clearing TO PAM drops AVER/SNAP and the keyword, so setting it again starts from
				// empty values.
				pamInfo = null;
			}
			else {
				if (pamInfo == null) {
					// No PAM information yet, so create it.
					ListItem item = new ListItem(6);
					item.inputValues[0] = variableInfo.variableName;
					// The one-argument constructor sets TO PAM true and sequence 999.
					pamInfo = new MMPAMInfo(item);
				}
				// Have the pam info set the option in the relevant cell.
				pamInfo.setValueAt(option, columnIndex);
			}
		}
		else if (columnIndex == ColumnIndex.INSTANCE_NAME.ordinal()) {
			String instanceName = (String)option;
			if (instanceName == null  ||  instanceName.trim().length() == 0) {
				instanceInfo = null;
			}
			else {
				if (instanceInfo == null) {
					ListItem item = new ListItem(2);
					item.inputValues[0] = variableInfo.variableName;
					item.inputValues[1] = (String)option;
					// 999 marks an instance with no sequence.
					instanceInfo = new MMInstanceInfo(item, 999);
				}
				else {
					// Keep the list item and instanceName in step.
					instanceInfo.listItem.inputValues[1] = (String)option;
					instanceInfo.instanceName = (String)option;
				}
			}
		}
	}

}
