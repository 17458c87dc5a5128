/*
 * Modal dialog over the application frame that hosts an InstanceSearchComponent and forwards
 * selection calls to it. The component is given this dialog so that its select, cancel, close and
 * double-click handlers can dispose it.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.utilities.CyflexLib;

import javax.swing.JDialog;

public class InstanceSearchDialog extends JDialog {
	
	InstanceSearchComponent component;
	
	String instanceNameSelected;	// selected instance name
	
	/**
	 * Pop up a dialog to search and display MUA instances available.
	 */
	public InstanceSearchDialog(MMMediator mediator) {
		
		super(CyflexLib.getFrame(), "Select an Instance Name", true);
		
		this.component = new InstanceSearchComponent(mediator, this);
		
		add(component.getComponent());
		
		pack();
		
	}
	
	public void setSelectedInstanceName(String instanceName) { 
		component.setSelectedInstanceName(instanceName);
	}
	
	public String getInstanceNameSelected() {
	
		// Null when the user cancelled or closed the window.
		return component.getInstanceNameSelected();

	}
	
}
