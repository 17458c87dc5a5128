package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * cal table information for use in the calibration date check process.
 * 
 * NOTE ALERT:  This class "implements Comparable" - so it may be sorted.
 */
public class CalDateCheckCalTable implements Comparable {
	private Mediator mediator;
	private Date nextCalibration;
	private DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );
	private File file;
	private String engineeringUnits;
	private String calTableName;
	private String rawUnits;
	
	
	/**
	 * Store away the incoming calibration file name.  No error checking at this point.
	 * 
	 * @param calFileName Full name of the file to check.
	 */
	public CalDateCheckCalTable( String calFileName, Mediator mediator ) {
		this.mediator = mediator;
		file = new File( calFileName );
		// A trailing ".tbl" is stripped, so "ai_temp.tbl" gives "ai_temp". Other names are kept
		// whole.
		calTableName = file.getName().endsWith(".tbl") ?  file.getName().substring( 0,
				file.getName().length() - 4 ) : file.getName();
	}
	
	/**
	 * Simple method to read the cal file, looking for errors in it along the way.
	 * 
	 * This method processes only enough of the calibration file to get the calibration
	 * date, and the meaning of the engineering values and raw values.
	 * 
	 * @return null if there is success in completing the processing, an explanation of any errors otherwise.
	 */
	public String readFile() {
		int duration = 0;
		long time_t = 0;
		Vector<String> records;
		
		try {
			BufferedReader br = new BufferedReader( new FileReader( file ));
			records = readFile( br );
			br.close();
			
		} catch( IOException e ) {
			return "I/O error reading cal table: " + e + "\n" + file;
		}
		
		// Records 0, 2 and 6 are read (format, cal date, units), so at least 8 lines are required.
		if( records.size() < 8 )
			return "I/O error: file too few lines.";
		
		// Unlike the editor's check, the format token here is matched ignoring case.
		if( records.get( 0 ).equalsIgnoreCase( "@AUG07" ) ||
			records.get( 0 ).equalsIgnoreCase( "@JAN10" ) ) {
			// Read the calibration date, and store away everything else.
			String[] tokens = records.get( 2 ).trim().split( "\\s+" );
			
			// The date line must hold exactly two whitespace-separated tokens: a time_t and an
			// interval parsed by CyflexLib.parseNameUnits.
			if( tokens.length != 2 ) {
				return "Invalid cal date line: " + records.get( 2 );
			}
			
			try {
				// Converts seconds to the milliseconds Date expects, so 60 becomes 60000.
				time_t = 1000 * Long.parseLong( tokens[ 0 ] );
			} catch( NumberFormatException e ) {
				return "Bad time_t value: " + tokens[ 0 ];
			}
			
			// Make sure the <N> <Diff> value is parseable.
			tokens = CyflexLib.parseNameUnits( tokens[ 1 ] );
			
			try {
				duration = Integer.parseInt( tokens[ 0 ] );
			} catch( NumberFormatException e ) {
				return "Bad cal_interval value: " + tokens[ 0 ];
			}
			
			// Compute and store the next calibration date.
			
			// Set up and add the time_t to that amount.
			Calendar calendar = Calendar.getInstance( );
			calendar.setTime( new Date( time_t ) );
			// A null units token becomes "null" and is reported as unrecognized instead of
			// throwing.
			String units = String.valueOf( tokens[ 1 ] ).toLowerCase( );
			int unitsCode;
			
			// Only "week" and "day" are accepted, in any letter case.
			if( units.equals( "week" ) ) {
				unitsCode = Calendar.WEEK_OF_YEAR;
			} else if( units.equals( "day" ) ) {
				unitsCode = Calendar.DAY_OF_MONTH;
			} else {
				return "Unrecognized cal_interval units: " + units;
			}
			
			// Store away the calibration due date.
			calendar.add( unitsCode , duration );
			// Set before the units line is checked. Callers should read it only when readFile
			// returned null.
			nextCalibration = calendar.getTime();
			
			// Read the engineering units line.
			tokens = records.get( 6 ).trim().split( "\\s+" );
			
			// Record 6 must hold exactly the engineering units followed by the raw units.
			if( tokens.length != 2 )
				return "Bad units line: " + records.get( 6 );
			
			engineeringUnits = tokens[ 0 ];
			rawUnits = tokens[ 1 ];
			return null;
		}
		
		return "Not an @AUG07 or @JAN10 calibration file.";
	}

	/**
	 * Read each line of a file, and place it into a Vector, for analysis.
	 * 
	 * Close the file at the end.
	 * 
	 * @param br The ready-to-process reader
	 * @return The vector of lines
	 */
	private Vector<String> readFile( BufferedReader br ) throws IOException {
		Vector<String> records = new Vector<String>( 5,5 );
		String line = CyflexLib.readNextLine( br );
		
		while( line != null ) {
			records.addElement( line );
			line = CyflexLib.readNextLine( br );
		}
	
		// The caller closes this reader again; a second close on a BufferedReader has no effect.
		br.close();
		return records;
	}
	
	/**
	 * Return the next calibration date.
	 * 
	 * @return the internal value for the date.
	 */
	public Date getNextCalibration() {
		return nextCalibration;
	}
	
	public String getEngineeringUnits() {
		return engineeringUnits;
	}
	
	public String getRawUnits() {
		return rawUnits;
	}
	
	@Override
	public int compareTo( Object o ) {
		// Orders tables by full file path, as File.compareTo defines it. A
		// non-CalDateCheckCalTable argument throws ClassCastException.
		return file.compareTo( ((CalDateCheckCalTable) o).file );
	}
	
	/**
	 * This is an accessor for receiving the unique name of the file.
	 * 
	 * @return the trimmmed name of the cal table, minus extension.
	 */
	public String getName() {
		return calTableName;
	}
}
