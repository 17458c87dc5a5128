/*
 * Declares the hook, created from a spec_field's supplemental attribute, that receives a field
 * value, its SpecField, the source list item, the shared cross-reference map and the location.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.ListItem;

import java.util.HashMap;

public interface Supplemental {
    public void processSupplemental(String value, SpecFileProcessing.SpecField specField, ListItem listItem, 
                                    HashMap<String, VariableInfo> crossReferences, SpecFileLocation location);
}
