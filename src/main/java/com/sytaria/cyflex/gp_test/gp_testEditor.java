package com.sytaria.cyflex.gp_test;

import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.utilities.CyflexLib;

/**
 * The gp_test file named by args[0] with the keyword definitions of xmlBase/gp_test.xml.
 * Only the reading part is here; other arguments (such as -dump_labels file) are ignored.
 */
public class gp_testEditor {
    private final gp_test gpTest;
    private final Mediator mediator;

    public gp_testEditor(String[] args) {
        String definitions = CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + "gp_test.xml";
        try {
            gpTest = new gp_test(definitions);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + definitions + ": " + e.getMessage(), e);
        }
        String fileName = args[0];
        mediator = new Mediator() {
            @Override
            public String getCurrentFilename() {
                return fileName;
            }
        };
    }

    public gp_test getgp_test() {
        return gpTest;
    }

    public Mediator getMediator() {
        return mediator;
    }
}
