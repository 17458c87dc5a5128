package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.cui.DisplayShellResults;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShellResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class MMCalTable {
	
	File file;
	
	MMMediator mediator;	// communications mediator
	
	/**
	 * Create a new cal table.
	 * @param calFileName file name without component directory header
	 */
	public MMCalTable(String calFileName, MMMediator mediator) {
		
		this.mediator = mediator;
		
		/*
		 * Create file object
		 */
		String fileName = CyflexLib.getProperty("com.sytaria.cyflex.specfiles.cal_tables") + calFileName + ".tbl";
		file = new File(fileName);
		
	}
	
	/**
	 * Return instance name in cal table.
	 */
	public String getInstanceName() {
		
		// Stays null if the file cannot be read, its layout is not recognised, or it has fewer
		// than nine data lines.
		String instanceName = null;
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			Vector<String> records = readInstanceName(br);
			if (records != null)
				instanceName = records.lastElement();
			br.close();
		} catch (IOException e) {
			CyflexLib.showMessage("Error Reading Cal File", "Error reading " + file.getAbsolutePath() + "\n" + e);
		}
		
		return instanceName;
		
	}
	
	/**
	 * Read in instance name.
	 * @throws IOException 
	 */
	private Vector<String> readInstanceName(BufferedReader br) throws IOException {
		
		Vector<String> records = new Vector<String>(5,5);
		int counter = 0;
		String line = br.readLine();
		while (line != null) {
			records.addElement(line);
			if (!line.startsWith("#") && line.trim().length()!=0) {
				counter++;
				// The first data line, trimmed, must be exactly "@AUG07", or the file is rejected.
				if (counter==1 && !line.trim().equals("@AUG07")) {
					/*
					 * Only know how to handle one single layout.
					 */
					br.close();
					return null;
				}
				if (counter==9) {
					/*
					 * Got instance name.
					 */
					br.close();
					return records;
				}
			}
			line = br.readLine();
		}
		
		br.close();
		return null;
		
	}

	/**
	 * Set instance name in cal table.
	 * @param instanceName
	 */
	public void setInstanceName(String instanceName) {
		
		//@todo:  is there an upward bound on the length of platform commands??
		String command = "set_MUA " + file.getName() + " " + instanceName;
		
		if (mediator.getFacade() == null) {
			CyflexLib.showMessage("No Connection", 
					"You are not connected to any CyFlex system.\nSetting an instance name requires a CyFlex connection.");
			return;
		}
		// A null result shows a failure message. A non-zero return shows the shell output. A zero
		// return shows nothing.
		ShellResult result = mediator.getFacade().executeShell(command, true);
		
		if (result == null)
			CyflexLib.showMessage("Execution Failure", "Failed to execute set_MUA.");
		else if (result.returnValue!=0) {
			DisplayShellResults displayResults = new DisplayShellResults(result);
			displayResults.setVisible(true);
		}
		
	}

}
