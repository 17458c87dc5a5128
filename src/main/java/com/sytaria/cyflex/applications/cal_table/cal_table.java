package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.StandardMenu;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * cal_table.java
 */
public class cal_table extends SpecFile {

	private CalTableSpecComponent specComponent;

	/**
	 * Constructor: Build the SpecComponents, add them to
	 * the main tier, and initialize the main tier with them.
	 * Fill in the fields in the specCompoent.
	 */
	public cal_table() {
		// The window title passed to the base class is the editor's title.
		super("Calibration Table Editor");

		XMLSpecs xmlSpecs = new XMLSpecs( mediator );
		
		SpecComponent[] specComponents = xmlSpecs.parseXML(
				CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")+"cal_table.xml", 
				null, "", this );
		
		// The main tier must be initialized with the parsed components before the first one is
		// cast and its fields set up.
		getMainTier().initializeSpecComponents( this, specComponents );
		
		// This cast requires cal_table.xml to declare a CalTableSpecComponent first; any other
		// type throws ClassCastException.
		specComponent = (CalTableSpecComponent) specComponents[0];
		specComponent.setupFields();

		setFileSuffix( "tbl" );
	}

	/**
	 * Method to create the spec-specific menubar.
	 *
	 */
	protected StandardMenu createStandardMenu(Mediator mediator) {
		return new LocalStandardMenu( mediator );
	}

	/**
	 * Create and display the GUI for cal_tables
	 */
	public void showGUI() {
		super.showGUI();
		// finishSetup runs only after super.showGUI() has built and shown the frame.
		specComponent.finishSetup();
	}
	
	/**
	 * In the case of reading a real cal file, check its format line before reading it.
	 */
	public void readFile() {
		// A file that does not exist goes straight to the default reader, with no format check.
		if(! getFileName().exists() ) {
			super.readFile();
			return;
		}
		
	
		readErrors = null;		// Forget any errors from earlier reads.
		
		try {
			
			BufferedReader br = new BufferedReader( new FileReader(getFileName()) );
			String format = br.readLine();
			
			// Blank lines and lines starting with "#" (after trimming) are skipped. The first
			// other line is taken as the format line.
			while( format != null ) {
				format = format.trim();
			
				if( ! format.isEmpty() ) {		// If the line is not empty and is NOT a comment, this is the line to use.
					if( ! format.startsWith( "#" )) {
						break;
					};
				}
				
				format = br.readLine();			// Continue looking for the format line.
			}

			br.close();
			
			// Reaching end of file here means the file held only blank or comment lines.
			if( format == null ) {
				addReadError( "Empty calibration file. No data to process." );
				return;
			}
			
			// Actually check the format line.
			if( ! format.equals("@AUG07") && ! format.equals("@JAN10") ) {
				// Only the exact, case-sensitive "@AUG07" or "@JAN10" passes. Any other format
				// line stops the read before super.readFile() loads anything.
				CyflexLib.showMessage( "Not AUG07/JAN10 Format", "This cal file is not in AUG07/JAN10 format.\n" +
						"It can't be processed by this program:\n" +
						"File: " + getFileName() );
				
				return;
			}
			
		} catch( IOException e ) {
			CyflexLib.showMessage( "Error Processing Cal File", "There was an I/O error processing your file:\n" +
					e );
			
			return;
		}

		super.readFile();
	}
	
	/**
	 * Override this function for the purpose of adding the .tbl suffix only.
	 * 
	 * @param fileNameIn Base File Name, either with or without extension.
	 */
	public void setFileName( String fileNameIn ) {
		// ".tbl" is appended only when missing, so "pump" and "pump.tbl" both become "pump.tbl".
		super.setFileName( (fileNameIn.endsWith( ".tbl" )) ? fileNameIn : fileNameIn + ".tbl" );
	}
	
	/**
	 * Standard menu whose file selector starts in the cal tables directory.
	 *
	 */
	private class LocalStandardMenu extends StandardMenu {
		/**
		 * Initialize the standard menu for this one object.
		 * 
		 * @param mediator The mediator
		 */
		LocalStandardMenu(Mediator mediator) {
			super(mediator);
			
			// Set up to open existing files in the cal_tables property directory.
			String calTables = SpecFile.getProperty(
					"com.sytaria.cyflex.specfiles.cal_tables" );
			
			// An unset or empty property falls back to "/cell/tables".
			if( calTables == null  ||  calTables.isEmpty() )
				calTables = "/cell/tables";
			
			File dir = new File(calTables);
			if( dir != null )
				fileSelector.setBaseDirectory( dir.getAbsolutePath() );
		}
	}

	/**
	 * Sets up the Cal File Display process.
	 * Invokes the super frame at the end.
	 * 
	 * @param args Command line input
	 */
	public static void main(String[] args) {
		// Library setup runs before the editor is built, because its constructor reads CyflexLib
		// properties.
		CyflexLib.joinLayer("cal_table_editor");
		CyflexLib.initializeUnits();
		CyflexLib.initialize();
		
		cal_table myFile = new cal_table();
		Main.Main(args, myFile, "cal_table.html");
	}
}
