/*
 * Builds the control spec editor. It loads the components from an XML definition and gives each
 * field from TR to OL variable options its own real-variable dialog and field. It then sets up the
 * fields, shows four list lines and hands the components to the main tier. main joins the editor
 * layer, initializes the library and starts the editor with its definition file.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

public class ctrl_specs extends SpecFile {

	public ctrl_specs() {
		super("ctrl_specs");
		XMLSpecs xmlSpecs = new XMLSpecs(this.mediator);
		SpecComponent[] specComponents = xmlSpecs.parseXML(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
				+ "ctrl_specs.xml", "specfiles.xsd", "", this);
		ListSpecComponent listSpecComponent = (ListSpecComponent) specComponents[0];

		// The range is inclusive and uses the enum indexes, so every field between TR and OL
		// options is replaced as well.
		for (int i = CtrlListSpecComponent.FieldIndex.TR_VARIABLE_OPTIONS.index; i <= CtrlListSpecComponent.FieldIndex.OL_VARIABLE_OPTIONS.index; i++) {
			CtrlRealVariableDialog dialog = new CtrlRealVariableDialog(listSpecComponent.fields[i].label);
			listSpecComponent.fields[i].field = new CtrlRealVariableField(dialog, 20, "Set");
		}
		listSpecComponent.setupFields();
		listSpecComponent.getSpecList().setDisplayedLines(4);
		this.getMainTier().initializeSpecComponents(this, specComponents);
	}

	public static void main(String[] args) {
		CyflexLib.joinLayer("ctrl_specs_editor");
		CyflexLib.initialize();
		ctrl_specs myFile = new ctrl_specs();
		Main.Main(args, myFile, "ctrl_specs_new.def");
	}
}
