/*
 * Installs a menu bar on the given frame with File > Exit and an Edit menu that starts empty.
 * setEditItems fills the Edit menu later with one item per CyFlexFile. Closing the window and
 * choosing Exit both end the JVM.
 */
package com.sytaria.cyflex.applications.cru;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

class CRUMenuBar {

	private JMenu editMenu;

	CRUMenuBar(JFrame frame) {

		frame.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) { exitAction(); }
		});

		// The default close action is disabled, so closing the window is handled only by the
		// listener above.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		// File Menu

		JMenu menu = new JMenu("File");
		menuBar.add(menu);
		JMenuItem menuItem = new JMenuItem("Exit");
		menu.add(menuItem);
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				exitAction();
			}
		});

		// Edit Menu

		editMenu = new JMenu("Edit");
		menuBar.add(editMenu);
	}

	void setEditItems(List<CyFlexFile> files) {
		// Old items are removed first, so repeated calls replace the menu instead of adding to it.
		editMenu.removeAll();
		for (CyFlexFile file : files) {
			Action action = new EditAction(file);
			JMenuItem item = new JMenuItem(action);
			editMenu.add(item);
		}
	}

	/**
	 * Okay to close the window.
	 */
	private void exitAction() {
		System.exit(0);
	}

	static class EditAction extends AbstractAction {
		private CyFlexFile file;

		EditAction(CyFlexFile file) {
			// The label uses only the file name, so two files with the same name in different
			// directories show identical items.
			super("Edit " + file.getFile().getName());
			this.file = file;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			file.invokeEditor();
		}
	}

}
