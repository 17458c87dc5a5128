package com.sytaria.cyflex.utilities;

/** Told when an embedded spec-file editor is done; status "Save" means the file was written. */
public interface SpecFileListener {
    void specFileEditorDone(CyflexApplication specfile, String status);
}
