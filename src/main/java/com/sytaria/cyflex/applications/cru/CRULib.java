package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.CyflexExpression;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.util.HashMap;

class CRULib {

	/**
	 * Its default of "-" matches the placeholder that addLocation ignores.
	 */
	private static final FieldDefinition fd = new FieldDefinition.Builder()
			.setDefaultValue("-")
			.setRequired(false)
			.build();

	static void addLocation(String value, FieldType fieldType, HashMap<String, VariableInfo> crossReferences, Location location) {
		// Null, blank and "-" values add nothing.
		if (value == null || value.trim().isEmpty() || value.equals("-")) return;
		value = value.trim();
		// DEFINITION records a definition. EXPRESSION and REFERENCE record references. Other field
		// types are ignored.
		if (fieldType == FieldType.DEFINITION) {
			VariableInfo variableInfo = crossReferences.get(value);
			if (variableInfo == null) {
				variableInfo = new VariableInfo();
				variableInfo.setVariable(value);
				crossReferences.put(value, variableInfo);
			}
			variableInfo.addDefinition(location);
		} else if (fieldType == FieldType.EXPRESSION) {
			String expressionString;
			// Unquoted text is wrapped in double quotes before parsing, so a+b becomes "a+b".
			if (value.startsWith("\"") && value.endsWith("\"")) {
				expressionString = value;
			} else {
				expressionString = "\"" + value + "\"";
			}
			CyflexExpression expression = new CyflexExpression(fd);
			CyflexExpression.ValueType valueType = expression.setValue(expressionString);
			if (valueType == CyflexExpression.ValueType.VARIABLE) {
				VariableInfo variableInfo = crossReferences.get(value);
				if (variableInfo == null) {
					variableInfo = new VariableInfo();
					variableInfo.setVariable(value);
					crossReferences.put(value, variableInfo);
				}
				variableInfo.addReference(location);
			} else if (valueType == CyflexExpression.ValueType.EXPRESSION) {
				CyflexLib.getParser().parseExpression(value);
				for (String l : CyflexLib.getParser().getLiterals()) {
					// Each literal is split at ';': the first part is the name, the second its
					// kind. Only VARIABLE literals not in CRU.ignoreNames are recorded.
					String[] tokens = l.split(";");
					if (tokens[1].equals("VARIABLE")) {
						boolean found = false;
						for (String in : CRU.ignoreNames) {
							if (in.equals(tokens[0])) {
								 found = true;
								 break;
							}
						}
						if (!found) {
							VariableInfo variableInfo = crossReferences.get(tokens[0]);
							if (variableInfo == null) {
								variableInfo = new VariableInfo();
								variableInfo.setVariable(tokens[0]);
								crossReferences.put(tokens[0], variableInfo);
							}
							variableInfo.addReference(location);
						}
					}
				}
			} else {
				// Any other value type is printed to stdout and adds nothing to the map.
				System.out.println(valueType + "\n" + value);
				System.out.println(expression.getErrorMessage());
			}
		} else if (fieldType == FieldType.REFERENCE) {
			VariableInfo variableInfo = crossReferences.get(value);
			if (variableInfo == null) {
				variableInfo = new VariableInfo();
				variableInfo.setVariable(value);
				crossReferences.put(value, variableInfo);
			}
			variableInfo.addReference(location);
		}
	}

}
