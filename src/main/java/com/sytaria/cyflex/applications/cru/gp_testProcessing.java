/*
 * Accepts only the "gp_test" file type; it builds an editor with dump-label arguments and wraps it
 * in a gp_testFile. The read results go into errors and the file into files.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.gp_test.gp_testEditor;

import java.io.File;
import java.util.List;

public class gp_testProcessing extends FileProcessing {
	
	gp_testProcessing() {}

	@Override
	public boolean inputFile(String fileType, String fileName, List<CyFlexFile> files, List<String> errors) {
		if (!fileType.equals("gp_test"))
			return false;
		String [] args = {fileName, "-dump_labels", "dump_labels.dat"};
		gp_testEditor gp_test = new gp_testEditor(args);
		gp_testFile file = new gp_testFile(gp_test);
		file.setFile(new File(fileName));
		errors.addAll(file.readFile());
		files.add(file);
		return true;
	}

}
