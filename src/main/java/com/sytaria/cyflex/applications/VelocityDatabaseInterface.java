package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Encryption;

import java.io.File;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import jcmdline.CmdLineHandler;
import jcmdline.FileParam;
import jcmdline.HelpCmdLineHandler;
import jcmdline.Parameter;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Transform templates (velocity templates) with data from database queries.
 * Used for report generation for example.
 * 
 */
public class VelocityDatabaseInterface {
	private static final String HELP_TEXT = "Transform template files with database data.";

	/**
	 * Template file to process.
	 */
	private File templateFile;
	
	/**
	 * Property file with information to create database connection and transformed results.
	 */
	private Properties properties;
	
	/**
	 * Query results.
	 */
	private ResultSet rs;
	
	/**
	 * Create an instance of a database interface.
	 * 
	 * @param propertyFileName
	 *            Property file with template, connection and query settings.
	 */
	public VelocityDatabaseInterface( String propertyFileName ) {
		properties = CyflexLib.readProperties( propertyFileName );
		
		String templateFileName = getRequiredProperty( "template_file" );
		templateFile = new File( templateFileName );
		// Only a warning; a missing template fails later when Velocity loads it.
		if( !templateFile.exists( ) || !templateFile.canRead( ) )
			System.err.println( "Template file specfied does not exist: " + templateFileName );
		
		// get connection
		String databaseURL = getRequiredProperty( "database_url" );
		// get database server property in case it has been specified
		String dbProperty = System.getProperty( "databaseServer" );
		// A non-empty system property databaseServer overrides database_url from the property
		// file.
		if( dbProperty != null && !dbProperty.isEmpty( ) )
			databaseURL = dbProperty;

		String databaseDriver = properties.getProperty( "driver_name" );
		String username = properties.getProperty( "username" );
		String password = properties.getProperty( "password" );
		Connection connection = null;
		try {
			// The password property goes through Encryption.decrypt before it is used.
			connection = CyflexLib.rdbopen( username, Encryption.decrypt( password ), databaseURL, databaseDriver );
		}
		catch( SQLException e ) {
			System.err.println( "Unable to create a database connection: " + e );
			System.err.println( databaseURL + " " + username + " " + databaseDriver );
			// Any connection failure ends the program with status 7.
			System.exit( 7 );
		}
		String query = getRequiredProperty( "query" );
		try {
			Statement stmt = connection.createStatement( );
			rs = stmt.executeQuery( query );
		}
		catch( SQLException e ) {
			System.err.println( "Unable to create a database connection: " + e );
			System.err.println( databaseURL + " " + username + " " + databaseDriver );
			System.exit( 7 );
		}
	}
	
	private String getRequiredProperty( String propertyName ) {
		String s = properties.getProperty( propertyName );
		// Missing or empty required properties end the program with status 7, so callers never see
		// null.
		if( s == null || s.isEmpty( ) ) {
			System.err.println( "Required property missing: " + propertyName );
			System.exit( 7 );
		}
		return s;
	}
	
	/**
	 * Process the template with the results of the database query.
	 */
	public boolean process( ) throws Exception {

		ResultSetMetaData metaData = rs.getMetaData( );
		ArrayList<HashMap<String,String>> values = new ArrayList<HashMap<String,String>>( );
		// One map per row keyed by column label; duplicate labels keep the last column, and SQL
		// NULL is stored as null.
		while( rs.next( ) ) {
			// create a hashmap for the row results
			HashMap<String,String> map = new HashMap<String, String>( 2 );
			values.add( map );
			for( int i = 0; i < metaData.getColumnCount( ); i++ ) {
				String key = metaData.getColumnLabel( i + 1 ); // one based indexing
				String value = rs.getString( i + 1 ); // one based indexing
				map.put( key, value );
			}
		}
		try {
			Properties p = new Properties( );
			// getAbsoluteFile gives a bare file name a parent directory to use as the loader path.
			p.setProperty( "file.resource.loader.path", templateFile.getAbsoluteFile( ).getParent( ) );
			Velocity.init( p );
	
			VelocityContext context = new VelocityContext( );
			// Templates iterate the rows, e.g. #foreach($row in $query) $row.NAME #end.
			context.put( "query", values ); // name is an arbitrary name of choice.  But it should match a field reference in the template.
	
			Template template = Velocity.getTemplate( templateFile.getName( ) );
			OutputStreamWriter osw = new OutputStreamWriter( System.out );
			template.merge( context, osw );
			osw.close( );
			return true;
		} catch (Exception e) {
			System.err.println( "Error producting report." );
			e.printStackTrace( );
			return false;
		}
	}

	/**
	 * Mainline for application.
	 * 
	 * @param args
	 *            Command line arguments.
	 */
	public static void main( String[] args ) throws Exception {
		CyflexLib.joinLayer( "velocity_database" );

		FileParam inputParam = new FileParam( "input", "input property file",
			65515, false );

		CmdLineHandler clh = new HelpCmdLineHandler( HELP_TEXT, "database_outputs",
			"generate outpus of database variables", null, new Parameter[] { inputParam } );

		clh.parse( args );

		// The property file is taken from the first raw argument.
		VelocityDatabaseInterface velocityObject = new VelocityDatabaseInterface( args[0] );
		if( velocityObject.process( ) == false )
			System.exit( 7 );
		System.exit( 0 );
	}
}
