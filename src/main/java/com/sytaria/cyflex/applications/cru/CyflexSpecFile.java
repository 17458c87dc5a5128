package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.utilities.CyflexApplication;
import com.sytaria.cyflex.utilities.SpecFileListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Cyflex Spec File.
 */
public class CyflexSpecFile extends CyFlexFile {
    /**
     * setFields must be called before parseVariables, which loops over this list.
     */
    private ArrayList<SpecFileProcessing.SpecField> fields;

    private SpecFile specFile;
    private Mediator mediator;

    /**
     * Constructor. The spec file is set up to run embedded, not stand-alone.
     */
    public CyflexSpecFile(SpecFile specFile, Mediator mediator) {
        // The spec file runs embedded and is disposed when its editor finishes. Completion comes
        // back through the listener to editingDone.
        this.specFile = specFile;
        this.mediator = mediator;

        specFile.setStandAlone(false);
        specFile.setDisposeWhenDone(true);

        specFile.setSpecFileListener(new SpecFileListener() {
            @Override
            public void specFileEditorDone(CyflexApplication specfile, String status) {
                editingDone(status);
            }
        });
    }

    /**
     * Invoke the editor for the CyFlex file.
     */
    @Override
    public void invokeEditor() {
        specFile.showGUI();
        specFile.finishSetup();
    }

    private void editingDone(String status) {
        // Only a "Save" status starts a reparse. A null or any other status is ignored.
        if ( status != null && status.equals("Save") )
            mediator.fileUpdated(this);
    }

    /**
     * Read the contents of the Spec File.
     * @return The read errors of the Spec File.
     */
    @Override
    public Collection<String> readFile() {
        //  This forces the loading of the JPanel.

        specFile.getMainTier().getPanel();

        // The absolute path is used, so reading does not depend on the working directory.
        specFile.setFileName(getFile().getAbsolutePath());

        specFile.readFile();

        return specFile.getReadErrors();
    }

    /**
     * Get information about this file's data.
     * @param crossReferences The cross reference information for all currently loaded CyFlex files.
     */
    @Override
    public void parseVariables(HashMap<String, VariableInfo> crossReferences) {
        for (SpecFileProcessing.SpecField specField : fields) {
            SpecFileLocation specLocation = (SpecFileLocation) specField.getLocation();
            // The template location holds the component index into the main tier and the field
            // index into each list item's inputValues.
            SpecComponent specComponent = specFile.getMainTier().getSpecComponents()[specLocation.getSpecComponent()];

            for (ListItem listItem : specComponent.getValues()) {
                //  Only deal with enabled list items.

                if (!listItem.enabled)
                    continue;

                String value = listItem.inputValues[specLocation.getField()];

                // Each occurrence gets its own location, copied from the template but with the
                // file taken from the spec file's current name.
                SpecFileLocation specFileLocation = new SpecFileLocation(specLocation, specFile);

                CRULib.addLocation(value, specField.getFieldType(), crossReferences, specFileLocation);

                // Supplemental processing is optional for each field and sees the same value and
                // location.
                if ( specField.getSupplemental() != null )
                    specField.getSupplemental().processSupplemental(value, specField, listItem, crossReferences, specFileLocation);
            }
        }
    }

    public ArrayList<SpecFileProcessing.SpecField> getFields() {
        return fields;
    }

    public void setFields(ArrayList<SpecFileProcessing.SpecField> fields) {
        this.fields = fields;
    }
}
