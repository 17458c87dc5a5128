/*
 * Reads the er_specs keyword table once, at construction, and then loads er_specs input files.
 * Each spec_field element in er_specs_cru.xml gives a keyword, a field type and a 0-origin field
 * number. The resulting array is passed, as the same array object, to every er_specsFile this
 * processor creates, whose parseVariables uses it to pick values out of each keyword's rows.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.applications.er_specs;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.XMLHelper;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class er_specsProcessing extends FileProcessing {

	private er_specsSpec[] specs;

	er_specsProcessing() {
		getKeywordInfo();
	}

	private void getKeywordInfo() {
		XMLHelper helper = new XMLHelper();
		Document document = helper.getDocument(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
				+ "er_specs_cru.xml", null);
		if (document == null) {
			System.err.println(helper.getErrors());
			// Without the keyword table, the helper's errors are printed and the process ends with
			// exit status 7.
			System.exit(7);
		}
		Element element = document.getDocumentElement();
		// Matches spec_field elements at any depth below the root, in document order, and the
		// array keeps that order.
		NodeList nodeList = element.getElementsByTagName("spec_field");
		specs = new er_specsSpec[nodeList.getLength()];
		for (int i = 0; i < specs.length; i++) {
			element = (Element) nodeList.item(i);
			// The type is upper-cased before lookup, and field must be a decimal integer; a
			// non-numeric value throws NumberFormatException out of the constructor.
			specs[i] = new er_specsSpec(element.getAttribute("keyword"),
					FieldType.findType(element.getAttribute("type").toUpperCase()),
					Integer.parseInt(element.getAttribute("field")));
		}
	}

	/**
	 * Accepts only the exact type "er_specs". The file is read here, before er_specsFile is built,
	 * and is added to files even when read errors were reported.
	 */
	public boolean inputFile(String fileType, String fileName, List<CyFlexFile> files,
			List<String> errors) {
		if (!fileType.equals("er_specs")) {
			return false;
		}
		String[] args = new String[1];
		args[0] = fileName;
		er_specs erSpecs = new er_specs(args);
		erSpecs.setFileName(fileName);
		erSpecs.readFile();
		List<String> localErrors = erSpecs.getReadErrors();
		if (localErrors != null && localErrors.size() > 0) {
			errors.add("");
			errors.add("Input errors for " + fileName);
			errors.addAll(localErrors);
		}
		er_specsFile file = new er_specsFile(erSpecs, specs);
		file.setFile(new File(fileName));
		files.add(file);
		return true;
	}

	/**
	 * One entry of the keyword table: rows under this keyword contribute the value at fieldNumber,
	 * recorded with fieldType.
	 */
	public static class er_specsSpec {
		String keyword;
		FieldType fieldType;
		// 0-origin field number
		int fieldNumber;

		er_specsSpec(String keyword, FieldType fieldType, int fieldNumber) {
			this.keyword = keyword;
			this.fieldType = fieldType;
			this.fieldNumber = fieldNumber;
		}
	}

}
