/*
 * Wraps an er_specs instance that has already been read, together with the keyword table from
 * er_specsProcessing, and turns matching values into cross-reference entries. parseVariables walks
 * every spec set in component 1. For each keyword value whose keyword appears in the table, it
 * records the configured field under that table entry's FieldType. The file cannot be edited;
 * invokeEditor only shows a message.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.applications.ERSpecsComponent;
import com.sytaria.cyflex.applications.er_specs;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class er_specsFile extends CyFlexFile {

    private er_specs erSpecs;
    private er_specsProcessing.er_specsSpec[] specs;

    public er_specsFile(er_specs erSpecs, er_specsProcessing.er_specsSpec[] specs) {
        this.erSpecs = erSpecs;
        this.specs = specs;
    }

    @Override
    public void invokeEditor() {
        CyflexLib.showMessage("No er_specs Editor", "There is presently no er_specs editor.\nEditing this file is not possible.");
    }

    @Override
    public Collection<String> readFile() {
        // Null stands for no read errors; reading has already happened in
        // er_specsProcessing.inputFile before this object is built.
        return null;
    }

    @Override
    public void parseVariables(HashMap<String, VariableInfo> crossReferences) {
        SpecComponent regName = erSpecs.getMainTier().getSpecComponents()[0];
        ERSpecsComponent erSpecsComponent = (ERSpecsComponent) erSpecs.getMainTier().getSpecComponents()[1];
        // i is the position of the current spec set within getSpecsValues and is stored in each
        // location as its spec number; it advances once per set whether or not anything matched.
        int i = 0;
        // over all specs just pick out the specific keywords
        for (ArrayList<ERSpecsComponent.KeywordValues> kvs : erSpecsComponent.getSpecsValues()) {
            for (ERSpecsComponent.KeywordValues kv : kvs) {
                for (er_specsProcessing.er_specsSpec erSS : specs) {
                    if (erSS.keyword.equals(kv.keyword)) {
                        for (ListItem listItem : kv.values) {
                            // Rows too short to hold the configured 0-origin field are skipped;
                            // for example, fieldNumber 3 needs at least four input values.
                            if (erSS.fieldNumber < listItem.inputValues.length) {
                                er_specsLocation location = new er_specsLocation();
                                location.setKeyword(erSS.keyword);
                                location.setSpecNumber(i);
                                location.setFieldName("FIELD NAME TBD");
                                // The location's file comes from the er_specs instance's file
                                // name, not from getFile.
                                location.setFile(new File(erSpecs.getFilename()));
                                String value = listItem.inputValues[erSS.fieldNumber];
                                CRULib.addLocation(value, erSS.fieldType, crossReferences, location);
                            }
                        }
                    }
                }
            }
            i++;
        }
    }
}
