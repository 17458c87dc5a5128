package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.utilities.FindCyflexFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mediate between the CyFlex file editors and the
 * Cross Reference Utility. When a CyFlex file editor
 * updates a file, it notifies the mediator through
 * this class and the mediator is responsible for
 * updating the model, adding any new variables and
 * updating the UI to reflect the changes.
 */
public class Mediator {
    private CRU cru;
    private CRUView cruView;
    private FindCyflexFile findCyflexFile;

    public Mediator(CRU cru) {
        this.cru = cru;

        findCyflexFile = new FindCyflexFile();
        findCyflexFile.processBaseProperties();
    }

    /**
     * Notification from a CyFlex file that it has changed and has been written to disk.
     * @param cyflexFile The CyFlex file that was changed.
     */
    void fileUpdated(CyFlexFile cyflexFile) {
        //  Remove the old info from the file.
        clear(cyflexFile);

        //  Get new info for the file.
        cyflexFile.parseVariables(cru.getCrossReferences());

        cruView.getModel().setVariableInfo(cru.getCrossReferences().values());

        redisplay();
    }

    //	Clear the given file from the database.
    //	Also, removes variables with no references and no definitions.
    private void clear(CyFlexFile cyflexFile) {
        // Keys are gathered and removed after the loop, because removing from the map while
        // iterating its values throws ConcurrentModificationException.
        ArrayList<String> deleteKeys = new ArrayList<String>(10);

        HashMap<String, VariableInfo> crossReferences = cru.getCrossReferences();

        for (VariableInfo vi : crossReferences.values()) {
            vi.clear(cyflexFile);

            // Once this file's entries are cleared, a variable left with no definitions and no
            // references is dropped.
            if ( vi.getReferences().size() == 0 && vi.getDefinitions().size() == 0 )
                deleteKeys.add( vi.getVariable() );
        }

        for ( String key : deleteKeys )
            crossReferences.remove(key);
    }

    void redisplay() {
        cruView.getModel().fireTableDataChanged();
    }

    public CRU getCru() {
        return cru;
    }

    public void setCru(CRU cru) {
        this.cru = cru;
    }

    public void setCruView(CRUView cruView) {
        this.cruView = cruView;
    }

    public FindCyflexFile getFindCyflexFile() {
        return findCyflexFile;
    }
}
