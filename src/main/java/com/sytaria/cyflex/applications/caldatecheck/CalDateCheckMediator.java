package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.specfiles.Mediator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Cal Date Check Mediator.
 * 
 * 1) Holds on to the defaults that will get loaded up early on.
 * 2) Allows access to those properties across the application.
 * 3) Holds command line values
 *
 */
public class CalDateCheckMediator extends Mediator {
	
	private static final String CAL_DATE_FILE = "/cell/Cyrius/data/cal_due_dates.txt";
	
	// Batch processing parameters.
	private boolean batch;				// Do not display message boxes/having user input.
	private boolean ignoreCyrius;		// Ignore production Cyrius Cal Files
	
	public int batchAction;
	
	/**
	 * Six digits (year, month, day), so a second run on the same day overwrites that day's
	 * cal_init file.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat( "yyMMdd" );
	
	// From Properties
	public File passwordFile;
	public int pendingDays;
	public PrintWriter pw;
	protected Properties properties;
	public String emailList;
	public String mailServer;
	
	/**
	 * Any load failure, including a null file, prints the error and exits with status 5. On
	 * success the derived fields are refreshed.
	 */
	public void setConfigFile( File configFile ) {
		properties = new Properties( );
		
		try( FileInputStream in = new FileInputStream( configFile ) ) {
			properties.load( in );
		} catch( Exception e ) {
			System.err.println( e );
			System.err.println( "Unable to load -config properties file." );
			System.exit( 5 );
		}
		
		properties();
	}
	
	public String getProperty( String propertyName ) {
		return properties.getProperty( propertyName );
	}
	
	/**
	 * A missing or non-numeric pending window is only reported, and pendingDays keeps its earlier
	 * value.
	 */
	protected void properties( ) {
		boolean error = false;
		
		try {
			pendingDays = Integer.parseInt( properties.getProperty(
					"cal_date_check.cal_pending_window_days" ) );
			
		} catch( NumberFormatException e ) {
			System.err.println( "cal_pending_window_days property has an invalid number: " +
					properties.getProperty("cal_date_check.cal_pending_window_days" ) );
			
			error = true;
		}
		
		mailServer = properties.getProperty( "cal_date_check.mail_server" );
		emailList = properties.getProperty( "cal_date_check.cal_contact_email_list" );
		String out = properties.getProperty( "cal_date_check.output_path" );
		out += "/cal_init." + dateFormat.format( new Date() );
		
		// An output_path of "stdout" gives "stdout/cal_init.<suffix>", which createWriter sends to
		// System.out.
		pw = createWriter( out );
		
		// Because isFile is true, only existence is checked. The result is null, with a message,
		// when the property is unset or the file is missing.
		passwordFile = directoryProperty( "cal_date_check.override_password_file", true );
	}
	
	private File directoryProperty( String propertyName, boolean isFile ) {
		String propertyValue = properties.getProperty( propertyName );
		
		if( propertyValue == null  ||  propertyValue.trim().length() == 0 ) {
			System.err.println( "Property not set: " + propertyName );
			return null;
		}
		
		File file = new File( propertyValue );
		
		if( ! file.exists() ) {
			System.err.println( "Property " + propertyName + ": does not exist." );
			return null;
		}
		
		if( ! isFile && ! file.isDirectory() ) {
			System.err.println( "Property " + propertyName + ": is not set to a directory." );
			return null;
		}
		
		return file;
	}
	
	public void setBatch( boolean batch ) {
		this.batch = batch;
	}
	
	public boolean isBatch() {
		return batch;
	}

	public void setIgnoreCyrius( boolean ignoreCyrius ) {
		this.ignoreCyrius = ignoreCyrius;
	}

	public boolean isIgnoreCyrius() {
		return ignoreCyrius;
	}

	/**
	 * Allow for un-predictable output destination by usin stdout and stderr.
	 * 
	 * @param filename File name, or a keyword, "stdout " and "stderr".
	 * @return the writer for the destination
	 */
	public static PrintWriter createWriter( String filename ) {
		PrintWriter pw = null;
		
		// The match is by prefix, so any name beginning "stdout" or "stderr" goes to that stream.
		// Failing to open a file exits with status 5.
		if( filename.startsWith( "stdout" )) {
			pw = new PrintWriter( new OutputStreamWriter( System.out ));
			
		} else if( filename.startsWith( "stderr" )) {
			pw = new PrintWriter( new OutputStreamWriter( System.err ));
			
		} else {
			try {
				pw = new PrintWriter( new FileWriter( filename ));
				
			} catch( IOException e ) {
				System.err.println( "IO error: " + e );
				System.exit( 5 );
			}
		}
		
		return pw;
	}
	
	public String getCalibrationDateFile() {
		return CAL_DATE_FILE;
	}
	
	/**
	 * Retrieve the name of the file this one links to, or null if it
	 * is not a soft linked file.
	 * 
	 * @param directory Directory holding the file
	 * @param filename Name of the file
	 * @return the linked name, or null
	 */
	public String getLinkedName( File directory, String filename ) {
		// Only the final name components are compared. A link to a file with the same name in
		// another directory counts as not linked.
		File  absoluteFile = new File(directory, filename ).getAbsoluteFile();
		
		try {
			File canonicalFile = absoluteFile.getCanonicalFile();
			
			return absoluteFile.getName().equals( canonicalFile.getName() ) ?
					null : canonicalFile.getName();
			
		} catch( IOException e ) {		// Treat as not linked.
			return null;
		}
	}
}
