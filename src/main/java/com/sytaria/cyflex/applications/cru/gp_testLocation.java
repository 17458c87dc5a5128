package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.gp_test.KeywordDefinition;

/**
 * A place in a gp_test file: mode, field position, and record index. The record index is -1 for
 * single-value fields.
 */
class gp_testLocation extends Location {
	
	private KeywordDefinition keywordDefinition;
	private boolean singleField;
	private int modeNumber;
	private int fieldNumber;
	private int recordNumber;
	
	@Override
	public String getShortDisplay() {
		// The file must be set before display, or this throws.
		return getFile().getName();
	}

	@Override
	public String getFullDisplay() {
		// The full display is the fixed text "full", whatever the location is.
		return "full";
	}

	/**
	 * @return the keywordDefinition
	 */
	public KeywordDefinition getKeywordDefinition() {
		return keywordDefinition;
	}

	/**
	 * @param keywordDefinition the keywordDefinition to set
	 */
	public void setKeywordDefinition(KeywordDefinition keywordDefinition) {
		this.keywordDefinition = keywordDefinition;
	}

	/**
	 * @return the singleField
	 */
	public boolean isSingleField() {
		return singleField;
	}

	/**
	 * @param singleField the singleField to set
	 */
	public void setSingleField(boolean singleField) {
		this.singleField = singleField;
	}

	/**
	 * @return the modeNumber
	 */
	public int getModeNumber() {
		return modeNumber;
	}

	/**
	 * @param modeNumber the modeNumber to set
	 */
	public void setModeNumber(int modeNumber) {
		this.modeNumber = modeNumber;
	}

	/**
	 * @return the fieldNumber
	 */
	public int getFieldNumber() {
		return fieldNumber;
	}

	/**
	 * @param fieldNumber the fieldNumber to set
	 */
	public void setFieldNumber(int fieldNumber) {
		this.fieldNumber = fieldNumber;
	}

	/**
	 * @return the recordNumber
	 */
	public int getRecordNumber() {
		return recordNumber;
	}

	/**
	 * @param recordNumber the recordNumber to set
	 */
	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}

}
