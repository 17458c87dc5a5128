/*
 * Edits ra_specs files whose components are parsed from ra_specs.xml in the xmlBase directory and
 * checked against specfiles.xsd.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.BufferedReader;

public class ra_specs extends SpecFile {
	/**
	 * Instance initializers run after super("ra_specs") returns, so this array is already filled
	 * when the constructor body registers it with the main tier.
	 */
	SpecComponent[] specComponents = (new XMLSpecs(mediator)).parseXML(
		CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") +
		"ra_specs.xml", "specfiles.xsd", "", this);

	/***********************************************************************<br>
	 * Constructor
	 **********************************************************************/
	public ra_specs() {
		super("ra_specs");
		getMainTier().initializeSpecComponents(this, specComponents);
	}

	public void readFile(BufferedReader inFile) {
		// Each non-null component is cleared and then reads its own part of the file from the one
		// shared reader, in main-tier order; whatever remains is passed to readTail.
		for (SpecComponent currentComponent : mainTier.getSpecComponents()){
				if (currentComponent == null) {
					continue;
				}
				currentComponent.clear();
				currentComponent.readFile(inFile);
		}

		readTail(inFile);
	}

	public static void main(String[] args) {
		CyflexLib.joinLayer("ra_specs_editor");
		CyflexLib.initialize();
		Main.Main(args, new ra_specs(), "ra_specs.def");
	}
}
