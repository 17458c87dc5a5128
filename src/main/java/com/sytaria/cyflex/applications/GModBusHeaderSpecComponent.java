package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.utilities.CyflexLib;

public class GModBusHeaderSpecComponent extends ListSpecComponent {
// constructors//

    public GModBusHeaderSpecComponent() {
    }

    public GModBusHeaderSpecComponent(FieldDefinition[] fields) {
        super(fields);
    }

    // methods - //

  /**
     * Override this method in order to require that the 3 Modbus fields
   * are either all populated or all blank.
     */
@Override
    public boolean guiRecordValid(String[] fieldValues) {
        if (!super.guiRecordValid(fieldValues)) {
            return false;
        }

    // Logic in addition to the field checks of the superclass.
    if (
      (fieldValues[3].trim().length() == 0) &&
      (fieldValues[4].trim().length() == 0) &&
      (fieldValues[5].trim().length() == 0)
    )
      return true;
    if (
        (fieldValues[3].trim().length() != 0) &&
        (fieldValues[4].trim().length() != 0) &&
        (fieldValues[5].trim().length() != 0)
      )
      return true;


        CyflexLib.showMessage("Invalid Data","Fields RS485, Timeout, Poll delay must all\n" +
        "be blank or all populated.",
          mediator.getWindow().getContainer());
        return false;
  }

}
