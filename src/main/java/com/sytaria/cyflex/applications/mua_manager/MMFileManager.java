/*
 * Loads the test cell's pam, mua and input spec files, merges their read errors into one report,
 * and passes selected spec component values to the shared MMData. The constructor builds default
 * paths from the specs directory plus the test cell number and calls readFiles.
 * displayDefaultFiles and changeFiles open dialogs whose buttons come back through
 * actionPerformed, and "Apply changes" rereads the files from the chosen paths. The dialog field
 * and the three FileField fields are shared between the dialog builders and actionPerformed, so
 * changeFiles must have run before "Apply changes" is handled. savePAMData and saveMUAData sort
 * edited records and write them back through the same spec objects.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.FileField;
import com.sytaria.cyflex.specfiles.FileFilterFactory;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.inpt_specs;
import com.sytaria.cyflex.specfiles.pam_specs;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShowFile;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MMFileManager implements ActionListener {

	private MMMediator		mediator;

	private MMData			muaManagerData;

	private mua_specs		muaSpecs;
	private pam_specs		pamSpecs;
	private inpt_specs		inputSpecs;

	private JDialog			dialog;
	private FileField		pamFileField;
	private FileField		muaFileField;
	private FileField		inptFileField;

	/**
	 * Template for the file fields in changeFiles; each field gets its own new FieldDefinition
	 * built from it, so setSubtype writes the subtype on that new object rather than on this
	 * shared static one.
	 */
	private static final FieldDefinition baseFieldDefinition =
		new FieldDefinition("", "", true, 40, 3, null);

	public MMFileManager(MMMediator		mediator,
						MMData			muaManagerData) {
		this.mediator = mediator;
		this.muaManagerData = muaManagerData;

		// get specs directory and test cell
		File specsDirectory = mediator.getFindCyflexFile().getFile("specs");
		// The cell number becomes the file suffix, so cell 12 gives paths such as
		// specs/pam_specs.12.
		String testCell = Integer.toString(mediator.getTestCellNumber());

		// pam_specs file
		pamSpecs = new pam_specs();
		pamSpecs.getMainTier().getPanel();
		File specsFile = new File(specsDirectory, "pam_specs." + testCell);
		String pamFile = specsFile.getAbsolutePath();

		// mua_specs file
		muaSpecs = new mua_specs();
		specsFile = new File(specsDirectory, "mua_specs." + testCell);
		String muaFile = specsFile.getAbsolutePath();

		// inpt_specs file
		inputSpecs = new inpt_specs();
		specsFile = new File(specsDirectory, "inpt_specs." + testCell);
		String inptFile = specsFile.getAbsolutePath();

		// read in files
		readFiles(inptFile, muaFile, pamFile);
	}

	/**
	 * Reads the pam, mua and inpt files in that order and gathers all their read errors into one
	 * vector, with a header line for each file that reported errors; called from the constructor
	 * and again on "Apply changes".
	 */
	private void readFiles(String inptFile, String muaFile, String pamFile) {
		pamSpecs.setFileName(pamFile);
		inputSpecsFile(pamSpecs);
		Vector<String> errors = pamSpecs.getReadErrors();
		// The pam errors vector becomes the accumulator, with its header put in front; with no pam
		// errors a fresh empty vector is created so the later sections have somewhere to go.
		if (errors != null && errors.size() > 0) {
			errors.insertElementAt("pam_specs errors reading file:", 0);
		} else {
			errors = new Vector<String>(5, 5);
		}

		muaSpecs.setFileName(muaFile);
		inputSpecsFile(muaSpecs);
		Vector<String> readErrors = muaSpecs.getReadErrors();
		if (readErrors != null && readErrors.size() > 0) {
			// A blank line separates sections only when something precedes; pam with two errors
			// and mua with one gives [pam header, e1, e2, "", mua header, m1].
			if (errors.size() > 0) {
				errors.addElement("");
			}
			errors.addElement("mua_specs errors reading file:");
			errors.addAll(readErrors);
		}

		inputSpecs.setFileName(inptFile);
		inputSpecsFile(inputSpecs);
		readErrors = inputSpecs.getReadErrors();
		if (readErrors != null && readErrors.size() > 0) {
			if (errors.size() > 0) {
				errors.addElement("");
			}
			errors.addElement("inpt_specs errors reading file:");
			errors.addAll(readErrors);
		}

		// Errors are only shown, not fatal: the values below are still loaded from whatever was
		// read.
		if (errors.size() > 0 ) {
			ShowFile showFile =
				new ShowFile(errors, "Input Errors");
			showFile.setVisible(true);
		}

		// create vector of inputs (label, cal table)
		Vector<String[]> inputValues = new Vector<String[]>(5, 5);
		updateInputValues(inputValues, inputSpecs.getMainTier().getSpecComponents()[2].getValues(), 5, 6);
		updateInputValues(inputValues, inputSpecs.getMainTier().getSpecComponents()[3].getValues(), 5, 6);
		updateInputValues(inputValues, inputSpecs.getMainTier().getSpecComponents()[4].getValues(), 4, 5);

		// MUA component 0 and PAM component 2 are the same components that saveMUAData and
		// savePAMData later overwrite.
		muaManagerData.update(muaSpecs.getMainTier().getSpecComponents()[0].getValues(),
							pamSpecs.getMainTier().getSpecComponents()[2].getValues(), 
							inputValues);

	}

	/**
	 * An existing file is read; a missing one clears every non-null component, so values from an
	 * earlier read do not remain after switching to a path that does not exist.
	 */
	private void inputSpecsFile(SpecFile specFile) {
		if (specFile.getFileName().exists()) {
			specFile.readFile();
		} else {
			for (SpecComponent specComponent : specFile.getMainTier().getSpecComponents()) {
				if (specComponent != null) {
					specComponent.clear();
				}
			}
		}
	}

	/**
	 * Appends one [label, cal table] record per enabled item and skips disabled ones; null values
	 * add nothing.
	 */
	private void updateInputValues(	Vector<String[]> inputValues,
									Vector<ListItem> values,
									int calibrationIndex,
									int labelIndex) {
		
		if (values == null) return; // bad inpt_specs file

		for (ListItem item : values) {
			if (item.enabled) {
				String[] record = new String[2];
				record[0] = item.inputValues[labelIndex];
				record[1] = item.inputValues[calibrationIndex];

				inputValues.addElement(record);
			}
		}
	}

	/**
	 * Shows the three paths now in use; Accept just closes the dialog, Change closes it and opens
	 * changeFiles. The new dialog replaces the one stored in the dialog field, which
	 * actionPerformed disposes.
	 */
	void displayDefaultFiles() {
		dialog = new JDialog(CyflexLib.getFrame(), "Default Files Used");
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setAlwaysOnTop(true);
		
		JPanel panel = new JPanel();
		dialog.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		CyflexLib.setupDisposable(dialog, null);

		panel.add(new JLabel("PAM specs file:    " + pamSpecs.getFileName()));
		panel.add(new JLabel("MUA specs file:    " + muaSpecs.getFileName()));
		panel.add(new JLabel("inpt specs file:    " + inputSpecs.getFileName()));

		JButton acceptButton = new JButton("Accept");
		acceptButton.addActionListener(this);
		dialog.getRootPane().setDefaultButton(acceptButton);

		JButton changeButton = new JButton("Change");
		changeButton.addActionListener(this);
		panel.add(CyflexLib.createSaveCancelBox(acceptButton, changeButton));
		
		dialog.pack();
		CyflexLib.positionDialog(dialog, CyflexLib.getFrame());
		dialog.setVisible(true);
	}

	/**
	 * Dispatches on the button text; each branch disposes the dialog most recently stored in the
	 * field, and "Apply changes" reads the FileFields that changeFiles created.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("Accept")) {
			dialog.dispose();
		} else if (command.equals("Change")) {
			dialog.dispose();
			changeFiles();
		} else if (command.equals("Apply changes")) {
			dialog.dispose();

			String inptFile = inptFileField.getValue();
			String muaFile = muaFileField.getValue();
			String pamFile = pamFileField.getValue();

			readFiles(inptFile, muaFile, pamFile);
		}
	}

	/**
	 * Builds a dialog with one FileField per spec type, each prefilled with the absolute path of
	 * the file now loaded; the base directory falls back to /specs when the lookup returns null.
	 */
	void changeFiles(){
		dialog = new JDialog(CyflexLib.getFrame(), "Specify Spec Files To Use");
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel mainPanel = new JPanel();
		dialog.add(mainPanel);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		File baseDirectory = mediator.getFindCyflexFile().getFile("specs");
		if (baseDirectory == null) {
			baseDirectory = new File("/specs");
		}

		inptFileField = new FileField();
		inptFileField.setMediator(mediator);
		FieldDefinition fd = new FieldDefinition(baseFieldDefinition);
		setSubtype(fd, "inpt_specs");
		inptFileField.setFieldDefinition(fd);
		inptFileField.setBaseDirectory(baseDirectory);

		muaFileField = new FileField();
		muaFileField.setMediator(mediator);
		fd = new FieldDefinition(baseFieldDefinition);
		setSubtype(fd, "mua_specs");
		muaFileField.setFieldDefinition(fd);
		muaFileField.setBaseDirectory(baseDirectory);

		pamFileField = new FileField();
		pamFileField.setMediator(mediator);
		fd = new FieldDefinition(baseFieldDefinition);
		setSubtype(fd, "pam_specs");
		pamFileField.setFieldDefinition(fd);
		pamFileField.setBaseDirectory(baseDirectory);

		// Labels go right-aligned in column 1 and fields in column 3; rows 1, 3 and 5 hold content
		// and are grouped to equal height, rows 2 and 4 are gaps.
		FormLayout layout = new FormLayout("right:pref, 4dlu, pref",
				"pref, 2dlu, pref, 2dlu, pref, 4dlu");
		JPanel panel = new JPanel(layout);
		mainPanel.add(panel);
		layout.setRowGroups(new int[][] { { 1, 3, 5 } });
		CellConstraints cc = new CellConstraints();

		JLabel label = new JLabel("PAM Specs: ");
		panel.add(label, cc.xy(1, 1));
		panel.add(pamFileField.getComponent(), cc.xy(3, 1));

		label = new JLabel("MUA Specs: ");
		panel.add(label, cc.xy(1, 3));
		panel.add(muaFileField.getComponent(), cc.xy(3, 3));

		label = new JLabel("Inpt Specs: ");
		panel.add(label, cc.xy(1, 5));
		panel.add(inptFileField.getComponent(), cc.xy(3, 5));

		inptFileField.setValue(inputSpecs.getFileName().getAbsolutePath());
		muaFileField.setValue(muaSpecs.getFileName().getAbsolutePath());
		pamFileField.setValue(pamSpecs.getFileName().getAbsolutePath());

		JButton saveButton = new JButton("Apply changes");
		saveButton.addActionListener(this);

		// The cancel button is the default button, so pressing Enter cancels rather than applying
		// the changes.
		JButton cancelButton = new JButton(CyflexLib.setupDisposable(dialog, null));
		dialog.getRootPane().setDefaultButton(cancelButton);

		mainPanel.add(CyflexLib.createSaveCancelBox(saveButton, cancelButton));
		dialog.pack();
		CyflexLib.positionDialog(dialog, CyflexLib.getFrame());
		dialog.setVisible(true);
	}

	/**
	 * Builds a subtype such as "suffix:S;prefixes:P" from FileFilterFactory; a null part is left
	 * out, and when both are null the subtype is not set at all.
	 */
	private void setSubtype(FieldDefinition fd, String fileType) {
		StringBuilder sb = new StringBuilder(20);

		String info = FileFilterFactory.getSuffix(fileType);
		if (info != null) {
			sb.append("suffix:");
			sb.append(info);
		}

		info = FileFilterFactory.getPrefixes(fileType);
		if (info != null) {
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append("prefixes:");
			sb.append(info);
		}

		if (sb.length() > 0) {
			fd.subtype = sb.toString();
		}
	}

	/**
	 * Sorts a copy of the records by MMPAMInfo's natural order, so the caller's vector keeps its
	 * order, then stores their list items in PAM component 2 and writes the file.
	 */
	void savePAMData(Vector<MMPAMInfo> values) {
		MMPAMInfo[] localValues = values.toArray(new MMPAMInfo[0]);
		Arrays.sort(localValues);
		Vector<ListItem> localVector = new Vector<ListItem>(localValues.length);
		for (MMPAMInfo info : localValues) {
			localVector.addElement(info.listItem);
		}
		pamSpecs.getMainTier().getSpecComponents()[2].setValues(localVector);
		pamSpecs.writeFile();
	}

	/**
	 * MMInstanceInfo's ordering depends on its static sortingSpecsFile flag, which
	 * MMMediator.saveAction sets only around this call so entries are sorted by their sequence.
	 */
	void saveMUAData(Vector<MMInstanceInfo> values) {
		MMInstanceInfo[] localValues = values.toArray(new MMInstanceInfo[0]);
		Arrays.sort(localValues);
		Vector<ListItem> localVector = new Vector<ListItem>(localValues.length);
		for (MMInstanceInfo info : localValues) {
			localVector.addElement(info.listItem);
		}
		muaSpecs.getMainTier().getSpecComponents()[0].setValues(localVector);
		muaSpecs.writeFile();
	}

}
