package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.ListItem;

import java.util.HashMap;

/**
 * A supplemental class for Cross Reference processing.  This adds in spec file cross reference
 * entries (definition and reference of the variable followed by '.') when the 2nd input value is AVER.
 */
public class pam_specsSupplemental implements Supplemental {

	@Override
	public void processSupplemental(String variable, SpecFileProcessing.SpecField specField, ListItem listItem,
			HashMap<String, VariableInfo> crossReferences, SpecFileLocation specFileLocation) {
		// inputValues needs at least two entries. The match is exact and case-sensitive. For
		// variable "x", "x." is added as both definition and reference.
		if (listItem.inputValues[1].equals("AVER")) {
			CRULib.addLocation(variable + ".", FieldType.DEFINITION, crossReferences, specFileLocation);
			CRULib.addLocation(variable + ".", FieldType.REFERENCE, crossReferences, specFileLocation);
		}
	}

}
