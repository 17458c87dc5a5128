package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.PAMChannels;

import java.util.Vector;

/**
 * PAM settings for a single variable.
 */
class MMPAMInfo implements Comparable<MMPAMInfo> {
	
	Integer   sequence;
	Boolean   toPAM;
	ListItem  listItem;

	MMPAMInfo() {
		toPAM = false;
		// 999 marks an entry with no sequence; compareTo relies on this value. This constructor
		// leaves listItem null, so getByColumn returns "" for the text columns.
		sequence = 999;
	}
	
	MMPAMInfo(ListItem listItem) {
		this(listItem, 999);
	}

	MMPAMInfo(ListItem listItem, int sequence) {
		toPAM = true;
		this.listItem = listItem;
		this.sequence = sequence;
	}
	
	/**
	 * Column is relative to TO_PAM: 0 is TO PAM, 1 is AVER/SNAP, 2 is the PAM keyword. Any other
	 * value gives null.
	 */
	Object getByColumn(int column) {
		if (column == 0) {
			return toPAM;
		}
		else if (column == 1) {
			return listItem == null ? "" : listItem.inputValues[1];
		}
		else if (column == 2) {
			return listItem == null ? "" : listItem.inputValues[2];
		}
		else {
			return null;
		}
	}

	boolean isCellEditable(int column) {
		if (column == 0) {
			return true;
		}
		else {
			// The other columns are editable only when the TO PAM cell is set.
			return toPAM;
		}
	}
	
	/**
	 * Unlike getByColumn, this takes the absolute MMRecord column index. listItem must be set for
	 * the AVER/SNAP and keyword columns.
	 */
	void setValueAt(Object value, int column) {
		if (column == MMRecord.ColumnIndex.TO_PAM.ordinal()) {
			toPAM = (Boolean)value;
		}
		else if (column == MMRecord.ColumnIndex.AVER_SNAP.ordinal()) {
			listItem.inputValues[1] = (String)value;
		}
		else if (column == MMRecord.ColumnIndex.PAM_KEYWORD.ordinal()) {
			listItem.inputValues[2] = (String)value;
		}
	}

	/**
	 * Validate the information specified for this PAM keyword. The label and AVER/SNAP must be set, and the PAM keyword
	 * (or the label when no keyword is given) must be a valid PAM keyword.
	 * @param errorMessages  A vector to contain any error messages.
	 * @return  True if there are no error messages, otherwise false.
	 */
	boolean isValid(Vector<String> errorMessages) {
		// Only messages added by this call count, so the vector may already hold messages.
		int vectorSize = errorMessages.size();
		String[] inputs = listItem.inputValues;
		if (inputs[0] == null  ||  inputs[0].trim().length() == 0) {
			errorMessages.addElement("   Missing label/variable name.");
		}
		if (inputs[1] == null  ||  inputs[1].trim().length() == 0) {
			errorMessages.addElement("   AVER/SNAP not set.");
		}
		if (inputs[2] == null  ||  inputs[2].trim().length() == 0) {
			// An empty label is already reported above, so only a non-empty label is checked
			// against the PAM keywords.
			if (inputs[0] != null  &&  inputs[0].trim().length() != 0  &&  ! PAMChannels.valid(inputs[0].toUpperCase())) {
				errorMessages.addElement("   Label is not a valid PAM keyword.");
			}
		}
		else if (! PAMChannels.valid(inputs[2].toUpperCase())) {
			errorMessages.addElement("   Invalid PAM keyword.");
		}
		
		return vectorSize == errorMessages.size();
	}
	
	boolean isKeywordMatching(String keyword) {
		String[] inputs = listItem.inputValues;
		// Same rule as isValid: with no keyword, the label acts as the keyword.
		if (inputs[2] == null  ||  inputs[2].trim().length() == 0) {
			return keyword.equalsIgnoreCase(inputs[0]);
		}
		else {
			return keyword.equalsIgnoreCase(inputs[2]);
		}
	}

	// Comparable Interface Function
	public int compareTo(MMPAMInfo o) {
		// Entries without a sequence are ordered by label.
		if (sequence == 999  &&  o.sequence == 999) {
			// Both entries are unsequenced, so they are ordered by label. Otherwise 999 sorts
			// after any smaller sequence.
			return listItem.inputValues[0].compareTo(o.listItem.inputValues[0]);
		}
		else {
			return sequence.compareTo(o.sequence);
		}
	}

}
