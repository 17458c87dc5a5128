/*
 * Maps each system property named cyflex.<key> to a File under the key. processBaseProperties must
 * run before getFile, which returns null for any key not loaded.
 */
package com.sytaria.cyflex.utilities;

import java.io.File;
import java.util.HashMap;

/**
 * The CyFlex folders (specfilegui, specs, cell, cyflex, ...), given as properties cyflex.&lt;key&gt;.
 */
public class FindCyflexFile {
    private final HashMap<String, File> folders = new HashMap<>();

    public FindCyflexFile() {}

    public void processBaseProperties() {
        for (String name : System.getProperties().stringPropertyNames())
            if (name.startsWith("cyflex."))
                folders.put(name.substring(7), new File(System.getProperty(name)));
    }

    public File getFile(String name) {
        return folders.get(name);
    }
}
