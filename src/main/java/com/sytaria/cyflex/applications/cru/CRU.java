/*
 * Builds a cross-reference of variables found in CyFlex files. The constructor reads the
 * input-list file, the destination and the format from the command line, then builds a Mediator
 * and the file-type handlers. process() gathers files in two stages: first a fixed set of standard
 * files from the cell and cyflex directories, then each line of the input list, passed along a
 * chain of handlers. Every handler appends to the shared cyflexFiles and errors lists. A final
 * pass fills one shared map of VariableInfo, keyed by name, from every file.
 */
package com.sytaria.cyflex.applications.cru;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jcmdline.CmdLineHandler;
import jcmdline.FileParam;
import jcmdline.HelpCmdLineHandler;
import jcmdline.Parameter;
import jcmdline.StringParam;

public class CRU {

	static final String[] ignoreNames = {"BLUE", "GREEN", "CYAN", "RED", "MAGENTA", "YELLOW", "WHITE", "TRUE", "FALSE"};

	private static final String HELP_TEXT =
		    "This program parses CyFlex spec files and produces a cross-reference list of variables." ;

	private List<CyFlexFile> cyflexFiles;
	private cuty_specsProcessing cuty_specs;
	private er_specsProcessing er_specs;
	private File destination;
	private File inputFile;
	gp_testProcessing gp_test;
	private HashMap<String, VariableInfo> crossReferences;
	private List<String> errors;
	private Mediator mediator;
	private SimpleFileProcessing simpleFileProcessing;
	private SpecFileProcessing specFileProcessing;
	private String format;

	/**
	 * Arguments are parsed first, then the Mediator is built, and the handlers that take it are
	 * built after that.
	 */
	public CRU(String[] args) {
		processArguments(args);
		mediator = new Mediator(this);
		simpleFileProcessing = new SimpleFileProcessing();
		specFileProcessing = new SpecFileProcessing(mediator);
		gp_test = new gp_testProcessing();
		er_specs = new er_specsProcessing();
		cuty_specs = new cuty_specsProcessing(mediator);
	}

	/**
	 * Copies the input list, destination and format into fields; the format parameter accepts only
	 * "csv" or "html".
	 */
	private void processArguments(String[] args) {
		FileParam  destinationParam = new FileParam( "destination_file", "Output file of cross-reference information.", true);
		FileParam inputParam = new FileParam( "input_files", "File containing list of files to process.", 65515, false);
		StringParam formatParam = new StringParam("format", "Format of report - csv or html.", new String[] {"csv", "html"}, true);
		CmdLineHandler clh = new HelpCmdLineHandler( HELP_TEXT, "CRU", "Cross-Reference Utility.", new Parameter[] {inputParam, destinationParam, formatParam}, null);
		clh.parse(args);
		inputFile = (File)inputParam.getValue();
		format = (String)formatParam.getValue();
		destination = (File)destinationParam.getValue();
	}

	/**
	 * The lists are rebuilt on each call, and the standard files are added before the listed ones.
	 * The two loops stay separate so that each file's cleanup runs only once the map holds entries
	 * from every file.
	 */
	public void process() throws Exception {
		cyflexFiles = new ArrayList<>(20);  // Will be returned for GUI
		errors = new ArrayList<>(50);
		processStandardFiles();
		inputFiles();
		crossReferences = new HashMap<>();
		for (CyFlexFile cyFlexFile : cyflexFiles) {
			cyFlexFile.parseVariables(crossReferences);
		}
		for (CyFlexFile cyFlexFile : cyflexFiles) {
			cyFlexFile.cleanup(crossReferences);
		}
	}

	/**
	 * site_special and cell_special are looked for only in the cell directory; the other three go
	 * through findFile. A file that is absent is skipped without recording an error.
	 */
	private void processStandardFiles() {
		File file = new File(mediator.getFindCyflexFile().getFile("cell"), "site_special");
		if (file.exists()) {
			process(file,"site_special");
		}
		file = new File(mediator.getFindCyflexFile().getFile("cell"), "cell_special");
		if (file.exists()) {
			process(file,"cell_special");
		}
		file = findFile("logi_specs");
		if (file != null) {
			process(file, "logi_specs");
		}
		file = findFile("display_strings");
		if (file != null) {
			process(file, "display_strings");
		}
		file = findFile("perf_labels");
		if (file != null) {
			process(file, "perf_labels");
		}
	}

	/**
	 * The cyflex directory takes precedence over the cell directory; returns null when neither has
	 * the file.
	 */
	private File findFile(String filename) {
		File file = new File(mediator.getFindCyflexFile().getFile("cyflex"), filename);
		if (file.exists()) {
			return file;
		}
		file = new File(mediator.getFindCyflexFile().getFile("cell"), filename);
		return file.exists() ? file : null;
	}

	private void process(File file, String type) {
		simpleFileProcessing.inputFile(type, file.getAbsolutePath(), cyflexFiles, errors);
	}

	/**
	 * Each non-comment, non-blank line must hold exactly a file type and a file name separated by
	 * spaces. For example, "  gp_test   run.gp " trims and splits into two tokens, while a third
	 * token makes the line an error.
	 */
	private void inputFiles() {
		try {
			BufferedReader br = new BufferedReader( new FileReader( inputFile));
			String line = br.readLine();
			while (line != null) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {   // Skip comment and blank lines
					String[] tokens = line.trim().split(" +");
					if (tokens.length != 2) {
						errors.add("Invalid input line: " + line.trim());
						errors.add("   File type and file name are required.");
						// The next line is read before continue; without it the loop would test
						// the same line forever.
						line = br.readLine();
						continue;
					}
					// A handler that returns false passes the line on to the next one, so the
					// first handler returning true claims it. If all four refuse, the line is
					// reported as unrecognized.
					if (!er_specs.inputFile(tokens[0],tokens[1], cyflexFiles, errors)) {
						if (!specFileProcessing.inputFile(tokens[0],tokens[1], cyflexFiles, errors)) {
							if (!gp_test.inputFile(tokens[0],tokens[1], cyflexFiles, errors)) {
								if (!cuty_specs.inputFile(tokens[0],tokens[1], cyflexFiles, errors)) {
									errors.add("Unrecognized file type: " + line);
								}
							}
						}
					}
				}
				line = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			errors.add("Unable to read input file list " + inputFile + ": " + e.getMessage());
		}
	}

	/**
	 * cyflexFiles, crossReferences and errors stay null until process() has run.
	 */
	public List<CyFlexFile> getCyflexFiles() {
		return cyflexFiles;
	}

	public File getDestination() {
		return destination;
	}

	public HashMap<String, VariableInfo> getCrossReferences() {
		return crossReferences;
	}

	public List<String> getErrors() {
		return errors;
	}

	public Mediator getMediator() {
		return mediator;
	}

	public String getFormat() {
		return format;
	}

}
