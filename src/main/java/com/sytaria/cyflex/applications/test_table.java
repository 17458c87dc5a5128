/*
 * Edits test table files (suffix ttbl, prefix vrbl, under /specs/gp/vrbls) through a single
 * TestTableComponent that holds the variables, units and rows. showGUI builds an internal or
 * standalone window and installs the standard menu, then reworks it: it adds Validate, swaps the
 * SaveAs handler for one that saves through saveAsAction, and adds Copy, Paste and Renumber Row
 * Index. Writes first call finishEditing so that a cell still being edited is committed. main
 * starts the editor and queues a table resize on the Swing event thread.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.StandardMenu;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.CyflexWindow;
import com.sytaria.cyflex.utilities.FileSelector;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class test_table extends SpecFile {
	TestTableComponent testTableComponent;

    public test_table() {
		super("test_table");
		setDescriptionFile("test_table.def");
        setBaseDirectory("/specs/gp/vrbls");
        setFileSuffix("ttbl");
        setFilePrefixes("vrbl");

        SpecComponent[] specComponents = new SpecComponent[1];
        testTableComponent = new TestTableComponent(this);
        specComponents[0] = testTableComponent;
        getMainTier().initializeSpecComponents(this, specComponents);
    }

	public void showGUI() {
		CyflexWindow window;
		Box mainBox = Box.createVerticalBox();
		// When internal, a JInternalFrame is wrapped for embedding in another window; otherwise a
		// frame created by CyflexLib is wrapped as a top-level window.
		if (internal) {
			JInternalFrame iFrame = new JInternalFrame("", true, true, true, true);
			window = new CyflexWindow(iFrame);
		} else {
			CyflexLib.createFrame("");
			window = new CyflexWindow(CyflexLib.getFrame());
		}
		// The window goes on the mediator before the menu is built, because updateMenuBar reads
		// the menu bar back through mediator.getWindow().
		mediator.setWindow(window);

		// Get this frame going.
		window.setTitle(title);
		window.add(mainBox);

		// Create the menu bar.
		StandardMenu standardMenu = new StandardMenu(mediator);
		standardMenu.createMenu(this);

		// Must follow createMenu, since it looks up menus 0 and 1 by index on the menu bar that
		// call built.
		updateMenuBar();
		mainBox.add(mediator.createCurrentFileField());
		mainBox.add(testTableComponent.getPanel());

		// Show the final product.
		window.pack();
		window.setVisible(true);
	}

	public void writeFile() {
		// Commits any cell still being edited so its value is included in what super.writeFile
		// writes.
		testTableComponent.finishEditing();
		super.writeFile();
	}

	/**
	 * Update the menu bar with the standard menu item actions.
	 */
	private void updateMenuBar() {
		// Add the Validate menu option.
		addValidateMenuItem(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					testTableComponent.checkValidation();
				}
			}
		);

		// Change the SaveAs action, so that we finish editing & set fileSaved
		// only if the action is successful.
		JMenuBar menuBar = mediator.getWindow().getJMenuBar();
		JMenu menu = menuBar.getMenu(0);
		JMenuItem menuItem;
		// Every existing SaveAs listener is removed, so only saveAsAction runs and the saved flag
		// is set only after a file is chosen and written.
		for (int i = 0; i < menu.getItemCount(); i++) {
			menuItem = menu.getItem(i);
			if (menuItem.getText().equals("SaveAs")) {
				for (ActionListener l : menuItem.getActionListeners()) {
					menuItem.removeActionListener(l);
				}
				menuItem.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							saveAsAction();
						}
					}
				);
			}
		}

		// Add the copy and paste actions.
		menu = menuBar.getMenu(1);
		menuItem = new JMenuItem("Copy");
		menuItem.setAccelerator(KeyStroke.getKeyStroke('C',
			java.awt.event.InputEvent.CTRL_MASK));
		menuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					testTableComponent.copy();
				}
			}
		);
		menu.add(menuItem);

		menu = menuBar.getMenu(1);
		menuItem = new JMenuItem("Paste");
		menuItem.setAccelerator(KeyStroke.getKeyStroke('V',
			java.awt.event.InputEvent.CTRL_MASK));
		menuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					testTableComponent.paste();
				}
			}
		);
		menu.add(menuItem);

		// Add a menu item for renumbering the rows.
		menuItem = new JMenuItem("Renumber Row Index");
		menuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					testTableComponent.renumber();
				}
			}
		);
		menu.add(menuItem);
	}

	public String validate() {
		return testTableComponent.validate(true);
	}

	private void saveAsAction() {
		testTableComponent.finishEditing();
		FileSelector fileSelector = new FileSelector();
		fileSelector.setTitle("Save As file");
		File file = fileSelector.getSaveFile(
			mediator.getWindow().getContainer());
		// When getSaveFile returns null, nothing is written and the file name and saved flag stay
		// as they were.
		if (file != null) {
			setFileName(file.getAbsolutePath());
			writeFile();
			setFileSaved(true);
		}
	}

	// Resize the window to the given width, limited to its maximum size.
	void setWidth(int width) {
		// Does nothing until a window has been set on the mediator.
		if (mediator == null
			|| mediator.getWindow() == null) {
			return;
		}
		Dimension maximumSize = mediator.getWindow().getMaximumSize();
		Dimension d = mediator.getWindow().getSize();
		// Example: a requested width of 1200 with a maximum width of 1000 gives 1000; the current
		// height is kept unless it exceeds the maximum height.
		d.width = Math.min(width, maximumSize.width);
		d.height = Math.min(d.height, maximumSize.height);
		mediator.getWindow().setSize(d.width, d.height);
	}

	/**
	 * These getters hand back the component's data, since the component owns the table contents.
	 */
	public TestTableRow getVariables() {
		return testTableComponent.getVariables();
	}

	public TestTableRow getUnits() {
		return testTableComponent.getUnits();
	}

	public ArrayList<TestTableRow> getRows() {
		return testTableComponent.getRows();
	}

    public static void main(String[] args) {
		CyflexLib.joinLayer("test_table_editor");
		CyflexLib.initialize();
		CyflexLib.processStandardOptions(args);
		final test_table testTableProgram = new test_table();
		Main.Main(args, testTableProgram, "test_table.html");
		// doResize is queued to run later on the Swing event thread, after these calls in main
		// have returned.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					testTableProgram.testTableComponent.doResize();
				}
			}
		);
	}
}
