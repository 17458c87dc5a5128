package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShowFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import jcmdline.BooleanParam;
import jcmdline.CmdLineHandler;
import jcmdline.FileParam;
import jcmdline.HelpCmdLineHandler;
import jcmdline.IntParam;
import jcmdline.Parameter;
import jcmdline.StringParam;

/**
 * This is the main class for managing calibrations in a particular
 * directory.
 *
 */
public class CalDateCheck {
	/**
	 * Set by processArguments so that main can hand it to the constructor.
	 */
	private static File staticTablesDirectory;				// For reading from the main().
	private static final String HELP_TEXT =
			"Check a directory of calibration files to see if any are\n" +
			"out of calibration or if any have calibrations due.";
	
	private Date now = new Date();
	private File tablesDirectory;
	private int pendingDays;
	private String readErrors;
	private CalDateCheckMediator mediator;
	private Vector<CalDateCheckCalRecord> outOfCalibration;
	private Vector<CalDateCheckCalRecord> pendingCalibration;
	
	/**
	 * Store away relevent variables for later use.
	 */
	public CalDateCheck( File tablesDirectory, CalDateCheckMediator mediator ) {
		this.tablesDirectory = tablesDirectory;
		this.mediator = mediator;
		pendingDays = mediator.pendingDays;
	}
	
	/**
	 * Returns 4 after showing the errors when any cal file failed to read. Otherwise returns
	 * CalReporting's result, which main uses as the exit status.
	 */
	public int process() {
		String wwid = null;
		processCalibrationFiles();
		
		// Any read error stops the run before reporting, so nothing is reported until every file
		// reads cleanly.
		if( readErrors != null ) {
			String[] lines = readErrors.split( "\n" );
			ShowFile showFile = new ShowFile(
					lines, "Errors Reading Cal Files" );
			showFile.setVisible( true );
			
			return 4;
		}
		
		// Ask the user what to do about all the files.
		StringBuilder sb = new StringBuilder( 120 );
		sb.append( "<html><body><p>" +
				"The following cal tables were found " +
				"to be out of date in " + 
				tablesDirectory.getAbsolutePath() + ".<br>Please " +
				"select an action to take.</body></html>" );
		
		CalReporting calReporting = new CalReporting( mediator, pendingCalibration,
				outOfCalibration, pendingDays, "Out of Calibration Files",
				sb.toString(), tablesDirectory );
		
		return( calReporting.process() );
	}
	
	/**
	 * Process each calibration file in the directory.
	 * 
	 * Collect an error string for any errors, noting the file
	 * that was processed.
	 * 
	 * Find any files with calibration dates that have expired.
	 * Set up a Vector at outOfCalibration and pendingCalibration.
	 */
	private void processCalibrationFiles() {
		// Only names ending in ".tbl" are accepted. When ignore-Cyrius is set, names starting with
		// ai_, ao_, di_ or do_ are also dropped.
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept( File dir, String name ) {
				if( ! name.endsWith(".tbl") )
					return false;	// Ignore directories and non-ending with ".tbl"
				
				// Check if ignoring Cyrius Files.
				if( mediator.isIgnoreCyrius()  &&
					(name.startsWith("ai_")  ||
					 name.startsWith("ao_")  ||
					 name.startsWith("di_")  ||
					 name.startsWith("do_")  )) {
					return false;
				}
				
				return true;
			}
		};
	
		// Reset the variable that determines which date represents pending calibration.
		now = new Date();
		// pendingDate is now plus pendingDays. With 7 days, a table due at any point in the coming
		// week counts as pending; Calendar rolls the day over month ends.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( now );
		calendar.add( Calendar.DAY_OF_MONTH , pendingDays );
		Date pendingDate = calendar.getTime();
		
		String[] filenames = tablesDirectory.list( filter );
		StringBuilder sb = new StringBuilder( 200 );
		// Both the error text and the two lists are reset on every run, so results from an earlier
		// run never carry over.
		readErrors = null;
		String tablesDirectoryName = tablesDirectory.getAbsolutePath();
		outOfCalibration = new Vector<CalDateCheckCalRecord>( 10, 5 );
		pendingCalibration = new Vector<CalDateCheckCalRecord>( 10, 5 );
		
		for( String filename : filenames ) {
			// Operate on the file.
			CalDateCheckCalTable calTable = new CalDateCheckCalTable( tablesDirectoryName + "/" + filename,
					mediator );
			String results = calTable.readFile();
			
			// A file that fails to read is only added to the error text and is never classified.
			if( results != null ) {
				sb.append( "\nError reading file: " ).append( filename ).append( "\n" ).append( results );
			} else {
				// Compare the next calibration date with "now" for out of calibration, and 
				// "pendingDate" for pending calibration.
				Date nextCalibration = calTable.getNextCalibration();
				
				// Due before now means out of calibration. Due before pendingDate means pending,
				// which includes a date exactly equal to now. Later dates are not recorded.
				if( nextCalibration.compareTo( now ) < 0 )
					outOfCalibration.addElement( new CalDateCheckCalRecord( nextCalibration, filename,
							mediator.getLinkedName( tablesDirectory, filename )));
				
				else if( nextCalibration.compareTo( pendingDate ) < 0 )
					pendingCalibration.addElement( new CalDateCheckCalRecord( nextCalibration, filename,
							mediator.getLinkedName( tablesDirectory, filename )));
			}
		}
		
		// readErrors stays null when every file read cleanly; process() relies on that.
		if( sb.length() > 0 )
			readErrors = sb.toString();
	}
	
	/**
	 * Process the arguments for this process.
	 * 
	 * Long options:  See the local variables below for option descriptions.
	 * 
	 * @param args Command line arguments
	 */
	private static void processArguments( String[] args, CalDateCheckMediator mediator ) {
		// When an option is absent, the defaults are directory ".", 7 pending days, and batch and
		// ignore-Cyrius off.
		BooleanParam batchParam = new BooleanParam( "batch", 
				"process in batch mode - no GUI" );
		
		BooleanParam ignoreCyriusParam = new BooleanParam( "ignore_cyrius", 
				"Ignore ai_,ao_,di_,do_ calibration files" );
		
		FileParam configParam = new FileParam( "config", "configuration properties file",
				65515, false);
		
		FileParam dirParam = new FileParam( "dir", "directory with calibration table files",
				65527, true );
		
		IntParam daysParam = new IntParam( "days", 
				"days for checking pending calibrations", true );
		
		StringParam outParam = new StringParam( "out", "output destination", true );
		
		CmdLineHandler clh = new HelpCmdLineHandler( HELP_TEXT ,
				"cal_date_check", "Check for out of calibration files", new Parameter[] {
						batchParam, configParam, dirParam, daysParam, outParam,
						ignoreCyriusParam
				} , null );
		
		clh.parse( args );
		
		staticTablesDirectory = (dirParam.getValue() == null) ? 
				new File( "." ) : (File) dirParam.getValue();
		
		mediator.pendingDays = (daysParam.getValue() == null) ? 7 : (Integer) daysParam.getValue();
		mediator.setBatch( (batchParam.getValue() == null) ? false : (Boolean) batchParam.getValue() );
		
		// Loading the config re-reads pendingDays from cal_pending_window_days, replacing the
		// -days value set above. A missing or unloadable config file exits with status 5.
		mediator.setConfigFile( (File) configParam.getValue() );
		
		mediator.setIgnoreCyrius( (ignoreCyriusParam.getValue() == null) ? false : 
			(Boolean) ignoreCyriusParam.getValue() );
	}

	public static void main(String[] args) {
		System.out.println("Started calibration date checking.");

		// Process arguments.
		CalDateCheckMediator mediator = new CalDateCheckMediator();
		CalDateCheck.processArguments( args, mediator );
		
		CyflexLib.createFrame("Dummy Frame");
		
		CalDateCheck calDateCheck = new CalDateCheck( staticTablesDirectory, mediator );
		
		int result = calDateCheck.process();
		
		// pw is created while the config loads. Closing it flushes the report before exit.
		mediator.pw.close();
		
		System.out.println("Completed calibration date checking.");
		// The exit status is 4 for read errors, otherwise CalReporting's code.
		System.exit(result);
	}
}
