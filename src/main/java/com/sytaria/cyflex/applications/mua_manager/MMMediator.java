/*
 * Connects the MUA manager's menu, table component, file manager and data model, and turns menu
 * actions into calls on them. The collaborators are wired in through the setters and are used
 * directly by the actions, so they must be set before any action runs. saveAction writes only the
 * spec files that changed, clears the change flags, and when a facade exists runs bld_tables and
 * then pam_specs, showing their output on a nonzero exit status. It also answers lookups between
 * variables and cal tables from MMData.inputValues.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.cui.DisplayShellResults;
import com.sytaria.cyflex.cui.Mediator;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShellResult;

import java.util.Vector;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class MMMediator extends Mediator {

	private MMMenuBar		menuBar;
	private MMComponent		component;
	private MMFileManager	fileManager;
	private MMData			muaManagerData;
	private mua_manager		manager;

	InstancesAvailable		instances;

	public MMMediator() {
	}

	public MMMediator(Mediator cuiMediator, mua_manager manager) {
		super(cuiMediator);
		this.manager = manager;
	}

	public void setMUAManagerData(MMData muaManagerData) {
		this.muaManagerData = muaManagerData;
	}

	void setMenuBar(MMMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	void setComponent(MMComponent component) {
		this.component = component;
	}

	void setFileManager(MMFileManager fileManager) {
		this.fileManager = fileManager;
	}

	/**
	 * Any pending cell edit is committed first; validation then runs later on the event thread,
	 * after the current event has been handled.
	 */
	void validateAction() {
		this.component.finishEditing();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MMMediator.this.muaManagerData.validateAction();
			}
		});
	}

	void saveAction() {

		this.component.finishEditing();

		if (!this.muaManagerData.pamChanged && !this.muaManagerData.instanceChanged) {
			CyflexLib.showMessage("Nothing To Save", "No spec file data has changed.\n" +
							"So there is nothing to save.");
		} else {
			if (this.muaManagerData.pamChanged) {
				Vector<MMPAMInfo> values = this.muaManagerData.getPAMValues();
				this.fileManager.savePAMData(values);
			}
			if (this.muaManagerData.instanceChanged) {
				// Switches the ordering to spec file sequence only for the MUA save, then restores
				// display-text ordering.
				MMInstanceInfo.sortingSpecsFile = true;
				Vector<MMInstanceInfo> values = this.muaManagerData.getMUAValues();
				this.fileManager.saveMUAData(values);
				MMInstanceInfo.sortingSpecsFile = false;
			}
			
			// The flags are cleared before the shell commands run, so a failing command does not
			// leave the data marked as unsaved.
			this.muaManagerData.clearChangedFlags();
			
			if (facade != null){

				ShellResult shellResults = facade.executeShell("bld_tables", true);

				if (shellResults == null)
					CyflexLib.showMessage("Execution Failure", "Failed to execute bld_tables.");
				else if(shellResults.returnValue != 0){
				    DisplayShellResults displayResults = new DisplayShellResults(shellResults,true);
				    CyflexLib.positionDialog(displayResults);
				    displayResults.setTitle("bld_tables Failure");
		            displayResults.setVisible(true);
		            
				}

				// pam_specs runs whatever the outcome of bld_tables.
				shellResults = facade.executeShell("pam_specs", true);

				if (shellResults == null)
					CyflexLib.showMessage("Execution Failure", "Failed to execute pam_specs.");
				else if(shellResults.returnValue != 0){
				    DisplayShellResults displayResults = new DisplayShellResults(shellResults,true);
				    CyflexLib.positionDialog(displayResults);
				    displayResults.setTitle("pam_specs Failure");
		            displayResults.setVisible(true);
		            
				}

			}
		}
	}

	void exitAction() {
		// Any answer other than 0 cancels the exit and keeps the unsaved data.
		if (this.muaManagerData.isChanged()) {
			if (CyflexLib.confirmMessage("Data Not Saved", 
						"You have changed data but have not saved it.\n" +
						"Proceed?") != 0) {
				return;
			}
		}
		this.manager.finish();
	}

	/**
	 * Returns the cal table of the first pair whose label matches, or null when none does; with
	 * pairs [T1, ct_a] and [T2, ct_b], T2 gives ct_b.
	 */
	String getCalTableForVariable(String variableName) {
		for (String[] values : this.muaManagerData.inputValues) {
			if (values[0].equals(variableName)) {
				return values[1];
			}
		}
		return null;
	}

	/**
	 * Returns every label paired with the cal table, in input order; the vector is empty when none
	 * match.
	 */
	Vector<String> getVariablesForCalTable(String calTable) {
		Vector<String> variables = new Vector<String>(2, 2);
		for (String[] values : this.muaManagerData.inputValues) {
			if (values[1].equals(calTable)) {
				variables.addElement(values[0]);
			}
		}
		return variables;
	}

	void changeFiles() {
		this.component.finishEditing();

		this.fileManager.changeFiles();
	}

	Vector<String[]> getValues() {
		return this.instances.getValues();
	}

}
