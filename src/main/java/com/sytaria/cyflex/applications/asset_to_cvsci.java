/*
 * Writes a text listing of every variable known to the Variables library, grouped under each type
 * name and sorted by name within a type. Each line gives a units-type letter, the variable name,
 * its units and, when a channel is found, the channel and quoted description. The constructor
 * selects PAM or non-PAM naming, opens the output and loads the input file. getAllVariables then
 * writes everything and closes the writer.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.NounName;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Units;
import com.sytaria.cyflex.utilities.UnitsOfMeasure;
import com.sytaria.cyflex.utilities.Variables;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import jcmdline.CmdLineHandler;
import jcmdline.FileParam;
import jcmdline.HelpCmdLineHandler;
import jcmdline.Parameter;
import jcmdline.StringParam;

public class asset_to_cvsci {
	PrintWriter cvsciOut;
	String[][] translations;

	static UnitsOfMeasure unitsOfMeasure;

	public asset_to_cvsci(String use, File inputFile, File outputFile) {
		// Any value other than "pam", in any letter case, selects non-PAM naming.
		boolean usePAM = use.equalsIgnoreCase("pam");
		NounName.setUsePAM(usePAM);
		try {
			cvsciOut = new PrintWriter(new FileWriter(outputFile));
		} catch (Exception e) {
			// If the output cannot be opened, the program exits with status 7.
			e.printStackTrace();
			System.exit(7);
		}
		Variables.setFileName(inputFile.getAbsolutePath());
		Variables.initialize();
	}

	public void getAllVariables() {
		NounName nounName = new NounName();
		for (int i = 0; i < Variables.getTypes().length; i++) {
			cvsciOut.println(Variables.getTypes()[i].typeName);
			System.err.println(Variables.getTypes()[i].typeName);
			String[] variables = getVariables(Variables.getTypes()[i].typeName);
			for (int j = 0; j < variables.length; j++) {
				String keywordInfo[] = new String[3]; // index, channel, description
				keywordInfo[0] = variables[j];
				// A status of -99 means no channel was found; channel and description are then
				// empty, which selects the short line format below.
				int istatus = nounName.setChannel(variables[j]);
				if (istatus != -99) {
					keywordInfo[1] = nounName.getChannel();
					keywordInfo[2] = nounName.getDescription();
				} else {
					keywordInfo[1] = "";
					keywordInfo[2] = "";
				}
				String units;
				// The default is "o"; units type code 0 gives "t" and code 1 gives "p"; unknown
				// units or any other code keep "o".
				String unitsType = "o";
				if (Variables.getTypes()[i].unitsAvailable) {
					units = Variables.variableToUnits(variables[j]);
					// Missing units are fatal, with exit status 7, except for the ALIAS VARIABLES
					// type, where empty units are written.
					if (units == null) {
						if (!Variables.getTypes()[i].typeName.equals("ALIAS VARIABLES")) {
							System.err.println(variables[j]);
							System.err.println("Units is null");
							Thread.dumpStack();
							System.exit(7);
						}
						units = "";
					} else {
						unitsOfMeasure = Units.getUnits(units);
						if (unitsOfMeasure != null) {
							int type = unitsOfMeasure.getTypeCode();
							if (type == 0)
								unitsType = "t";
							else if (type == 1)
								unitsType = "p";
						}
					}
				} else {
					units = "";
				}
				// Names ending in "^" are looked up but never written; others give, for example, "
				// t NAME units CH 'desc'".
				if (!variables[j].endsWith("^")) {
					if (keywordInfo[1] != null && !keywordInfo[1].equals(""))
						cvsciOut.println("   " + unitsType + " " + variables[j] + " " + units + " " + keywordInfo[1] + " '" + keywordInfo[2]
								+ "'");
					else
						cvsciOut.println("   " + unitsType + " " + variables[j] + " " + units);
				}
			}
		}
		cvsciOut.close();
	}

	/**
	 * Returns a sorted copy, leaving the array from getTypeVariables in its given order.
	 */
	private String[] getVariables(String type) {
		String[] unsortedVariables = com.sytaria.cyflex.utilities.Variables.getTypeVariables(type);
		String[] variables = new String[unsortedVariables.length];
		for (int i = 0; i < unsortedVariables.length; i++) {
			variables[i] = unsortedVariables[i];
		}
		Arrays.sort(variables);
		return variables;
	}

	public static void main(String[] args) {
		CyflexLib.initializeUnits();
		String options[] = { "pam", "cyflex" };
		StringParam useParam = new StringParam("use", "Use either pam or cyflex", options, false);
		FileParam inputParam = new FileParam("input_file", "Input file", 65515, false);
		FileParam outputParam = new FileParam("output_file", "Output file", false);
		CmdLineHandler clh = new HelpCmdLineHandler("Convert dump_labels to asset_vars.dat for CVS CI", "asset_to_cvsci",
				"CyFlex to CVS CI", null, new Parameter[] { useParam, inputParam, outputParam });
		clh.parse(args);

		asset_to_cvsci program = new asset_to_cvsci((String) useParam.getValue(), (File) inputParam.getValue(),
				(File) outputParam.getValue());
		program.getAllVariables();
		System.exit(0);
	}
}
