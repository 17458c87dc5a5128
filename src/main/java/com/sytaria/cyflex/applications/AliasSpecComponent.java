package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListSpecComponent;

import java.util.Vector;

/*
 * AliasSpecComponent is a <CODE>ListSpecComponent</CODE> whose only global
 * validation is that names are unique.
 *
 * This is done by making a static array containing which column to require a unique
 * entry and then calling getUniquenessCheck.
 */

public class AliasSpecComponent extends ListSpecComponent {

    /**
     * Column indices passed to getUniquenessCheck; only column 0 must be unique.
     */
    private static final int[] firstColumn = new int[] {0}; //only check column 0

    public AliasSpecComponent() {
    	super();
    }

    public AliasSpecComponent(FieldDefinition[] fds) {
        super(fds);
    }


    /**
     * The only data that needs global validation checks are names. They must be unique.
     */
	public Vector<String> validateAllData() {
		return getUniquenessCheck(firstColumn);
	}
	/**
	 * Pass to validateAllData.
	 */
	public Vector<String> getGlobalChecks() {
		// Global checks and validateAllData give the same result.
		return validateAllData();
	}

} //end AliasSpecComponent
