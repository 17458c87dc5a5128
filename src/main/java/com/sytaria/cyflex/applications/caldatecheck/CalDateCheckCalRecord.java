package com.sytaria.cyflex.applications.caldatecheck;

import java.text.DateFormat;
import java.util.Date;

/**
 * Hold on to the due date and file names to display later.
 * 
 * Display format:
 *  Without a link name: date, base name
 *  With a link name:    date, base name padded to 16, link name
 */
public class CalDateCheckCalRecord {
	/**
	 * This shared static DateFormat is not thread-safe, so records must not be formatted from
	 * several threads at once.
	 */
	private static DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.SHORT );
	
	Date dueDate;
	String baseName;
	String linkName;
	
	/**
	 * Simple initialization
	 * 
	 * @param dueDate Date that is either overdue or pending
	 * @param baseName Name of the file itself
	 * @param linkName Name that baseName links to, or null if baseName is not a link
	 */
	public CalDateCheckCalRecord( Date dueDate, String baseName, String linkName ) {
		this.dueDate = dueDate;
		this.baseName = baseName;
		this.linkName = linkName;
	}
	
	/**
	 * Combines a bunch of data for display.
	 * 
	 * @return Overdue/Pending date, plus spacing followed by base file name and optional link name.
	 */
	public String display() {
		return display( dateFormat.format( dueDate ), baseName, linkName );
	}
	
	/**
	 * The date is right-aligned in 8 columns, so a 6-character date gets 2 leading spaces. With a
	 * link name, the base name is left-aligned in 16 columns, followed by four spaces.
	 */
	public static String display( String date, String name1, String name2 ) {
		return (name2 == null) ? String.format( "%1$8s %2$s", date, name1.trim() ) :
			String.format( "%1$8s %2$-16s    %3$s", date, name1.trim(), name2.trim() );
	}

	/**
	 * Delegates to display() so lists show the formatted line.
	 */
	public String toString() {
		return display();
	}
}
