/*
 * Holds one row of the instance table: either an entry read from the mua spec file, with its
 * ListItem and file position, or a subordinate entry for a cal table that has no ListItem.
 * fromMUASpecs decides what toString shows, whether the cell is editable and which color the
 * renderer uses. isValid checks the instance name against the mua_instance_names table and then
 * against the mediator's site and test cell rows. Ordering follows the static sortingSpecsFile
 * switch, while equality and hashing use only the instance name.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.Color;
import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// NOTE: this class has a natural ordering that is inconsistent with equals()
class MMInstanceInfo implements Comparable<MMInstanceInfo> {

	/**
	 * Static, so it switches the ordering of every MMInstanceInfo at once.
	 */
	static boolean		sortingSpecsFile;		// to control sorting for toString or specs file sequence
	boolean				fromMUASpecs;			// true if created from a mua_specs item
	/**
	 * 999 marks an entry that did not come from the spec file.
	 */
	Integer				sequence;				// sort sequence for the specs file
	String				calTableFileName;		// name of cal_table file
	String				instanceName;			// name of test cell instance
	/**
	 * Prepared on the first isValid call and reused by later calls on the same object.
	 */
	PreparedStatement	stmt;
	ListItem			listItem;				// mua_specs listItem

	/**
	 * Field 1 of the item is the instance name; sequence is the entry's position in the spec file.
	 */
	MMInstanceInfo(ListItem listItem, int sequence) {
		
		this.fromMUASpecs = true;
		this.listItem = listItem;
		this.instanceName = this.listItem.inputValues[1].trim();
		this.sequence = sequence;

	}

	/**
	 * Subordinate entry: its display text and sort key come from the cal table name.
	 */
	MMInstanceInfo(String instanceName, String calTableFileName) {

		this.instanceName = instanceName.trim();
		subordinate(calTableFileName);
	}

	MMInstanceInfo() {
		super();
		this.fromMUASpecs = false;
		this.sequence = 999;
	}

	private void subordinate(String calTableFileName) {
		this.calTableFileName = calTableFileName.trim();
		this.fromMUASpecs = false;
		this.sequence = 999;
	}

	public String toString() {
		return fromMUASpecs
					? this.instanceName
					: this.calTableFileName;
	}

	/**
	 * Returns true only when the name exists in mua_instance_names and also appears in column 3 of
	 * a mediator row; otherwise one indented message is appended. A database error shows a message
	 * and leaves ok false, so the "not valid" message is added as well.
	 */
	boolean isValid(Vector<String> errorMessages, MMMediator mediator) {
		int errorCount = errorMessages.size();
		
		boolean ok = false;
		
		// validate instance against database
		try {
			
			if (stmt == null) {
				stmt = CyflexLib.getConnection().prepareStatement("select 'x' from mua_instance_names where instance_name = ?");
			}
			stmt.setString(1, this.instanceName);
			
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				ok = true;
			}
			rs.close();
			
			
		} catch (SQLException e) {
			CyflexLib.showMessage("Database Error", "Database error in validating instance name:\n" + e);
			e.printStackTrace();
							
		}
		
		if (ok) {

			// ok from database, make sure it is valid for this site / test cell
			Vector<String[]> instanceValues = mediator.getValues();

			ok = false;
			for (String[] instanceData : instanceValues) {
				if (this.instanceName.equals(instanceData[3])) {
					ok = true;
					break;
				}
			}

			if (!ok) {

				errorMessages.add("   Instance name is not valid for this site / test cell: " + this.instanceName);
			}
			
		} else {
			
			errorMessages.add("   Instance name is not valid: " + this.instanceName);
			
		}

		return ok;

	}

	boolean isCellEditable() {
		return fromMUASpecs;
	}

	static class TableCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

			MMInstanceInfo ii = (MMInstanceInfo)value;

			// perform the standard behavior
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			JLabel label = (JLabel)c;
			// Spec file entries are drawn black; subordinate entries and null values are drawn
			// blue.
			label.setForeground(ii != null && ii.fromMUASpecs ? Color.black : Color.blue);
			label.setToolTipText(column == MMRecord.ColumnIndex.INSTANCE_NAME.ordinal() && ii != null ? ii.toString() : null);

			return c;
		}

	}

	/**
	 * While sorting for the spec file, sequences are compared as Integers, so entries with 2 and 5
	 * keep that order and any real position sorts before 999; when both are 999, this entry's
	 * origin decides whether field 0 or the cal table name is compared. Otherwise entries are
	 * ordered by their display text.
	 */
	public int compareTo(MMInstanceInfo o) {
		if (sortingSpecsFile) {
			if (this.sequence == 999 && o.sequence == 999) {
				return this.fromMUASpecs
							? this.listItem.inputValues[0].compareTo(o.listItem.inputValues[0])
							: this.calTableFileName.compareTo(o.calTableFileName);
			} else {
				return this.sequence.compareTo(o.sequence);
			}
		} else {
			return this.toString().compareTo(o.toString());
		}
	}

	/**
	 * Two entries with the same non-null instance name are equal, whatever their origin; with a
	 * null name only the same object is equal.
	 */
	@Override
	public boolean equals(Object o) {
		return this.instanceName != null && o instanceof MMInstanceInfo
					? this.instanceName.equals(((MMInstanceInfo)o).instanceName)
					: super.equals(o);
	}

	// need to override since equals is overriden
	@Override
	public int hashCode() {
		return this.instanceName == null
							? super.hashCode()
							: this.instanceName.hashCode();
	}

}
