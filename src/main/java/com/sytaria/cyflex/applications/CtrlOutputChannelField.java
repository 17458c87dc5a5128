/*
 * Edits a control loop's output-channel text through a nested list editor built from
 * CtrlOutputChans.xml: setValue parses text into it and fills its panel, and getValue writes it
 * back as text. getComponent must run first, since it creates both nested lists; valid parses into
 * the second, schema-checked copy so validation leaves the edited one untouched.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JComponent;

public class CtrlOutputChannelField extends Field {
	private ListSpecComponent lsc, lscValidator;
	
	@Override
	public JComponent getComponent() {
		XMLSpecs xmlSpecs = new XMLSpecs(mediator);
		String xmlBase = CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase");
		SpecComponent[] components = xmlSpecs.parseXML(xmlBase+"CtrlOutputChans.xml", null, "");
		lsc = (ListSpecComponent)components[0];
		
		components = xmlSpecs.parseXML(xmlBase+"CtrlOutputChans.xml", "specfiles.xsd", "");
		lscValidator = (ListSpecComponent)components[0];
		
		return lsc.getPanel();
	}

	public void setEnabled(boolean enabled) {
		lsc.setEnabled(enabled);
	}
	
	@Override
	public String getValue() {
		StringWriter sw = new StringWriter();
		lsc.writeFile(new PrintWriter(sw));
		return sw.toString();
	}
	
	@Override
	public void setValue(String value) {
		lsc.readFile(new BufferedReader(new StringReader(value)));
		lsc.populateGUI();
	}
	
	@Override
	public boolean valid(String inString) {
		lscValidator.readFile(new BufferedReader(new StringReader(inString)));
		message = lscValidator.completeValidation();
		return message == null;
	}
	
	boolean isActive() {
		// Any editor state other than "waiting" counts as active; CtrlListSpecComponent then
		// refuses item save and cancel.
		return !lsc.getState().equals("waiting");
	}
}
