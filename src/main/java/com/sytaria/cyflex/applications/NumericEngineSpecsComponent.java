/*
 * A list spec component whose readFile does nothing, so reading a spec file takes nothing from the
 * reader and leaves its values unchanged.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListSpecComponent;

import java.io.BufferedReader;

public class NumericEngineSpecsComponent extends ListSpecComponent {

  public NumericEngineSpecsComponent(FieldDefinition[] fields) {
    super(fields);
  }

    /**
     * This method is overridden to do nothing.
     */
  @Override
    public void readFile(BufferedReader inFile)  {
    }

}
