/*
 * Builds the MUA manager menu from the standard spec-file menu, using a placeholder co_specs only
 * to supply the title and help file, then reshapes it. adjustMenu renames Open to "Files ..." and
 * SaveAs to "Validate", removes Display and the general comments item, and appends the status,
 * reports and Exit items. actionPerformed handles About, Help, Save, the reports page and the
 * status command, and passes any other command on to StandardMenu.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.cui.DisplayShellResults;
import com.sytaria.cyflex.specfiles.StandardMenu;
import com.sytaria.cyflex.specfiles.co_specs;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShellResult;
import com.sytaria.cyflex.utilities.ShowHTML;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

@SuppressWarnings("serial")
class MMMenuBar extends StandardMenu {

	File					helpFile;
	private MMMediator		mediator;

	MMMenuBar(MMMediator mediator) {
		super(mediator);
		this.mediator = mediator;

		// create a dummy spec file to use to build menu
		co_specs dummySpecFile = new co_specs();
		dummySpecFile.setTitle("MUA Manager");
		dummySpecFile.setHelpFile("mua_manager.html");
		// The help file is taken from the placeholder so the Help handler can open it later.
		this.helpFile = dummySpecFile.getHelpFile();

		// adjustMenu must run after createMenu because it edits the items createMenu placed on the
		// window's menu bar.
		super.createMenu(dummySpecFile);
		adjustMenu();
	}

	protected void exitAction() {
		this.mediator.exitAction();

	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		if (command.equals("About")) {
			CyflexLib.showMessage("About ...", "This program managers MUA related information", this.mediator.getWindow().getContainer());
		} else if (command.equals("Help")) {
			ShowHTML showHTML = new ShowHTML(this.helpFile, "MUA Manager");
			showHTML.setVisible(true);
		} else if (command.equals("Save")) {
			this.mediator.saveAction();
		} else if (command.equals("MUA web reports")) {
			CyflexLib.openURLinBrowser("http://mua-reports.example:8080/mua_reports/MUAReports");
		} else if (command.equals("Run MUA status")) {
			// A null result means the command could not be run; otherwise its output is shown
			// whatever its exit code.
			ShellResult results = this.mediator.getFacade().executeShell("mua_status", true);

			if (results == null) {
				CyflexLib.showMessage("Execution Failure", "Failed to execute command.");
				return;
			}
			DisplayShellResults dialog = new DisplayShellResults(results);
			CyflexLib.positionDialog(dialog, CyflexLib.getFrame());
			dialog.setVisible(true);
		} else {
			super.actionPerformed(e);
		}
	}

	private void adjustMenu() {
		JMenuBar menuBar = this.mediator.getWindow().getJMenuBar();
		JMenu menu = menuBar.getMenu(0);
		// Renamed items get an extra listener that goes to the mediator and are put back at the
		// same index.
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item.getText().equals("Open")) {
				item.setText("Files ...");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MMMenuBar.this.mediator.changeFiles();
					}
				});
				menu.add(item, i);
			} else if (item.getText().equals("SaveAs")) {
				item.setText("Validate");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MMMenuBar.this.mediator.validateAction();
					}
				});
				menu.add(item, i);
			} else if (item.getText().equals("Display")) {
				menu.remove(item);
			}
		}
		// Removes the item at index 3 as it stands after the loop, expected to be a separator,
		// before new items go at the end.
		menu.remove(3); // remove separator
		menu.addSeparator();

		// Run MUA status is added only with a facade, because its handler executes the command
		// through it.
		if (this.mediator.getFacade() != null) {
			JMenuItem item = new JMenuItem("Run MUA status");
			item.addActionListener(this);
			menu.add(item);
		}

		JMenuItem item = new JMenuItem("MUA web reports");
		item.addActionListener(this);
		menu.add(item);

		menu.addSeparator();
		item = new JMenuItem("Exit");
		item.addActionListener(this);
		menu.add(item);
		
		// In the second menu only the first matching item is removed, and the scan stops there.
		menu = menuBar.getMenu(1);
		for (int i = 0; i < menu.getItemCount(); i++) {
			item = menu.getItem(i);
			if (item.getText().equals("Edit general file comments ...")) {
				menu.remove(item);
				break;
			}
		}
		
	}

}
