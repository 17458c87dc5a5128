/*
 * Builds the er_specs editor from its XML definition and gives the whole component array to
 * component 1, cast to ERSpecsComponent, so that it can work with the other components. main reads
 * the file named by its first argument.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;

public class er_specs extends SpecFile
{
   public er_specs(String[] args)
   {
      super("er_specs");

      // parse the XML spec definitions
      Mediator mediator = new Mediator();
      XMLSpecs xmlSpecs = new XMLSpecs(mediator);
      SpecComponent[] specComponents = xmlSpecs.parseXML(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
                                                         + "er_specs.xml", "specfiles.xsd", "");

      // Expects component 1 in the XML order to be the ERSpecsComponent.
      ERSpecsComponent erSpecs = (ERSpecsComponent)specComponents[1];
      erSpecs.setSpecComponents(specComponents);

      // associate SpecComponent's with tier
      getMainTier().initializeSpecComponents(this,specComponents);
   }

   public static void main(String[] args)
   {
      CyflexLib.joinLayer("er_specs_editor");
      CyflexLib.initialize();

      er_specs myFile = new er_specs(args);
      myFile.setFileName(args[0]);
      myFile.readFile();
   }
}
