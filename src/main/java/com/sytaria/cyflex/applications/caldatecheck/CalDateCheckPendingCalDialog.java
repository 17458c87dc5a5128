package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog listing calibrations that will expire soon. The user chooses Terminate or Continue,
 * and the choice is read with getResults() after display() returns.
 */
public class CalDateCheckPendingCalDialog {
	/**
	 * Keeps its initial value if the dialog is closed without pressing either button.
	 */
	private int results = 0;

	// Dialog, no intermediate parent

	JDialog dialog = new JDialog(CyflexLib.getFrame(), "Pending Calibrations", true);

	/**
	 * Read only list of calibration files which will be expired within a specified
	 * number of days.
	 * 
	 * @param pendingCal
	 *            records to be listed
	 * @param days
	 *            number of days within which records will become expired
	 */
	public CalDateCheckPendingCalDialog(Vector<CalDateCheckCalRecord> pendingCal, int days) {

		// Main panel

		JPanel panel = new JPanel();
		dialog.add(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(new JLabel("Calibrations pending in next " + days + " days"));

		// List of pending calibrations

		Vector<String> listEntries = new Vector<>(pendingCal.size());
		Date now = new Date();
		// The heading row is the first list entry. It goes through the same display formatter as
		// the records, and the monospaced font set below keeps its columns aligned with them.
		listEntries.addElement(CalDateCheckCalRecord.display("Cal date",   "Cal file", null)); // Heading
		for (CalDateCheckCalRecord cr : pendingCal) {
			listEntries.addElement(cr.display());
		}
		JList<String> list = new JList<>(listEntries);
		list.setFont(new Font("Monospaced", Font.PLAIN, list.getFont().getSize()));
		panel.add(new JScrollPane(list));

		// Buttons

		JButton terminateButton = new JButton("Terminate");
		JButton continueButton = new JButton("Continue");
		panel.add(CyflexLib.createSaveCancelBox(terminateButton, continueButton));

		terminateButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				results = CalDateCheckOutOfCalDialog.TERMINATE;
				dialog.dispose();
			}
		});

		continueButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				results = CalDateCheckOutOfCalDialog.CONTINUE;
				dialog.dispose();
			}
		});
		// Pressing Enter selects Terminate.
		dialog.getRootPane().setDefaultButton(terminateButton);

		dialog.pack();
	}
	/**
	 * Display the dialog and return after the user takes action and the dialog is
	 * closed.
	 */
	public void display() {

		// The dialog is modal, so this blocks until a button listener disposes it. Results are
		// final only after this returns.
		dialog.setVisible(true);
	}

	/**
	 * The results code produced after the dialog is closed.
	 * 
	 * @return results
	 */
	int getResults() {

		return results;
	}

}
