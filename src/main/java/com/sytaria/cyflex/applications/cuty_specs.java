/*
 * Edits a spec file made of one host line, a list of ECM entries, monitoring groups and the
 * parameter channels inside each group, using four list components built from an XML definition.
 * The ECM, monitoring and parameter components are chained parent to child. Each ECM item's values
 * vector holds its monitoring items, and each of those holds its parameter items. readFile,
 * writeFile and validate therefore load one nested vector at a time into the monitoring or
 * parameter component, act on it, and then put back what was shown. finishSetup adds a background
 * host reachability check on focus loss and a Validate menu action.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.BufferedPushbackReader;
import com.sytaria.cyflex.specfiles.IntegerRangeValidator;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.Tier;
import com.sytaria.cyflex.specfiles.VariableGrid;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShowFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class cuty_specs extends SpecFile {
	/**
	 * Limit checked in validate both for each ECM and for the total number of monitoring groups
	 * across all ECMs.
	 */
	static final int MAX_MONITORING = 10;

	CutySpecComponent ecmSpecComponent;
	CutyMonitorSpecComponent ecmMonitorSpecComponent;
	CutyParametersSpecComponent ecmParametersSpecComponent;

	ListSpecComponent hostComponent;
	/**
	 * Single row behind the host grid: input 0 is the host name or IP and input 1 is the port.
	 */
	ListItem hostData;

	/**
	 * Host name last given to a reachability check, so that checking the same name again skips the
	 * network lookup; validate resets it to force a fresh check.
	 */
	private String lastHostChecked = "";

	VariableGrid hostGrid;

	public cuty_specs() {
		super("cuty_specs");

		hostData = new ListItem(2);
		hostData.inputValues[0] = "";
		// default port for ECM's is DEAD in hex
		hostData.inputValues[1] = "57005";

		// parse the XML spec definitions
		XMLSpecs xmlSpecs = new XMLSpecs(mediator);
		// The casts below expect the components in the order host, ECM, monitoring, parameters.
		SpecComponent[] specComponents = xmlSpecs.parseXML(
				CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
				+ "cuty_specs.xml", "specfiles.xsd", "", this);

		{
			for (int i = 0; i < specComponents.length; i++) {
				((ListSpecComponent) specComponents[i])
				.setNoCommentsOrEnabling(true);
				// Components 1 and 2, the ECM and monitoring lists, get four displayed lines; the
				// host and parameter lists keep their own setting.
				if (i == 1 || i == 2) {
					((ListSpecComponent) specComponents[i]).getSpecList()
							.setDisplayedLines(4);
				}
			}

			hostComponent = (ListSpecComponent) specComponents[0];
			hostComponent.getPanel();
			Vector<ListItem> values = new Vector<ListItem>(1);
			values.addElement(hostData);
			hostComponent.setValues(values);
			hostGrid = hostComponent.getVariableGrid();

			ecmSpecComponent = (CutySpecComponent) specComponents[1];
			ecmMonitorSpecComponent = (CutyMonitorSpecComponent) specComponents[2];

			// add range validator for beginning parameter number since it
			// cannot be 0

			IntegerRangeValidator integerRangeValidator = new IntegerRangeValidator();
			integerRangeValidator.setLowerLimit(1);
			ecmMonitorSpecComponent.fields[1].validator = integerRangeValidator;
			// Builds the chain ECM to monitoring to parameters, with monitoring also knowing the
			// ECM component as its parent.
			ecmSpecComponent.setChild(ecmMonitorSpecComponent);

			ecmParametersSpecComponent = (CutyParametersSpecComponent) specComponents[3];
			ecmMonitorSpecComponent.setChild(ecmParametersSpecComponent);
			ecmMonitorSpecComponent.setParent(ecmSpecComponent);

			// associate SpecComponent's with tier
			getMainTier().initializeSpecComponents(this, specComponents);
		}
	}

	/**
	 * Reads the host line, then the ECM section, then any number of monitoring sections, each
	 * record followed by its parameter lines, and attaches every monitoring group to its ECM.
	 */
	public void readFile(BufferedReader reader) {
		BufferedPushbackReader br = (BufferedPushbackReader) reader;
		RetrievedComments retrievedComments = SpecComponent.readRecordStatic(br, this);

		// With no first record, nothing is reset and the editor keeps its current data.
		if (retrievedComments != null && retrievedComments.nextLine != null) {
			hostData.comments = retrievedComments.comments;

			// split the line
			String[] tokens = retrievedComments.nextLine.trim().split(" +");
			int i;
			// Only the first two tokens are used. A missing token leaves the earlier value, so a
			// line holding only a host name keeps the default port 57005.
			for (i = 0; i < 2; i++) {
				if (tokens.length > i) {
					hostData.inputValues[i] = tokens[i];
				}
			}

			hostGrid.setValue(hostData);

			getMainTier().getSpecComponents();
			// Both lists start empty so that a second read does not mix in entries from the
			// previous file.
			ecmSpecComponent.setValues(new Vector<ListItem>(1));
			ecmSpecComponent.clear();
			ecmMonitorSpecComponent.setValues(new Vector<ListItem>(1));
			ecmMonitorSpecComponent.clear();

			ecmSpecComponent.readFile(br);

			// read the monitoring and parameters sections since parameter
			// values must go with ecm, ect
			Vector<String> editorComments = new Vector<String>(1, 1);
			retrievedComments = SpecComponent.readRecordStatic(br, this);
			// Each pass of the outer loop handles one monitoring section up to its terminator
			// line. It then reads the next record to start another section and stops at end of
			// input.
			while (retrievedComments != null
					&& retrievedComments.nextLine != null) {
				while (!ecmMonitorSpecComponent
						.checkForTerminatorLine(retrievedComments)) {
					tokens = retrievedComments.nextLine.trim().split(" +");
					// Inputs 0 to 2 come from the tokens, and input 0 is the ECM name matched
					// below. Input 3 takes the editor comment text and input 4 stays empty.
					ListItem monitorItem = new ListItem(5);
					for (i = 0; i < 3; i++) {
						if (tokens.length > i) {
							monitorItem.inputValues[i] = tokens[i];
						}
					}
					// Cleared for every record so only this record's editor comments are looked
					// at.
					editorComments.clear();
					monitorItem.comments = SpecComponent
							.checkForEditorComments(editorComments,
									retrievedComments.comments);
					if (editorComments.size() > 0) {
						String comment = editorComments.elementAt(0);
						// Only a comment longer than the marker prefix yields text. For example,
						// "#:EDITOR_DO_NOT_EDIT Comment Oil" gives "Oil", and a bare prefix leaves
						// input 3 as created.
						if (comment.length() > "#:EDITOR_DO_NOT_EDIT Comment "
								.length()) {
							monitorItem.inputValues[3] = comment
									.substring("#:EDITOR_DO_NOT_EDIT Comment "
											.length());
						}
					}
					monitorItem.inputValues[4] = "";

					// A fresh vector receives the parameter lines that follow this record, and
					// that vector becomes the group's children. Another fresh vector then replaces
					// it, so the next group does not append into the one just stored.
					ecmParametersSpecComponent.setValues(new Vector<ListItem>(1));
					ecmParametersSpecComponent.readFile(br);
					monitorItem.values = ecmParametersSpecComponent.getValues();
					ecmParametersSpecComponent.setValues(new Vector<ListItem>(1));

					// find the matching ECM and put the monitor item's in it
					boolean match = false;
					// Only an enabled ECM with an exactly equal name matches, and the first match
					// wins. A group with no match is reported and dropped.
					for (ListItem item : ecmSpecComponent.getValues()) {
						if (item.enabled
								&& monitorItem.inputValues[0]
										.equals(item.inputValues[0])) {
							if (item.values == null) {
								item.values = new Vector<ListItem>(1, 1);
							}
							// set this item's originalValues
							monitorItem.saveOriginalValues(false);
							item.values.addElement(monitorItem);
							match = true;
							break;
						}
					}

					// if match not found, log a read error
					if (!match) {
						addReadError("Monitoring entry without matching ECM entry: "
								+ monitorItem.inputValues[0]);
					}

					retrievedComments = SpecComponent.readRecordStatic(br, this);
				}

				retrievedComments = SpecComponent.readRecordStatic(br, this);
			}

			// Runs only after every monitoring group has been attached to its ECM.
			ecmSpecComponent.inputECMParameters();
		}
	}

	/**
	 * Writes the host line, the ECM section, and then one monitoring record per group, in ECM
	 * order and then group order, before the file tail.
	 */
	@Override
	public void writeFile(PrintWriter outFile) {
		// call save so that anything being edited on the panel is captured
		hostComponent.itemSave(0);

		// write data from the main grid
		hostComponent.writeFile(outFile);

		mainTier.getSpecComponents();
		ecmSpecComponent.writeFile(outFile);
		Vector<ListItem> shown = ecmMonitorSpecComponent.getValues();
		// A reused one-element vector, emptied on each pass so each write covers exactly one
		// group.
		Vector<ListItem> singleItem = new Vector<ListItem>(1);
		for (ListItem item : ecmSpecComponent.getValues()) {
			// An ECM with no groups adds nothing to the monitoring output.
			if (item.values != null) {
				for (ListItem i : item.values) {
					singleItem.removeAllElements();
					singleItem.addElement(i);
					ecmMonitorSpecComponent.setValues(singleItem);
					ecmMonitorSpecComponent.writeFile(outFile);
				}
			}
		}

		// Restores the list the monitoring panel showed before the writes.
		ecmMonitorSpecComponent.setValues(shown);
		writeTail(outFile);
	}

	protected Tier createTier() {
		return new CutyTier();
	}

	/**
	 * Stacks an optional subtitle, the host grid, the ECM list and the monitoring list vertically
	 * inside one panel.
	 */
	class CutyTier extends Tier {
		@Override
		public JPanel getPanel() {
			Box mainBox = Box.createVerticalBox();
			JPanel panel = new JPanel();
			panel.add(mainBox);

			if (subTitle != null) {
				mainBox.add(new JLabel(subTitle));
			}

			// call method to calculate max columns etc
			ecmSpecComponent.setupFields();

			mainBox.add(hostGrid.getPanel());
			hostGrid.setEnabled(true);
			mainBox.add(ecmSpecComponent.getPanel());
			mainBox.add(ecmMonitorSpecComponent.getPanel());

			// ecmParametersSpecComponent has no panel at this level
			return panel;
		}

		/**
		 * Fills the ECM list and empties the two child views.
		 */
		public void populateGUI() {
			ecmSpecComponent.populateGUI();
			ecmMonitorSpecComponent.clear();
			ecmParametersSpecComponent.clear();
		}
	}

	/**
	 * Gathers messages from the host validator, the reachability check, the component validators,
	 * the count limits and the duplicate checks. It shows them in a window, or reports success
	 * when there are none.
	 */
	private void validate() {
		getMainTier().getSpecComponents();
		Vector<String> errors = hostComponent.validate(hostData, hostComponent
				.getValidator());
		// Reset so the reachability lookup runs even if this host was just checked on focus loss.
		lastHostChecked = "";

		// check that the host is entered and reachable
		String messages = validateHostAddress();
		if (messages != null) {
			// The reachability message contains line breaks, and each line becomes its own entry.
			String[] array = messages.split("\n");
			for (String message : array) {
				errors.addElement(message);
			}
		}
		errors.addAll(ecmSpecComponent.validateAll());

		// check number of ECM's
		if (ecmSpecComponent.getValues().size() > ecmSpecComponent
				.getMaximumValues()) {
			errors.addElement("Maximum number of permitted ECM's, "
					+ ecmSpecComponent.getMaximumValues() + ", exceeded.");
		}

		Vector<ListItem> shown = ecmMonitorSpecComponent.getValues();
		int monitoring = 0;
		// ECM names are compared exactly, so names differing only in case are both accepted.
		HashSet<String> uniqueECMs = new HashSet<String>();
		for (ListItem item : ecmSpecComponent.getValues()) {
			if (!uniqueECMs.add(item.inputValues[0])) {
				errors.addElement(item.inputValues[0]
						+ " is a duplicate ECM name.");
			}
			// A running total across all ECMs. Three ECMs with 4 groups each give 12, which
			// exceeds 10 even though no single ECM does.
			monitoring += item.values.size();

			if (item.values.size() > MAX_MONITORING) {
				errors.addElement("Maximum number of monitoring groups, "
						+ MAX_MONITORING + ",");
				errors.addElement("   exceeded for " + item.inputValues[0]);
			}

			// Loads each ECM's groups into the monitoring component so its validators check them.
			ecmMonitorSpecComponent.setValues(item.values);
			errors.addAll(ecmMonitorSpecComponent.validateAll());

			// Created once per ECM and shared by all its groups, so one parameter in two groups of
			// the same ECM is reported, but a repeat across different ECMs is not.
			HashSet<String> uniqueParameters = new HashSet<String>();
			for (ListItem monitorItem : item.values) {
				if (monitorItem.values.size() > ecmParametersSpecComponent
						.getMaximumValues()) {
					errors
							.addElement("Maximum number of channels in a group, "
									+ ecmParametersSpecComponent
											.getMaximumValues() + ",");
					errors.addElement("   exceeded for " + item.inputValues[0]);
				}

				ecmParametersSpecComponent.setValues(monitorItem.values);
				errors.addAll(ecmParametersSpecComponent.validateAll());

				// check for duplicate ECM parameters within this ECM
				for (ListItem j : monitorItem.values) {
					if (!uniqueParameters.add(j.inputValues[0])) {
						errors.addElement("ECM parameter "
								+ j.inputValues[0] + " appears more than once.");
					}
				}
			}
		}

		// Restores the monitoring list that was shown before validation.
		ecmMonitorSpecComponent.setValues(shown);
		if (monitoring > MAX_MONITORING) {
			errors.addElement("The total number of monitoring groups permitted, "
					+ MAX_MONITORING + ",");
			errors.addElement("   was exceeded.");
		}

		if (errors.size() > 0) {
			ShowFile showFile = new ShowFile(errors, "Validation Errors");
			showFile.setVisible(true);
		} else {
			CyflexLib.showMessage("Successful Validation",
					"Your data validated successfully.");
		}
	}

	/**
	 * Sets the ECM buttons, shows the host row, and hooks up the reachability check and the
	 * Validate menu item.
	 */
	@Override
	public void finishSetup() {
		ecmSpecComponent.setButtons();

		hostGrid.setValue(hostData);

		// add listener to check IP address to ensure it is reachable
		hostGrid.getComponent(0).addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// A new thread for each focus loss keeps the up-to-three-second reachability wait
				// off the event thread.
				Thread t = new Thread() {
					@Override
					public void run() {
						hostIPLostFocus();
					}
				};
				t.start();
			}
		});

		addValidateMenuItem(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				validate();
			}
		});
	}

	/**
	 * Shows a message only on failure. A null result means the host passed or equals the last name
	 * checked.
	 */
	private void hostIPLostFocus() {
		String results = validateHostAddress();
		if (results != null) {
			CyflexLib.showMessage("Host Failed Validation", results);
		}
	}

	/*
	 * check the host IP field to ensure it was a valid host name or pingable IP
	 * return null if host is valid, otherwise return message string
	 */
	private String validateHostAddress() {
		// Commits any edit in progress so hostData holds what is on screen.
		hostComponent.itemSave(0);
		String hostName = hostData.inputValues[0];
		if (hostName == null || hostName.trim().equals("")) {
			return "Host IP must be entered.";
		} else {
			// look up IP address from host name
			// need try/catch for errors
			if (hostName.equals(lastHostChecked)) {
				// don't check same address twice in a row
				return null;
			} else {
				// Recorded before the lookup, so repeating a name that just failed returns null
				// without another check.
				lastHostChecked = hostName;
				try {
					InetAddress address = InetAddress.getByName(hostName);
					if (!address.isReachable(3000)) // 3 second timeout
					{
						return "The Host Name/IP is not reachable.\nThe name or IP may be invalid or the\nsystem may not be running now.";
					}

				} catch (Exception e) {
					return "The Host Name/IP is not reachable.\nThe name or IP may be invalid or the\nsystem may not be running now.";
				}
				return null;
			}
		}
	}

	/**
	 * Joins the layer and initializes the library before building the editor, then hands it to
	 * Main with its definition file.
	 */
	public static void main(String[] args) {
		CyflexLib.joinLayer("cuty_specs_editor");
		CyflexLib.initialize();
		cuty_specs cutyEditor = new cuty_specs();
		Main.Main(args, cutyEditor, "cuty_specs.def");
	}

}
