/*
 * A list-based spec component built from the given field definitions; its readFile override reads
 * nothing and leaves the list unchanged.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListSpecComponent;

import java.io.BufferedReader;

public class StringEngineSpecsComponent extends ListSpecComponent {
	public StringEngineSpecsComponent(FieldDefinition[] fieldDefinitions) {
		super(fieldDefinitions);
	}

	public void readFile(BufferedReader inFile) {
	}
}
