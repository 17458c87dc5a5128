/*
 * Builds a spec-file editor for ASAM3 settings, holding a host record, a list of ECMs, monitoring
 * groups per ECM and parameters per group, and reads, writes and validates that data. The
 * constructor loads four list components from an XML definition and chains them: the ECM list is
 * parent of the monitoring list, which is parent of the parameter list. Monitoring groups are
 * stored in each ECM item's values vector, and each group's parameters in its own values vector.
 * The shared monitoring and parameter components are pointed at these vectors during reading,
 * writing and validation, then restored. finishSetup and the custom tier rely on the fields the
 * constructor sets.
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

public class asam3_specs extends SpecFile {
	/**
	 * Cap on monitoring groups, applied both per ECM and to the total across all ECMs in validate.
	 */
	static final int MAX_MONITORING = 10;

	CutySpecComponent ecmSpecComponent;
	CutyMonitorSpecComponent ecmMonitorSpecComponent;
	CutyParametersSpecComponent ecmParametersSpecComponent;
	ASAM3SpecComponent hostComponent;
	/**
	 * Three-slot host record; the constructor fills it with defaults and readFile replaces it with
	 * what the file holds.
	 */
	ListItem hostData = new ListItem(3);
	VariableGrid hostGrid;

	@SuppressWarnings("unchecked")
	public asam3_specs() {
		super("asam3_specs");
		hostData.inputValues[0] = "asam3_1";
		hostData.inputValues[1] = "?:57005";
		hostData.inputValues[2] = "";
		// If the local address lookup fails, the exception is dropped and slot 2 keeps the empty
		// string set just above.
		try {
			hostData.inputValues[2] = InetAddress.getLocalHost().getHostAddress();

		} catch (Exception ex) {
			//empty
		}
		XMLSpecs xmlSpecs = new XMLSpecs(mediator);
		SpecComponent[] specComponents = xmlSpecs.parseXML(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
				+ "asam3_specs.xml", "specfiles.xsd", "", this);
		// Every parsed component is cast to ListSpecComponent, so the XML must yield only list
		// components; components 1 and 2 show four lines each.
		for (int i = 0; i < specComponents.length; i++) {
			ListSpecComponent listSpecComponent = (ListSpecComponent) specComponents[i];
			listSpecComponent.setNoCommentsOrEnabling(true);
			if (i == 1 || i == 2) {
				listSpecComponent.getSpecList().setDisplayedLines(4);
			}
		}
		// These casts fix the XML order: 0 host, 1 ECM list, 2 monitoring list, 3 parameter list;
		// any other order fails with a ClassCastException.
		hostComponent = (ASAM3SpecComponent) specComponents[0];
		hostComponent.getPanel();
		Vector<ListItem> values = new Vector<ListItem>(1);
		values.addElement(hostData);
		hostComponent.setValues(values);
		hostGrid = hostComponent.getVariableGrid();
		ecmSpecComponent = (CutySpecComponent) specComponents[1];
		ecmMonitorSpecComponent = (CutyMonitorSpecComponent) specComponents[2];
		// Monitoring field 1 accepts only integers of at least 1; no upper limit is set.
		IntegerRangeValidator integerRangeValidator = new IntegerRangeValidator();
		integerRangeValidator.setLowerLimit(1);
		ecmMonitorSpecComponent.fields[1].validator = integerRangeValidator;
		ecmSpecComponent.setChild(ecmMonitorSpecComponent);
		ecmParametersSpecComponent = (CutyParametersSpecComponent) specComponents[3];
		ecmMonitorSpecComponent.setChild(ecmParametersSpecComponent);
		ecmMonitorSpecComponent.setParent(ecmSpecComponent);
		this.getMainTier().initializeSpecComponents(this, specComponents);
	}

	@Override
	public void readFile(BufferedReader reader) {
		// The reader must be a BufferedPushbackReader or this cast throws.
		BufferedPushbackReader br = (BufferedPushbackReader) reader;
		hostComponent.readFile(br);
		hostData = hostComponent.getValues().elementAt(0);
		hostComponent.populateGUI();
		hostComponent.setEnabled(true);
		// The shared lists are emptied so that entries from a previously loaded file do not carry
		// over.
		ecmSpecComponent.setValues(new Vector<ListItem>(1));
		ecmSpecComponent.clear();
		ecmMonitorSpecComponent.setValues(new Vector<ListItem>(1));
		ecmMonitorSpecComponent.clear();
		ecmSpecComponent.readFile(br);
		Vector<String> editorComments = new Vector<String>(1, 1);
		RetrievedComments retrievedComments = SpecComponent.readRecordStatic(br, this);
		// The outer loop consumes each terminator line; the inner loop reads monitoring records up
		// to the next terminator. Reading ends when no record or no next line is returned.
		while (retrievedComments != null && retrievedComments.nextLine != null) {
			while (!ecmMonitorSpecComponent.checkForTerminatorLine(retrievedComments)) {
				// The line is split on runs of spaces and only the first three tokens are kept, so
				// "E1 5 x y" gives E1, 5 and x, and "y" is dropped.
				String[] tokens = retrievedComments.nextLine.trim().split(" +");
				ListItem monitorItem = new ListItem(5);
				for (int i = 0; i < 3; i++) {
					if (tokens.length > i)
						monitorItem.inputValues[i] = tokens[i];
				}
				editorComments.clear();
				// Text after the editor-comment prefix in the first editor comment becomes column
				// 3; a comment no longer than the prefix leaves column 3 unset.
				monitorItem.comments = SpecComponent.checkForEditorComments(editorComments, retrievedComments.comments);
				if (editorComments.size() > 0) {
					String comment = editorComments.elementAt(0);
					if (comment.length() > "#:EDITOR_DO_NOT_EDIT Comment ".length())
						monitorItem.inputValues[3] = comment.substring("#:EDITOR_DO_NOT_EDIT Comment ".length());
				}
				monitorItem.inputValues[4] = "";
				// The parameter component is reset before and after reading so that each group
				// gets its own vector and the component does not keep holding it.
				ecmParametersSpecComponent.setValues(new Vector<ListItem>(1));
				ecmParametersSpecComponent.readFile(br);
				monitorItem.values = ecmParametersSpecComponent.getValues();
				ecmParametersSpecComponent.setValues(new Vector<ListItem>(1));
				boolean match = false;
				// A group attaches only to the first enabled ECM whose column 0 matches; with no
				// match a read error is recorded and the group is dropped.
				for (ListItem item : ecmSpecComponent.getValues()) {
					if (item.enabled && monitorItem.inputValues[0].equals(item.inputValues[0])) {
						if (item.values == null)
							item.values = new Vector<ListItem>(1, 1);
						monitorItem.saveOriginalValues(false);
						item.values.addElement(monitorItem);
						match = true;
						break;
					}
				}
				if (!match)
					this.addReadError("Monitoring entry without matching ECM entry: " + monitorItem.inputValues[0]);
				retrievedComments = SpecComponent.readRecordStatic(br, this);
			}
			retrievedComments = SpecComponent.readRecordStatic(br, this);
		}
		ecmSpecComponent.inputECMParameters();
		return;
	}

	public void writeFile(PrintWriter outFile) {
		hostComponent.itemSave(0);
		hostComponent.writeFile(outFile);
		ecmSpecComponent.writeFile(outFile);
		// The visible monitoring list is saved so it can be restored after the per-group writes
		// below.
		Vector<ListItem> shown = ecmMonitorSpecComponent.getValues();
		Vector<ListItem> singleItem = new Vector<ListItem>(1);
		for (ListItem item : ecmSpecComponent.getValues()) {
			if (item.values != null) {
				for (ListItem i : item.values) {
					// singleItem is reused, so it is cleared to make the component write exactly
					// one group per call, in ECM order and then group order.
					singleItem.removeAllElements();
					singleItem.addElement(i);
					ecmMonitorSpecComponent.setValues(singleItem);
					ecmMonitorSpecComponent.writeFile(outFile);
				}
			}
		}
		ecmMonitorSpecComponent.setValues(shown);
		writeTail(outFile);
		return;
	}

	protected Tier createTier() {
		return new Asam3Tier();
	}

	private void validate() {
		Vector<String> errors = hostComponent.validate(hostData, hostComponent.getValidator());
		errors.addAll(ecmSpecComponent.validateAll());
		if (ecmSpecComponent.getValues().size() > ecmSpecComponent.getMaximumValues())
			errors.addElement("Maximum number of permitted ECM's, " + ecmSpecComponent.getMaximumValues() + ", exceeded.");
		Vector<ListItem> shown = ecmMonitorSpecComponent.getValues();
		int monitoring = 0;
		HashSet<String> uniqueECMs = new HashSet<String>();
		for (ListItem item : ecmSpecComponent.getValues()) {
			// Duplicate names are checked by column 0 across all ECMs, enabled or not.
			if (!uniqueECMs.add(item.inputValues[0])) {
				errors.addElement(item.inputValues[0] + " is a duplicate ECM name.");
			}
			// The running total counts disabled groups too: three ECMs with four groups each give
			// 12, which passes the per-ECM cap of 10 but fails the total check.
			monitoring += item.values.size();
			if (item.values.size() > MAX_MONITORING) {
				errors.addElement("Maximum number of monitoring groups, " + MAX_MONITORING + ",");
				errors.addElement("   exceeded for " + item.inputValues[0]);
			}
			ecmMonitorSpecComponent.setValues(item.values);
			errors.addAll(ecmMonitorSpecComponent.validateAll());
			// Parameter names must be unique within one ECM across its enabled groups; the same
			// name under different ECMs is accepted.
			HashSet<String> uniqueParameters = new HashSet<String>();
			for (ListItem i : item.values) {
				if (!i.enabled)
					continue;
				if (i.values.size() > ecmParametersSpecComponent.getMaximumValues()) {
					errors.addElement("Maximum number of channels in a group, "
							+ ecmParametersSpecComponent.getMaximumValues() + ",");
					errors.addElement("   exceeded for " + item.inputValues[0]);
				}
				ecmParametersSpecComponent.setValues(i.values);
				errors.addAll(ecmParametersSpecComponent.validateAll());
				for (ListItem j : i.values) {
					if (!j.enabled)
						continue;
					if (!uniqueParameters.add(j.inputValues[0])) {
						errors.addElement("ECM parameter " + j.inputValues[0] + " appears more than once.");
					}
				}
			}
		}
		// The monitoring component was pointed at each ECM's groups in the loop, so the visible
		// list is put back here.
		ecmMonitorSpecComponent.setValues(shown);
		if (monitoring > MAX_MONITORING) {
			errors.addElement("The total number of monitoring groups permitted, " + MAX_MONITORING + ",");
			errors.addElement("   was exceeded.");
		}
		if (errors.size() > 0) {
			ShowFile showFile = new ShowFile(errors, "Validation Errors");
			showFile.setVisible(true);
		} else
			CyflexLib.showMessage("Successful Validation", "Your data validated successfully.");
	}

	public void finishSetup() {
		ecmSpecComponent.setButtons();
		hostGrid.setValue(hostData);
		// The host-address check runs on a new thread, so the focus event handler returns without
		// waiting for it.
		hostGrid.getComponent(1).addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				Thread t = new Thread() {

					@Override
					public void run() {
						hostComponent.hostIPLostFocus();
					}

				};
				t.start();
			}
		});
		addValidateMenuItem(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				validate();
			}

		});
	}

	/**
	 * Stacks an optional subtitle, the host grid, the ECM list and the monitoring list vertically;
	 * the parameter list is not placed in this panel.
	 */
	class Asam3Tier extends Tier {
		public JPanel getPanel() {
			Box mainBox = Box.createVerticalBox();
			JPanel panel = new JPanel();
			panel.add(mainBox);
			if (subTitle != null) {
				mainBox.add(new JLabel(subTitle));
			}
			ecmSpecComponent.setupFields();
			mainBox.add(hostGrid.getPanel());
			hostGrid.setEnabled(true);
			mainBox.add(ecmSpecComponent.getPanel());
			mainBox.add(ecmMonitorSpecComponent.getPanel());
			return panel;
		}

		public void populateGUI() {
			ecmSpecComponent.populateGUI();
			// The dependent lists are cleared, so they stay empty until they are filled from the
			// ECM list.
			ecmMonitorSpecComponent.clear();
			ecmParametersSpecComponent.clear();
		}
	}

	public static void main(String[] args) {
		CyflexLib.joinLayer("asam3_specs_editor");
		CyflexLib.initialize();
		asam3_specs asam3_editor = new asam3_specs();
		Main.Main(args, asam3_editor, "asam3_specs.def");
		return;
	}
}
