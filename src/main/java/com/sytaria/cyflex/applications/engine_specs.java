/*
 * Reads an engine spec file. The first line goes to component 0, and each later keyword/value
 * record is checked against PAMParameters. Each valid record goes to the character list (component
 * 1) or the numeric list (component 2), chosen by the parameter's units. main only reads the file
 * named by its first argument.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.specfiles.PAMParameters;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SimpleTokenizer;

import java.io.BufferedReader;
import java.util.Vector;

public class engine_specs extends SpecFile
{
   public engine_specs()
   {
      super("engine_specs");

      // parse the XML spec definitions
      Mediator mediator = new Mediator();
      XMLSpecs xmlSpecs = new XMLSpecs(mediator);
      SpecComponent[] specComponents = xmlSpecs.parseXML(
            CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
            + "engine_specs.xml", "specfiles.xsd", "");
      
      // associate SpecComponent's with tier
      getMainTier().initializeSpecComponents(this,specComponents);
   }

   /**
    * Clears the tail and file comments, reads the first line, then sorts every later record by
    * parameter type and replaces both lists at the end.
    */
   public void readFile(BufferedReader inFile)
   {
      // make sure everything is null to begin
      setTail(null);
      fileComments = null;
      SpecComponent[] specComponents;

      specComponents = mainTier.getSpecComponents();
      
      // read the first line
      specComponents[0].readFile(inFile);
      
      // read all lines and put in vector's
      Vector<ListItem> stringValues = new Vector<ListItem>(40);
      Vector<ListItem> numericValues = new Vector<ListItem>(40);
      
      ListItem listItem;
      RetrievedComments retrievedComments;
      String keyword, value;
      PAMParameters.Parameter parameter;
      String line;
      SimpleTokenizer st = new SimpleTokenizer();
      st.setRetainQuotes(true);
      retrievedComments = SpecComponent.readRecordStatic(inFile,this);
      while (retrievedComments != null && retrievedComments.nextLine != null)
      {
         line = retrievedComments.nextLine.trim();
         st.setString(line.trim());
         keyword = st.nextToken();
         // The keyword is checked in upper case. An unknown keyword is recorded as a read error
         // and its line skipped, while the lookup below uses the keyword as written.
         if (!PAMParameters.valid(keyword.toUpperCase()))
         {
            addReadError("Invalid PAM parameter keyword: '" + keyword.toUpperCase() + "'");
         }
         else
         {
            parameter = PAMParameters.getParameter(keyword);
            value = st.nextToken();
            // determine whether character or numeric based on unit code
            if (!parameter.getUnits().equals("CHARACTER"))
            {
               // add to numeric parameters
               listItem = new ListItem(4);
               listItem.comments = retrievedComments.comments;
               listItem.inputValues[0] = keyword;
               listItem.inputValues[1] = value;
               listItem.inputValues[2] = st.nextToken();
               listItem.inputValues[3] = "";
               numericValues.add(listItem);
            }
            else
            {
               // add to string parameters
               listItem = new ListItem(3);
               listItem.comments = retrievedComments.comments;
               listItem.inputValues[0] = keyword;
               listItem.inputValues[1] = value;
               listItem.inputValues[2] = "";
               stringValues.add(listItem);
            }
         }
         retrievedComments = SpecComponent.readRecordStatic(inFile,this);
      }
      // set values
      specComponents[1].setValues(stringValues);

      specComponents[2].setValues(numericValues);
   }

   public static void main(String[] args)
   {
      CyflexLib.joinLayer("engine_specs_editor");
      CyflexLib.initialize();

      engine_specs myFile = new engine_specs();

      myFile.setFileName(args[0]);
      myFile.readFile();
   }
}
