package com.sytaria.cyflex.applications.cru;

import lombok.Data;

import java.util.List;

/**
 Describes the processing of a file of type:

 cell_special
 display_strings
 logi_specs
 perf_labels
 site_special

 1. Files must be recognized.
 2. Blank lines and comment lines are skipped.
 3. The defined variable is the word at the type's token position in the line.
 */
public class SimpleFileProcessing extends FileProcessing {

    //	Where the rules for each recognized type are recorded.
    private static final RecognizedType[] recognizedTypes = new RecognizedType[] {
            new RecognizedType("cell_special", 2, null, false),
            new RecognizedType("site_special", 2, null, false),
            new RecognizedType("logi_specs", 4, null, true),
            new RecognizedType("display_strings", 2, null, true),
            new RecognizedType("perf_labels", 2, null, true)
    };

    /**
     * The type rules live in a static array shared by all instances and their files. lineToken is
     * the word position, e.g. 4 for logi_specs. Each new instance replaces the filter on element
     * 0, cell_special.
     */
    public SimpleFileProcessing() {
        SimpleFilter filter = new SimpleFilter() {
            @Override
            public boolean filter(String line) {
                // For cell_special, lines starting with "$" define no variable.
                return !line.startsWith("$");
            }
        };

        recognizedTypes[0].setFilter(filter);
    }

    /**
     * Find the recognized type of an input file and add the file to the list.
     * @param fileType Type of file (as found on the CRU command file).
     * @param fileName Name of input file.
     * @param files List to contain the input file.
     * @param errors List to contain any input errors.
     * @return True if the file type is recognized.
     */
    @Override
    public boolean inputFile(String fileType, String fileName, List<CyFlexFile> files, List<String> errors) {
        RecognizedType foundType = null;

        // The type name must match exactly, including case; the first match wins.
        for ( RecognizedType rt : recognizedTypes )
            if ( rt.getTypeName().equals(fileType) ) {
                foundType = rt;
                break;
            }

        if ( foundType == null ) {
            // The message names the file, not the unmatched type.
            errors.add("Simple type not found: " + fileName);
            return false;
        }

        files.add( new SimpleCyFlexFile(fileType, fileName, foundType) );

        return true;
    }

    /**
     * Lombok generates the getters, setters, equals, hashCode and toString.
     */
    @Data
    static class RecognizedType {
        private SimpleFilter filter;
        private Integer lineToken;
        private String typeName;
        private boolean removeUnreferenced;

        RecognizedType( String typeName, Integer lineToken, SimpleFilter filter, boolean removeUnreferenced ) {
            this.typeName = typeName;
            this.lineToken = lineToken;
            this.filter = filter;
            this.removeUnreferenced = removeUnreferenced;
        }
    }

    //  Defines "filters" for recognized variables.
    public static abstract class SimpleFilter {
        //  True if line is acceptable, else false.
        public abstract boolean filter(String line);
    }
}
