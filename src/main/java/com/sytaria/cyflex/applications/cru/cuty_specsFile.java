/*
 * Wraps a cuty_specs editor instance as a CyFlexFile so it can be read, edited and scanned for
 * variable definitions. The constructor registers a listener, so that when the editor reports a
 * Save the mediator is told this file changed. readFile loads the file named by getFile into the
 * editor instance. parseVariables then walks the instance's component 1 and records every
 * parameter's variable as a definition in the shared cross-reference map.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.applications.CutySpecComponent;
import com.sytaria.cyflex.applications.cuty_specs;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.utilities.CyflexApplication;
import com.sytaria.cyflex.utilities.SpecFileListener;

import java.util.Collection;
import java.util.HashMap;

public class cuty_specsFile extends CyFlexFile {

    private Mediator mediator;
    private cuty_specs specFile;

    public cuty_specsFile(cuty_specs specFile, Mediator mediator) {
        this.specFile = specFile;
        this.mediator = mediator;
        specFile.setStandAlone(false);
        specFile.setDisposeWhenDone(true);
        // The listener forwards the editor's final status to editingDone.
        specFile.setSpecFileListener(new SpecFileListener() {

            @Override
            public void specFileEditorDone(CyflexApplication specfile, String status) {
                cuty_specsFile.this.editingDone(status);
            }
        });
    }

    @Override
    public void invokeEditor() {
        specFile.showGUI();
        specFile.finishSetup();
    }

    private void editingDone(String status) {        
        // Only the exact status "Save" notifies the mediator; null or any other status is ignored.
        if (status != null && status.equals("Save")) {
            mediator.fileUpdated(this);
        }
    }

    @Override
    public Collection<String> readFile() {
        specFile.getMainTier().getPanel();
        // setFile must be called before readFile, since the file's absolute path becomes the
        // editor's file name.
        specFile.setFileName(getFile().getAbsolutePath());
        specFile.readFile();
        return specFile.getReadErrors();
    }

    @Override
    public void parseVariables(HashMap<String, VariableInfo> crossReferences) {
        // Component 1 of the main tier is cast to CutySpecComponent; its items nest three deep:
        // ECM items, then parameter groups, then parameters.
        CutySpecComponent ecms = (CutySpecComponent) (specFile.getMainTier().getSpecComponents()[1]);
        for (ListItem ecmItem : ecms.getValues()) {
            for (ListItem parametersItem : ecmItem.values) {
                for (ListItem parameterItem : parametersItem.values) {
                    cuty_specsLocation cutyLocation = new cuty_specsLocation();
                    cutyLocation.setFile(getFile());
                    // Columns used: 0 of the ECM item, 1 of the group item, and 0 and 2 of the
                    // parameter item. The value in column 2 is the name recorded as a definition.
                    cutyLocation.setECM(ecmItem.inputValues[0]);
                    cutyLocation.setCollectionMethod(parametersItem.inputValues[1]);
                    cutyLocation.setEcmParameter(parameterItem.inputValues[0]);
                    CRULib.addLocation(parameterItem.inputValues[2], FieldType.DEFINITION, crossReferences, cutyLocation);
                }
            }
        }
    }
}
