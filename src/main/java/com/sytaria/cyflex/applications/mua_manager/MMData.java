package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShowFile;
import com.sytaria.cyflex.utilities.VariableInfo;
import com.sytaria.cyflex.utilities.Variables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class represents the data in the table.
 * The table is simply viewing this data.
 *
 */
public class MMData extends AbstractTableModel {
	
	/**
	 * Order must match MMRecord.ColumnIndex, since columns are addressed by its ordinals.
	 */
	private static String columnNames[] = {
		"Label",
		"Units",
		"Units Type",
		"Type",
		"Use",
		"To PAM",
		"AVER/SNAP",
		"PAM Keyword",
		"Instance Name"
	};
	
	private static Class columnClasses[] = {
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		Boolean.class,
		String.class,
		String.class,
		MMInstanceInfo.class
	};
	
	MMMediator mediator;
	
	MMRecord[] allRecords;
	/**
	 * Holds the same record objects as allRecords, not copies; stays null until filterRecords
	 * runs, and until then the table shows no rows.
	 */
	MMRecord[] displayedRecords;
	
	PreparedStatement getConditionsStmt;
	
	boolean  instanceChanged;
	boolean  pamChanged;
	
	String   currentFiltering;
	
	Vector<String[]> inputValues;
	
	public MMData(MMMediator mediator) {
		this.mediator = mediator;
		
		clearChangedFlags();
	}
	
	/**
	 * Order matters: CyFlex variables first, then PAM, then MUA, then calibration tables; the MUA
	 * specs win over a calibration table on the same variable.
	 */
	void update(Vector<ListItem> muaValues, Vector<ListItem> pamValues, Vector<String[]> inputValues) {
		this.inputValues = inputValues;
		VariableInfo[] variables = Variables.getVariableInfo();
		Vector<MMRecord> records = new Vector<MMRecord>(variables.length,1);
		
		for (int i = 0; i < variables.length; i++)
			records.addElement(new MMRecord(variables[i], mediator));
		
		allRecords = records.toArray(new MMRecord[0]);
		
		MMRecord            record;
		Vector<String>      messages = new Vector<String>(2,2);
		
		boolean             firstTime;
		
		/*
		 * Set the PAM information, adding records for PAM variables
		 * that are not defined in CyFlex.
		 */
		firstTime = true;
		for (ListItem item : pamValues) {
			record = findRecord(item.inputValues[0]);
			if (record == null) {
				record = new MMRecord(mediator);
				records.addElement(record);
				if (firstTime) {
					messages.addElement("PAM specs variables not currently defined in CyFlex: ");
					firstTime = false;
				}
				messages.addElement("   " + item.inputValues[0]);
			}
			// PAM items with no CyFlex variable get a new record; these are only added to
			// allRecords at the refresh below.
			record.setPAMInfo(item, pamValues.indexOf(item));
		}
		
		/*
		 * Go through the MUA specifications and add the variables to the table.
		 * If the variable has not yet been defined, keep it and go to the next variable.
		 */
		firstTime = true;
		// Refreshed so MUA items can find records created above for PAM-only variables.
		allRecords = records.toArray(new MMRecord[0]);
		for (ListItem item : muaValues) {
			record = findRecord(item.inputValues[0]);
			if (record == null) {
				record = new MMRecord(mediator);
				records.addElement(record);
				if (firstTime) {
					messages.addElement("MUA specs variables not currently defined in CyFlex: ");
					firstTime = false;
				}
				messages.addElement("   " + item.inputValues[0]);
			}
			record.setMUAInfo(item, muaValues.indexOf(item));
		}
		
		/*
		 * Check for any calibration table entries that may override
		 * the MUA spec file information.
		 */
		firstTime = true;
		// Each labeled continue moves on to the next record, so only the first calibration entry
		// matching a label is considered.
		calibration_table:
			for (MMRecord r : records)
				for (String[] calInfo : inputValues)
					if (r.getLabel().equals(calInfo[0])) {
						// A blank or "none" table name means no calibration override.
						if (calInfo[1] == null || calInfo[1].trim().equals("") || calInfo[1].trim().equalsIgnoreCase("none"))
							continue calibration_table;
						
						MMCalTable calTable = new MMCalTable(calInfo[1], mediator);
						String instanceName = calTable.getInstanceName();
						if(instanceName == null || instanceName.equalsIgnoreCase("none"))
							continue calibration_table;
						
						// The MUA specs keep the instance; the conflict is only reported.
						if (r.isFromMUASpecs()) {
							if (firstTime) {
								messages.addElement("Conflict(s) between mua_specs and cal table:");
								firstTime = false;
							}
							messages.addElement("   " + r.getLabel());
							continue calibration_table;
						}
						
						r.setInstanceName(instanceName, calInfo[1]);
						continue calibration_table;
					}
		/*
		 * If there are any messages, let them know about it.
		 */
		if (messages.size() > 0) {
			ShowFile showFile = new ShowFile(messages, "PAM and MUA Variables");
			showFile.setVisible(true);
		}
		
		/*
		 * Create the displayed records information.
		 */
		allRecords = records.toArray(new MMRecord[0]);
		
		Arrays.sort(allRecords);
		
		/*
		 * Ensure that the table is updated.
		 */
		if (currentFiltering != null) filterRecords(currentFiltering);
		fireTableDataChanged();
	}
	
	/**
	 * Locate a variable from the master variable list.
	 * @param label Label to search for.
	 * @return The located variable, or null if not found.
	 */
	private MMRecord findRecord(String label) {
		for(MMRecord record : allRecords)
			if(record.isLabel(label))
				return record;
		
		return null;
	}
	
	/**
	 * filterLevel must not be null; any value other than the four button labels leaves no rows
	 * displayed.
	 */
	void filterRecords(String filterLevel) {
		if (filterLevel.equals("All"))
			displayedRecords = allRecords;
		else {
			Vector<MMRecord>    records = new Vector<MMRecord>(5,5);
			for (MMRecord r : allRecords)
				if ((filterLevel.equals("MUA + PAM") && (r.instanceInfo != null || r.pamInfo != null)) ||
						(filterLevel.equals("MUA") && r.instanceInfo != null) ||
						(filterLevel.equals("PAM") && r.pamInfo != null)
				)
					records.addElement(r);
			displayedRecords = records.toArray(new MMRecord[0]);
		}
		
		currentFiltering = filterLevel;
		
		fireTableDataChanged();
	}
	
	public int getRowCount() {
		return displayedRecords == null ? 0 : displayedRecords.length;
	}
	
	public int getColumnCount() {
		return 9;
	}
	
	public boolean isCellEditable(int row,int column) {
		if (row >= displayedRecords.length)
			return true;
		return displayedRecords[row].isCellEditable(column);
	}
	
	public void setValueAt(Object value, int row,int column) {
		/*
		 * Record whether the PAM or the instance information was changed.
		 */
		if (MMRecord.ColumnIndex.TO_PAM.ordinal() <= column && column <= MMRecord.ColumnIndex.PAM_KEYWORD.ordinal())
			pamChanged = true;
		else if (column == MMRecord.ColumnIndex.INSTANCE_NAME.ordinal())
			instanceChanged = true;
		
		// row is an MMData row index, not a view row.
		displayedRecords[row].setValueAt(value, column);
		fireTableRowsUpdated(row, row);
	}
	
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public Object getValueAt(int row, int column) {
		if (row >= displayedRecords.length)
			return null;
		return displayedRecords[row].getColumn(column);
	}
	
	public Class getColumnClass(int column) {
		return columnClasses[column];
	}
	
	void updateInstance(String calName, String instanceName) {
		
		MMCalTable calibrationTable 	= new MMCalTable(calName, mediator);
		calibrationTable.setInstanceName(instanceName);

		// "none" clears the instance on every record using this table; records without it that map
		// to the table get a new instance.
		for (MMRecord r : allRecords)
			if (r.instanceInfo != null && r.instanceInfo.calTableFileName != null && r.instanceInfo.calTableFileName.equals(calName)) {
				if(instanceName.equals("none"))
					r.instanceInfo = null;
				else
					r.instanceInfo.instanceName = instanceName;
			} else {
				String calTable = mediator.getCalTableForVariable(r.variableInfo.variableName);
				if(calTable != null && calTable.equals(calName) && !instanceName.equals("none")) {
					r.instanceInfo = new MMInstanceInfo(instanceName, calName);
				}
			}
		
		// Re-filtered because MUA membership depends on whether instanceInfo is null.
		filterRecords(currentFiltering);
		fireTableDataChanged();
	}
	
	void clearChangedFlags() {
		instanceChanged = false;
		pamChanged = false;
	}
	
	boolean isChanged() {
		return instanceChanged || pamChanged;
	}
	
	/**
	 * Collects every error before showing them. Each header is inserted at the size taken before
	 * the record's check, so it lands above that record's messages; for example, with 3 messages
	 * already present, it goes in at index 3.
	 */
	void validateAction() {
		CyflexLib.setWaitCursor();
		
		Vector<String>      errorMessages = new Vector<String>(2,2);
		int                 pointer;
		
		for(MMRecord r : allRecords)
			if (r.pamInfo != null) {
				pointer = errorMessages.size();
				if (!r.pamInfo.isValid(errorMessages)) {
					errorMessages.add(pointer, r.variableInfo.variableName + " did not validate:");
					errorMessages.addElement("");
				}
			}
		
		Vector<String> instanceNames = new Vector<String>(2,2);
		for (MMRecord r : allRecords) 
			if (r.instanceInfo != null) {
				pointer = errorMessages.size();
				if (!r.instanceInfo.isValid(errorMessages, mediator))
					errorMessages.add(pointer, r.variableInfo.variableName + " did not validate:");
				else
					instanceNames.addElement(r.instanceInfo.instanceName);
			}
		
		try {
			validateConditions(errorMessages, instanceNames);
		} catch (SQLException e) {
			// Validation continues after a database error; if nothing else failed, success is
			// still reported.
			CyflexLib.showMessage("Database Error", e.toString());
			e.printStackTrace();
		}
		
		validateDuplicates(errorMessages);
		
		CyflexLib.setStandardCursor();
		if(errorMessages.size() > 0) {
			ShowFile showFile = new ShowFile(errorMessages, "Validation Errors");
			showFile.setVisible(true);
		} else
			CyflexLib.showMessage("Successful Validation", "Your data validated successfully.");
	}
	
	/**
	 * Ensure that the condition keywords of all the instances which are being
	 * used are sent to PAM.
	 * @param errorMessages Vector to store error messages.
	 * @param instanceNames Names of the instances to check.
	 * @throws SQLException Any SQL problems.
	 */
	private void validateConditions(Vector<String> errorMessages, Vector<String> instanceNames) throws SQLException {
		/*
		 * Create the prepared statement, if it does not already exist.
		 * (Just to reuse it and save time from recreation.)
		 */
		if (getConditionsStmt == null)
			getConditionsStmt = CyflexLib.getConnection().prepareStatement(
					"select keyword "	+
					"from mua_instance_inputs " +
					"where instance_id = ? " +
					"and input_Type = 'Condition' " +
					"and keyword != 'operating_value' "
			);
		
		int pointer;
		
		Vector<String[]> instanceValues = mediator.getValues();
		
		for (String instanceName : instanceNames) {
			/*
			 * Get the selected instances conditions.
			 */
			int instanceId = -1;
			
			// Instance names with no match in the mediator values are skipped without an error.
			for (String[] instance : instanceValues)
				if (instanceName.equals(instance[3])) {
					instanceId = Integer.parseInt(instance[6]);
					break;
				}
			if(instanceId == -1)
				continue;
			Vector<String> keywords = new Vector<String>(1,1);
			getConditionsStmt.setInt(1, instanceId);
			ResultSet rs = getConditionsStmt.executeQuery();
			while(rs.next()) {
				keywords.addElement(rs.getString(1));
			}
			
			/*
			 * Now check to see that all the instance conditions are being used.
			 */
			pointer = errorMessages.size();
			for (String keyword : keywords) {
				boolean found = false;
				for (MMRecord r : allRecords)
					if (r.pamInfo != null && r.pamInfo.isKeywordMatching(keyword)) {
						found = true;
						break;
					}
				if (!found)
					errorMessages.addElement("   Required PAM keyword " + keyword + " is not being sent to PAM.");
			}
			// The instance header is added only if at least one keyword is missing.
			if (pointer != errorMessages.size())
				errorMessages.add(pointer, "Instance " + instanceName);
		}
	}
	
	/**
	 * Locate any duplicate instances between the calibration records and the MUA specifications.
	 * @param errorMessages Vector to store errors.
	 */
	private void validateDuplicates(Vector<String> errorMessages) {
		// Sorting by instance name groups equal names into runs. For example, with names A, A, B,
		// the run 0..1 is checked and the single B is skipped.
		Vector<DuplicateCheckData> checkData = new Vector<DuplicateCheckData>(5,5);
		
		for (MMRecord r : allRecords)
			if (r.instanceInfo != null)
				checkData.addElement(new DuplicateCheckData(r.instanceInfo.fromMUASpecs, r.variableInfo.variableName, r.instanceInfo.instanceName));
		
		if(checkData.size() == 0)
			return;
		
		DuplicateCheckData duplicateCheckData[] = checkData.toArray(new DuplicateCheckData[0]);
		checkData = null;
		
		Arrays.sort(duplicateCheckData);
		
		int startIndex = -1;
		String startName = "";
		int i = 0;
		
		for (DuplicateCheckData d : duplicateCheckData) {
			if(!d.instanceName.equals(startName)) {
				// startIndex >= i - 1 means the previous run had only one entry.
				if (startIndex < 0 || startIndex >= i - 1) {
					startIndex = i;
				} else {
					checkRangeDuplicates(startIndex, i - 1, errorMessages, duplicateCheckData);
					startIndex = i;
				}
				startName = d.instanceName;
			}
			
			i++;
		}
		// Checks the last run, which the loop cannot close.
		if (startIndex >= 0 && startIndex < i - 1)
			checkRangeDuplicates(startIndex, i - 1, errorMessages, duplicateCheckData);
	}
	
	/**
	 * Go through the range from startIndex to endIndex and make sure we do not have duplicates.
	 * The first encounter of an instance will be either from the MUA specs or the Cal Record, not both.
	 * @param startIndex Start index.
	 * @param endIndex End index.
	 * @param errorMessages Vector to store error messages.
	 * @param duplicateCheckData Duplicate check data, sorted by instance name.
	 */
	void checkRangeDuplicates(int startIndex, int endIndex, Vector<String> errorMessages, DuplicateCheckData duplicateCheckData[]) {
		// Compares each entry only against the first in its run and reports at most one duplicate
		// per run; repeats from the same source are not reported.
		for (int j = startIndex + 1; j <= endIndex; j++)
			if (duplicateCheckData[startIndex].fromMUASpecs != duplicateCheckData[j].fromMUASpecs) {
				errorMessages.addElement("Instance " + duplicateCheckData[j].instanceName + " appears to be a duplicate.");
				errorMessages.addElement("   It appears on both " + duplicateCheckData[startIndex].variableName + " and " + duplicateCheckData[j].variableName);
				break;
			}
	}
	
	/**
	 * Return the PAM values that are to be sent to PAM.
	 * @return A vector with the PAM items sent to PAM.
	 */
	Vector<MMPAMInfo> getPAMValues() {
		Vector<MMPAMInfo> values = new Vector<MMPAMInfo>(2,2);
		for (MMRecord r : allRecords)
			if (r.pamInfo != null && r.pamInfo.toPAM)
				values.addElement(r.pamInfo);
		
		return values;
	}
	
	/**
	 * Return all of the inputs from the MUA Specs.
	 * @return Vector of all of the inputs from the MUA Specs.
	 */
	Vector<MMInstanceInfo> getMUAValues() {
		Vector<MMInstanceInfo> values = new Vector<MMInstanceInfo>(2,2);
		for (MMRecord r : allRecords)
			if (r.instanceInfo != null && r.instanceInfo.fromMUASpecs)
				values.addElement(r.instanceInfo);
		
		return values;
	}
	
	/**
	 * Ordered by instance name only; Arrays.sort on objects is stable, so a run keeps its
	 * allRecords order.
	 */
	private class DuplicateCheckData implements Comparable<DuplicateCheckData> {
		boolean fromMUASpecs;
		String variableName;
		String instanceName;
		
		DuplicateCheckData(boolean fromMUASpecs, String variableName, String instanceName) {
			this.fromMUASpecs = fromMUASpecs;
			this.variableName = variableName;
			this.instanceName = instanceName;
		}
		public int compareTo(DuplicateCheckData o) {
			return instanceName.compareTo(o.instanceName);
		}
	}
}
