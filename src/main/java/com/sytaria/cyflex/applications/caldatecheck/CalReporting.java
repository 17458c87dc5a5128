package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SendMail;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Produces either printed output or dialogs for reporting cal info.
 *
 */
public class CalReporting {
	private CalDateCheckMediator mediator;

	private Date now = new Date();
	private File tablesDirectory = null;
	private int pendingDays;
	private String outOfCalDescription;
	private String outOfCalTitle;
	private Vector<CalDateCheckCalRecord> outOfCalibration;
	private Vector<CalDateCheckCalRecord> pendingCalibration;

	/**
	 * @param mediator caller
	 * @param pendingCalibration records of calibration files expiring within pendingDays
	 * @param outOfCalibration records of calibration files expired at CREATION TIME
	 * @param pendingDays days included in pending calibrations
	 * @param outOfCalTitle title for window displaying out of calibrations
	 * @param outOfCalDescription description for window displaying out of calibrations
	 * @param tablesDirectory where to move out of calibration files 
	 */
	public CalReporting(CalDateCheckMediator mediator, Vector<CalDateCheckCalRecord> pendingCalibration, Vector<CalDateCheckCalRecord> outOfCalibration, int pendingDays, String outOfCalTitle, String outOfCalDescription, File tablesDirectory) {
		this.mediator = mediator;
		this.pendingCalibration = pendingCalibration;
		this.outOfCalibration = outOfCalibration;
		this.pendingDays = pendingDays;
		this.outOfCalTitle = outOfCalTitle;
		this.outOfCalDescription = outOfCalDescription;
		this.tablesDirectory = tablesDirectory;
	}

	/**
	 * Display out of calibration and pending calibration records.
	 * 
	 * @return result value: 0 to continue, 1 to exit normally, 2 or 3 after
	 * an out of calibration decision, 4 on an IO error
	 */
	public int process() {

		String wwid = null;
		// Out-of-calibration records take precedence. The pending list is shown only when nothing
		// is out of calibration.
		if (outOfCalibration.size() > 0) { // If anything is out of calibration...

			// Display the Out of Calibration information

			if (!mediator.isBatch()) { // Interactive

				boolean keepGoing = true;
				// The body runs once, because keepGoing is cleared at the end of the first pass.
				while (keepGoing) {

					// The last argument tells the dialog whether moving files is possible;
					// continueNonOverdue does nothing without a tables directory.
					CalDateCheckOutOfCalDialog dialog = new CalDateCheckOutOfCalDialog(outOfCalibration, outOfCalTitle, outOfCalDescription, (tablesDirectory != null));
					CyflexLib.positionDialog(dialog.dialog, CyflexLib.getFrame().getRootPane());
					dialog.display();
					mediator.batchAction = dialog.getResults();

					// Override

					while (mediator.batchAction == CalDateCheckOutOfCalDialog.CONTINUE_OVERDUE) { // Ask for override information until it is saved

						// Shows the override dialog again until its data is saved. wwid is the
						// first input value of the saved item.
						CalDateCheckOverDueDialog overDueDialog = new CalDateCheckOverDueDialog(mediator);
						if (overDueDialog.isDataSaved()) {

							ListItem item = overDueDialog.getValue();
							wwid = item.inputValues[0];
							break;
						}
					}
					keepGoing = false;
				}

			}

			// Handle the result

			try {
				// In batch mode batchAction is whatever the mediator already holds. Results map
				// TERMINATE to 1, CONTINUE_OVERDUE to 2 and CONTINUE_NON_OVERDUE to 3. Anything
				// else returns 1, and an IOException from moving files returns 4.
				int result = outOfCalProcessing(mediator.pw, mediator.batchAction, wwid);
				if (result == CalDateCheckOutOfCalDialog.TERMINATE) {

					return 1;
				} else if (result == CalDateCheckOutOfCalDialog.CONTINUE_OVERDUE) {

					return 2;
				} else if (result == CalDateCheckOutOfCalDialog.CONTINUE_NON_OVERDUE) {

					return 3;
				} else {

					// Also reached when outOfCalProcessing returns 4 for an unrecognized code.
					mediator.pw.println("Unexpected result: " + result);
					return 1;
				}
			} catch (IOException e) {

				System.err.println("IO error: " + e);
				return 4;
			}

		} else { // Nothing out of calibration...

			if (pendingCalibration.size() > 0) { // Display pending calibrations

				// Only TERMINATE stops the run. Any other result falls through to return 0.
				int result = pendingProcessing(mediator.pw);
				if (result == CalDateCheckOutOfCalDialog.TERMINATE) {

					return 1;
				}
			}
		}

		return 0;
	}

	/**
	 * Process the list of pending calibrations. Display this list to either the batch file 
	 * or user.
	 * 
	 * @param pw place to write the calibrations if running in batch
	 * @return CalDateCheckPendingCalDialog result (0 to terminate, 4 to continue)
	 */
	private int pendingProcessing(PrintWriter pw) {

		int result;
		// Batch mode writes the list to the log and always continues.
		if (mediator.isBatch()) { // Don't display disruptive dialog
			pw.println("\nCalibrations pending in the next " + pendingDays + ":");
			pw.println(CalDateCheckCalRecord.display("Cal date",   "Cal file", null));		
			for (CalDateCheckCalRecord cr : pendingCalibration) {
				pw.println(cr.display());
			}
			result = CalDateCheckOutOfCalDialog.CONTINUE;
		} else { // Dialog with terminate button
			CalDateCheckPendingCalDialog dialog = new CalDateCheckPendingCalDialog(pendingCalibration, pendingDays);
			CyflexLib.positionDialog(dialog.dialog, CyflexLib.getFrame().getRootPane());
			dialog.display();
			result = dialog.getResults();
		}
		return result;
	}

	/**
	 * Write a message to the batch file documenting the decision to continue using out of cal files
	 * and send an email to the calibration guy.
	 * 
	 * @param wwid of the decision maker
	 */
	private void continueOverdue(String wwid) {

		// The log entry is always written, listing every out-of-calibration record and the
		// overriding wwid.
		StringBuilder sb = new StringBuilder(200);
		sb.append("Using past due calibration(s):\n");
		for (CalDateCheckCalRecord cr : outOfCalibration) {
			sb.append(cr.display());
			sb.append("\n");
		}
		sb.append("due to override by ");
		sb.append(wwid);
		sb.append("\n");

		mediator.pw.println(sb.toString());

		// Email is sent only when both the mail server and the email list are non-empty.
		if (mediator.mailServer != null && mediator.mailServer.length() != 0) {

			// Send email

			if (mediator.emailList != null && mediator.emailList.length() != 0) {

				// Format the message

				sb = new StringBuilder(1000);
				// The email carries the test cell number, the current time and the wwid.
				sb.append("Overdue calibrations in use at TC").append(mediator.getTestCellNumber()).append(", ").append(new Date()).append(" by ").append(wwid);

				// Set email parameters and send

				SendMail.setMailServerSession(mediator.mailServer);
				SendMail.sendMail("cal_due_date@company.example", mediator.emailList, "Overdue Calibrations", sb.toString());
			}
		}
	}

	/**
	 * Carry out the caller's decision about the out of calibration files. Write
	 * processing action to log file.
	 * 
	 * @param pw where to print
	 * @param processingCode caller's decision: 0 terminate, 1 move the out of cal files
	 * and continue, 2 continue using the overdue files
	 * @param wwid iff we're supposed to do continueOverdue
	 * @return the processing code handled, or 4 if it was not recognized
	 * @throws IOException
	 */
	private int outOfCalProcessing(PrintWriter pw, int processingCode, String wwid) throws IOException {

		if (processingCode == CalDateCheckOutOfCalDialog.TERMINATE) { // Cancel

			pw.println("Out of date calibrations:");
			for (CalDateCheckCalRecord cr : outOfCalibration) {
				pw.println(cr.display());
			}
			// Closes the writer it was given. From process() that is mediator.pw, so nothing
			// should write to it after a terminate.
			pw.close();
			return CalDateCheckOutOfCalDialog.TERMINATE;
		} else if (processingCode == CalDateCheckOutOfCalDialog.CONTINUE_NON_OVERDUE) { // Continue with nonoverdue only
			continueNonOverdue();
			return CalDateCheckOutOfCalDialog.CONTINUE_NON_OVERDUE;
		} else if (processingCode == CalDateCheckOutOfCalDialog.CONTINUE_OVERDUE) { // Continue using the overdue files
			continueOverdue(wwid);
			return CalDateCheckOutOfCalDialog.CONTINUE_OVERDUE;
		} else {

			System.err.println("Unrecognized processingCode: " + processingCode);
			return 4;
		}
	}

	/**
	 * Move out of calibration files into out_of_cal subdirectory, creating it
	 * if necessary.
	 * 
	 * @throws IOException 
	 */
	private void continueNonOverdue() throws IOException {

		// Without a tables directory no files move and nothing is logged.
		if (tablesDirectory == null) return;

		File out_of_cal = new File(tablesDirectory, "out_of_cal");
		// mkdir is attempted only when out_of_cal is missing. A failed mkdir throws, and process()
		// returns 4.
		if (!out_of_cal.exists() && !out_of_cal.mkdir()) {

			throw new IOException("Failed to create " + out_of_cal.getAbsolutePath());
		}
		mediator.pw.println("Out of calibration files moved to out_of_cal directory:");
		for (CalDateCheckCalRecord cr : outOfCalibration) {
			mediator.pw.println(cr.display());
			File originalFile = new File(tablesDirectory, cr.baseName);
			File renameFile = new File(out_of_cal, cr.baseName);
			// A failed rename throws and stops the loop. Files moved before it stay in out_of_cal.
			if (!originalFile.renameTo(renameFile)) {

				throw new IOException("   UNABLE TO RENAME FILE INTO out_of_cal DIRECTORY.");
			}
		}
	}

}
