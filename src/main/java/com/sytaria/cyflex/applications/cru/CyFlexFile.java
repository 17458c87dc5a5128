package com.sytaria.cyflex.applications.cru;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

/**
 * A CyFlex file read by the Cross-Reference Utility.
 */
public abstract class CyFlexFile {
    private File file;
    private String fileType;

    public CyFlexFile() {}

    public abstract void invokeEditor();

    public abstract Collection<String> readFile();

    public abstract void parseVariables(HashMap<String, VariableInfo> crossReferences);

    //  Called after all files are parsed; nothing to do by default.
    public void cleanup(HashMap<String, VariableInfo> crossReferences) {}

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
