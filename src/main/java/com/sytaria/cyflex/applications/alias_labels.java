/*
 * Builds spec components from an XML definition in the constructor and gives them to the main
 * tier; main joins a layer, initializes the library, then passes the instance, arguments and a
 * definition file name to Main.Main.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

public class alias_labels extends SpecFile
{
	SpecComponent[] specComponents;

	public alias_labels()
	{
		super( "alias_labels" );
		XMLSpecs xmlSpecs = new XMLSpecs( mediator );
		// The base property value is joined directly to the file name, so it must end with a path
		// separator.
		specComponents = xmlSpecs.parseXML( CyflexLib.getProperty( "com.sytaria.cyflex.specfiles.xmlBase" ) + "alias_labels.xml", "specfiles.xsd", "", this );
		getMainTier( ).initializeSpecComponents( this, specComponents );
	}

	public static void main( String[] args )
	{
		/**
		 * Let the library know who we are and what new layer we are adding.
		 */

		com.sytaria.cyflex.utilities.CyflexLib.joinLayer( "alias_labels_editor" );
		com.sytaria.cyflex.utilities.CyflexLib.initialize( );			

		alias_labels myFile = new alias_labels( );

		Main.Main( args, myFile, "alias_labels.def" );

	}
}
