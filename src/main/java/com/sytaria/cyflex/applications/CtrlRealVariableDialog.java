/*
 * Edits a real-variable setting stored as one string of three space-separated tokens: display
 * precision, history active (NO or YES) and history tolerance. setValue splits an incoming string
 * across the three input controls and fills any gaps with defaults. createDialog lays the controls
 * out with Save and Cancel buttons. saveAction rejects a blank precision or tolerance; otherwise
 * it joins the three values with single spaces into value and disposes the dialog, and getValue
 * then returns that string.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.ComponentInputVerifier;
import com.sytaria.cyflex.specfiles.Dialog;
import com.sytaria.cyflex.specfiles.ValidatorFactory;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SpringUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class CtrlRealVariableDialog extends Dialog {
	JTextField displayPrecision;
	JComboBox<String> historyActive;
	JTextField historyTolerance;
	
	public CtrlRealVariableDialog() {
		init();
	}

	public CtrlRealVariableDialog(String title) {
		super(title);
		init();
	}
	
	private void init() {
		displayPrecision = new JTextField(5);
		historyActive = new JComboBox<String>(new String[]{"NO", "YES"});
		historyTolerance = new JTextField(10);
	}
	
	/**
	 * Attaches the positive-integer and double verifiers. This runs from createDialog, where
	 * dialog is already in use, because each verifier is handed that dialog.
	 */
	private void initDialog() {
		displayPrecision.setInputVerifier(new ComponentInputVerifier(displayPrecision,
				ValidatorFactory.getPositiveIntegerValidator(),dialog));
		historyTolerance.setInputVerifier(new ComponentInputVerifier(historyTolerance,
				ValidatorFactory.getDoubleValidator(),dialog));
	}

	protected JDialog createDialog() {
		initDialog();
		dialog.setTitle(title);
		dialog.setResizable(false);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));    	
		dialog.add(panel);
		
		JPanel springPanel = new JPanel(new SpringLayout());
		panel.add(springPanel);
		
		// First Row
		springPanel.add(new JLabel("Display Precision", SwingConstants.TRAILING));
		springPanel.add(displayPrecision);

		// Second row
		springPanel.add(new JLabel("History Active", SwingConstants.TRAILING));
		springPanel.add(historyActive);
		
		// Third row
		springPanel.add(new JLabel("History Tolerance", SwingConstants.TRAILING));
		springPanel.add(historyTolerance);

		// Three rows by two columns, matching the label/control pairs added above in that order,
		// so adding a row means changing the row count here too.
		SpringUtilities.makeCompactGrid(springPanel, 3, 2, 5, 5, 3, 10);
		
		// Save / Cancel
		JButton saveButton = new JButton("Save");
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				saveAction();
			}
		});
		// Save becomes the default button, so pressing Enter in a field triggers saveAction.
		dialog.getRootPane().setDefaultButton(saveButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}
		});
		panel.add(CyflexLib.createSaveCancelBox(saveButton, cancelButton));
		
		//display it
		dialog.pack();
		CyflexLib.positionDialog(dialog);
		return dialog;
	}
	
	protected void saveAction() {
		// Validate all entered data
		StringBuilder sb = new StringBuilder(40);
		String s = displayPrecision.getText().trim();
		if(s.equals(""))
			sb.append("You must enter a display precision.\n");
		s = historyTolerance.getText().trim();
		if(s.equals(""))
			sb.append("You must enter a history tolerance.\n");
		// Both blank checks run before this return, so the message lists every missing value at
		// once.
		if(sb.length() > 0) {
			CyflexLib.showMessage("Missing Data", sb.toString(), dialog);
			return;
		}
		
		// Generate the output string
		sb = new StringBuilder(40);
		int index = historyActive.getSelectedIndex();
		
		// The texts are appended as typed; for example, precision 3, YES and tolerance 0.5 give "3
		// YES 0.5".
		sb.append(displayPrecision.getText());
		sb.append(" ");
		sb.append(historyActive.getItemAt(index));
		sb.append(" ");
		sb.append(historyTolerance.getText());
		
		value = sb.toString();
		// Send the value back
		dialog.dispose();
	}
	
	protected void cancelAction() {
		dialog.dispose();
	}
	
 	public void setValue(String value) {
 		super.setValue(value);
 		String[] s = value.trim().split(" +");
 		// Missing tokens fall back to defaults, so "2" gives precision 2, NO and tolerance 5. A
 		// blank value splits to one empty token, so precision also falls back to 1.
 		displayPrecision.setText(s.length<1 ? "1" : s[0].length() > 0 ? s[0] : "1");
 		historyActive.setSelectedItem(s.length<2 ? "NO" : s[1]);
 		historyTolerance.setText(s.length<3 ? "5" : s[2]);
 	}
	
	public String getValue() {
		return value;
	}
}
