/*
 * Command-line entry point that runs the cross-reference processing without a GUI and writes the
 * result to the destination file.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CRUReport {

	private CRU cru;

	/**
	 * The constructor both parses the arguments and runs the whole cross-reference pass.
	 */
	private CRUReport(String[] args) throws Exception {
		cru = new CRU(args);
		cru.process();
	}

	private void process() throws IOException {
		String format = cru.getFormat();
		// A missing or blank format stops the program with exit status 7 before the destination is
		// opened.
		if (format == null || format.trim().isEmpty()) {
			System.err.println("Report can't be generated, format not specified.");
			System.exit(7);
		}
		File destination = cru.getDestination();
		PrintWriter pw = new PrintWriter(new FileWriter(destination));
		GenerateReport gr = new GenerateReport(cru.getCrossReferences(), pw, format);
		gr.process();
	}

	public static void main(String[] args) throws Exception {
		CyflexLib.joinLayer("cru_report");
		CyflexLib.initialize();
		CRUReport program = new CRUReport(args);
		program.process();
		System.exit(0);
	}

}
