package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Provides the list of instances available to this site.
 */
public class InstancesAvailable {
	
	int testCellNumber;			// number of test cell
	
	MMMediator mediator;		// communications mediator
	
	String site;			// this is the site to use
	
	/**
	 * Instance records: measurement system, model, dimension, instance name, site, location and instance id.
	 */
	static Vector<String[]> values = null;
	
	public InstancesAvailable(MMMediator mediator) {
	
		this.mediator = mediator;
		this.site = mediator.getSite();
		this.testCellNumber = mediator.getTestCellNumber();

		initializeValues();
		
		/*
		 * Install values for use by other classes
		 */
		mediator.instances = this;
		
	}

	/**
	 * Get values from database table.
	 */
	Vector<String[]> getValues() {

		initializeValues();		// idempotent
		
		return values;
	}
	
	/**
	 * Read the instances from the database, if not already read.
	 */
	private void initializeValues() {
		
		// values is static, so the query runs once for every InstancesAvailable, using the site of
		// whichever reads first. A failed read resets it to null so the next call retries.
		if (values != null)
			return;
		
		values = new Vector<String[]>(2,2);
		
		PreparedStatement stmt = null;
		try {
			// Rows for site CTC are always included. Any other site also gets its own rows, bound
			// to the one placeholder.
			String condition = site.equals("CTC")?
					"site = 'CTC' " : "site in ('CTC', ?) ";
			String search = "select measurement_system_name, model_name, section_name, instance_name, " +
							"site, location, instance_id " +
							"from mua_measurement_systems systems, mua_models models, " +
							"mua_instance_names names, mua_instances instances, pam_units_sections sections " +
							"where instances.model_id = models.model_id " +
							" and instances.instance_name_id = names.instance_name_id " +
							" and models.measurement_system_id = systems.measurement_system_id " +
							" and models.resultant_dimension = sections.section_num and " +
							condition +
							" and instances.status = 'A' order by instance_name, site";
			stmt = CyflexLib.getConnection().prepareStatement(search);
			if (!site.equals("CTC"))
				stmt.setString(1, site.trim());
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String [] record = new String[7];
				for (int i = 0; i<6; i++)
					record[i] = rs.getString(i+1);
				// getInt returns 0 for SQL NULL, so a missing id becomes "0". An id of 42 becomes
				// "42".
				record[6] = "" + rs.getInt(7);		// include instance id
				values.addElement(record);
			}
			
			/*
			 * Keep only one record for each instance name.
			 */
			int startIndex = -1;
			String startName = "";
			// The query orders by instance name, so equal names are adjacent. Walking backward
			// lets removals leave lower indices unchanged. For names A, A, B: B stands alone, and
			// the loop ends with startIndex 1, giving updateValues(1, 0).
			for (int i = values.size()-1; i>=0; i--) {
				String currentName = values.elementAt(i)[3];		// instance name
				if (!currentName.equals(startName)) {
					if (startIndex >= 0 && startIndex != i+1)
						updateValues(startIndex, i+1);
					startIndex = i;
					startName = currentName;
				}
			}
			// The last group runs down to index 0. When startIndex is 0, that group is a single
			// row.
			if (startIndex > 0)
				updateValues(startIndex, 0);

			rs.close();
		} catch (SQLException e) {
			CyflexLib.showMessage("Database Error", "Database error in locating instances:\n" + e);
			e.printStackTrace();
			values = null;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Remove redundant instances.
	 */
	private void updateValues(int startIndex, int endIndex) {
		
		// Keeps exactly one row of indices startIndex down to endIndex. It prefers matching site
		// and test cell, then matching site, otherwise the row at endIndex.
		int locatedRecord = -1;
		// Location is compared as text, so test cell 12 must match "12" exactly.
		String location = "" + mediator.getTestCellNumber();
		
		/*
		 * Locate the record to keep: same site and location first, else same site.
		 */
		for (int i = startIndex; i>=endIndex; i--) {
			if (values.elementAt(i)[4].equals(site)
					&& values.elementAt(i)[5].equals(location)) {
				locatedRecord = i;
				break;
			}
		}
		if (locatedRecord < 0) {
			for (int i = startIndex; i>=endIndex; i--) {
				if (values.elementAt(i)[4].equals(site)) {
					locatedRecord = i;
					break;
				}
			}
		}
		if (locatedRecord < 0) {
			System.out.println("Unable to locate instance: " + 
					values.elementAt(startIndex)[3]);
			locatedRecord = endIndex;
		}
		
		/*
		 * Delete everything but the located record.
		 */
		for (int i = startIndex; i>=endIndex; i--) {
			if (i != locatedRecord)
				values.removeElementAt(i);
		}
	}

}
