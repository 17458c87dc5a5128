/*
 * Modal dialog for one variable's cal table showing the current instance, any other variables that
 * share the table, an optional clear button and an instance search. After it closes, the caller
 * reads getInstanceNameSelected. That returns "none" after a confirmed clear, and otherwise
 * whatever the search component selected.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class MMCalTableInstance extends JDialog {
	
	/**
	 * If true, instance being cleared.
	 */
	boolean clearInstanceFlag = false;
	
	InstanceSearchComponent component;

	MMMediator mediator;

	/**
	 * Dialog to select, change or clear the instance of a cal table.
	 */
	public MMCalTableInstance(String variable, String calTable, String currentInstance, MMMediator mediator) {
		
		super(CyflexLib.getFrame(), "Cal Table Instance", true);
		
		this.mediator = mediator;
		
		JPanel panel = new JPanel();
		add(panel);
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new JLabel("Variable: " + variable));
		panel.add(new JLabel(" "));
		panel.add(new JLabel("Current instance: " + currentInstance));
		panel.add(new JLabel(" "));
		Vector<String> variables = mediator.getVariablesForCalTable(calTable);
		// With no referencing variables a warning is shown, but the dialog is still built and
		// usable.
		if (variables.size()==0) {
			CyflexLib.showMessage("Unreferenced Cal Table", 
					"Calibration table " + calTable + "\nappears to be unreferenced.\nThis may be an error.");
		} else if (variables.size()!=1) {
			panel.add(new JLabel("The following variables reference this cal table too."));
			panel.add(new JLabel("Setting / changing the MUA for this will set it for them too."));
			/*
			 * Remove this variable from the ones to display.
			 */
			for (int i = 0; i<variables.size(); i++) {
				// Only the first matching entry is removed; if this variable is not in the list,
				// every referencing variable is shown.
				if (variables.elementAt(i).equals(variable)) {
					variables.remove(i);
					break;
				}
			}
			/*
			 * Sort list of other variables and display
			 */
			String [] vars = variables.toArray(new String[0]);
			Arrays.sort(vars);
			Box box = Box.createHorizontalBox();
			panel.add(box);
			box.add(Box.createHorizontalGlue());
			JList<String> list = new JList<String>(vars);
			box.add(new JScrollPane(list));
			list.setVisibleRowCount(5);
			// The prototype value fixes the list's cell width regardless of the names it holds.
			list.setPrototypeCellValue("MMMMMMMMMMMMMMMMMMMMMMMM");
			box.add(Box.createHorizontalGlue());
		} else {
			panel.add(new JLabel("This is the only variable referencing this calibration file."));
		}
		panel.add(new JLabel(" "));

		/*
		 * Add button to clear the instance, if it isn't already cleared.
		 */
		if (currentInstance != null && !currentInstance.trim().equalsIgnoreCase("none")) {
			JButton clearInstanceButton = new JButton("Clear Instance");
			panel.add(clearInstanceButton);
			clearInstanceButton.setToolTipText("Clear this instance name from the calibration table.");
			clearInstanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearInstance();
				}
			});
			panel.add(new JLabel(" "));
		}

		// Added after the clear button so it appears below it; the component disposes this dialog
		// on select or cancel.
		component = new InstanceSearchComponent(mediator, this);
		panel.add(component.getComponent());
		
		pack();

	}
	
	/**
	 * The user wants to clear the instance name.
	 */
	private void clearInstance() {
		int reply = CyflexLib.confirmMessage("Confirm Clearing", "Do you really wish to clear this instance\nname from this calibration table?\n" +
				"This clears it for any other labels referencing\nthis calibration table.");
		// Only a reply of 0 sets the flag and closes; any other reply leaves the dialog open and
		// unchanged.
		if (reply==0) {
			clearInstanceFlag = true;
			dispose();
		}
	}
	
	/**
	 * Return the instance name selected.  This can be null.
	 */
	public String getInstanceNameSelected() {
		// The clear flag takes priority over any selection made in the search table.
		return clearInstanceFlag? "none" : component.getInstanceNameSelected();
	}

}
