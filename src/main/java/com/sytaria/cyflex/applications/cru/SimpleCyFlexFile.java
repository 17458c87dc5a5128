/*
 * Reads a line-oriented CyFlex file and records one definition per accepted line. The file's
 * RecognizedType chooses the filter, the token position and whether cleanup may remove variables.
 * readFile does nothing, so all reading happens in parseVariables, which adds a SimpleLocation
 * carrying the file and line number for each token found.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SimpleTokenizer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * CyFlex File where each line defines a variable.
 * Optionally, we support variable removal to clean up files.
 */
public class SimpleCyFlexFile extends CyFlexFile {
    private SimpleFileProcessing.RecognizedType rt;
    
    public SimpleCyFlexFile() {}

    public SimpleCyFlexFile(String fileType, String fileName, SimpleFileProcessing.RecognizedType rt) {
        setFileType(fileType);
        setFile(new File(fileName));
        this.rt = rt;
    }

    @Override
    public Collection<String> readFile() {
        //  Nothing to do.
        return new ArrayList<String>(0);
    }

    @Override
    public void parseVariables(HashMap<String, VariableInfo> crossReferences) {
       try {
           parseVariablesLocal(crossReferences);
       } catch (IOException e) {
           e.printStackTrace();
       }
    }

    private void parseVariablesLocal(HashMap<String, VariableInfo> crossReferences) throws IOException {
        LineNumberReader lnr = new LineNumberReader(new FileReader(getFile()));

        for ( String line = lnr.readLine(); line != null; line = lnr.readLine() ) {

            //  Must not be empty and not a comment and selected by the filter (if any).

            if ( line.trim().isEmpty() || line.startsWith("#") )
                continue;

            if ( rt.getFilter() != null && !rt.getFilter().filter(line) )
                continue;

            SimpleTokenizer st = new SimpleTokenizer(line);

            String token = null;

            // The token position is 1-based: with lineToken 2 the loop calls nextToken twice and
            // keeps the second word, and with 0 the token stays null and the line records nothing.
            for ( int i = 0; i < rt.getLineToken(); ++i )
                token = st.nextToken();

            if ( token != null ) {
                SimpleLocation sl = new SimpleLocation();

                // After readLine, getLineNumber is the count of lines read so far, which is the
                // 1-based number of the line just read, e.g. 3 for the third line.
                sl.setLineNumber(lnr.getLineNumber());

                sl.setFile(getFile());

                CRULib.addLocation(token, FieldType.DEFINITION, crossReferences, sl);
            }
        }

        lnr.close();
    }

    @Override
    public void invokeEditor() {
        CyflexLib.showMessage("No Specific Editor",
                "This file does not have a built-in editor.\nPlease invoke your favorite text editor.");
    }

    @Override
    public void cleanup(HashMap<String, VariableInfo> crossReferences) {
        if ( !rt.isRemoveUnreferenced() )
            return;

        List<String> removeList = new ArrayList<String>(100);

        for ( VariableInfo vi : crossReferences.values() ) {
            // Removes only variables with no references and a single plain-line definition whose
            // file name equals this type's name, across the whole map. Names are collected first
            // because removing from the map while iterating its values would throw
            // ConcurrentModificationException.
            if ( vi.getReferences().size() == 0 && vi.getDefinitions().size() == 1 && vi.getDefinitions().get(0) instanceof SimpleLocation ) {
                String name = vi.getDefinitions().get(0).getFile().getName();

                if ( name.equals(rt.getTypeName()) )
                    removeList.add(vi.getVariable());
            }
        }

        for ( String variable : removeList )
            crossReferences.remove(variable);
    }
}
