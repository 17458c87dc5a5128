/*
 * Edits a spec file with a slave list (component 1), keyed by an integer index in column 0, and a
 * variable list (component 2), whose column 5 names a slave index. setupFields adjusts validators
 * by position after parsing. validateAllData checks that column 0 is unique in both lists and that
 * each enabled variable refers to an enabled slave.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.IntegerRangeValidator;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.ValidatorBase;
import com.sytaria.cyflex.specfiles.XMLSpecs;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

import java.util.Hashtable;
import java.util.Vector;

public class gmodbus_editor extends SpecFile 
{
   /**
    * Kept as a field so validateAllData can reach the lists after construction.
    */
   SpecComponent[] specComponents;
   
   public gmodbus_editor()
   {
      super("gmodbus_editor");

      // call xmlSpecs
      XMLSpecs xmlSpecs = new XMLSpecs(mediator);
      specComponents = xmlSpecs.parseXML(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase")
                                         + "gmodbus_editor.xml", "specfiles.xsd","", this);

      // associate SpecComponent's with tier
      getMainTier().initializeSpecComponents(this,specComponents);
      
      setupFields(specComponents);
   }

   /**
    * Validators and fields are picked by index, so these lines depend on the field order in the
    * XML definition.
    */
   private void setupFields(SpecComponent[] specComponents)
   {
      // make slave name case insensitive, excluding uniqueness test
      ListSpecComponent listSpecComponent;
      Validator[] validators;
      ValidatorBase vb;

      listSpecComponent = (ListSpecComponent)specComponents[1];
      validators = listSpecComponent.getAllValidators();
      vb = (ValidatorBase)validators[2];
      vb.setCaseInsensitive(true);
      
      // limit range of slave indices to 1 to 255
      listSpecComponent = (ListSpecComponent)specComponents[2];

      IntegerRangeValidator integerValidator = new IntegerRangeValidator(1,255);
      listSpecComponent.fields[5].validator = integerValidator;      
      
      // make slave name case insensitive, excluding uniqueness test
      validators = listSpecComponent.getAllValidators();
      vb = (ValidatorBase)validators[8];
      vb.setCaseInsensitive(true);
   }
   
   public boolean validateAllData()
   {
      Vector<String> allMessages = new Vector<String>(1,1);
      
      // check that the first column is unique in both lists
      int[] columns = new int[1];
      columns[0] = 0;
      allMessages.addAll(specComponents[1].getUniquenessCheck(columns));
      allMessages.addAll(specComponents[2].getUniquenessCheck(columns));

      // add enabled slave indexes to hash table
      Hashtable<Integer,String> hashTable = new Hashtable<Integer,String>(2*specComponents[1].getValues().size());
      for (ListItem item : specComponents[1].getValues())
      {
         if (item.enabled)
         {
            // Parsed with Integer.parseInt, so column text that is not a whole number throws
            // NumberFormatException out of this method.
            hashTable.put(Integer.parseInt(item.inputValues[0]), "");
         }
      }
      
      // check that each variable has a valid slave index
      for (ListItem item : specComponents[2].getValues())
      {
         if (!item.enabled) continue;
         // Disabled slaves are never added, so a variable pointing at one is reported. With slaves
         // 1 and 3 enabled, a variable with index 2 gets a message.
         if (hashTable.get(Integer.parseInt(item.inputValues[5])) == null)
         {
            allMessages.addElement("Variable " + item.inputValues[0]
                                   + " has an invalid slave index: " + item.inputValues[5]);
         }
      }
      
      // Returns true when nothing was found; otherwise it shows every message and returns false.
      if (allMessages.size() == 0)
      {
         return true;
      }
      else
      {
         showErrors(allMessages);
         return false;
      }
   }
   
   public static void main(String[] args)
   {
      CyflexLib.joinLayer("gmodbus_editor");
      CyflexLib.initialize();

      gmodbus_editor myFile = new gmodbus_editor();

      Main.Main(args, myFile, "gmodbus_editor.def");
   }
}
