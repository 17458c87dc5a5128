/*
 * Edits the "mua_specs" spec file. The constructor parses the component layout from mua_specs.xml
 * and hands the parsed components to the main tier. main joins the window layer, initializes, then
 * starts the editor with "mua_specs.def".
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

public class mua_specs extends SpecFile {

	public mua_specs() {
		super("mua_specs");
		
		XMLSpecs xmlSpecs = new XMLSpecs(mediator);
		SpecComponent[] specComponents = xmlSpecs.parseXML("mua_specs.xml", this);
		ListSpecComponent component = (ListSpecComponent)specComponents[0];
		getMainTier().initializeSpecComponents(this, specComponents);
	}
	
	public static void main(String[] args) {
		CyflexLib.joinLayer("mua_specs_editor");   // get app window layer
		CyflexLib.initialize();

		Main.Main(args, new mua_specs(), "mua_specs.def");
	}

}
