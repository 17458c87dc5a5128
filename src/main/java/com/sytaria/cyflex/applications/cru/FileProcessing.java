package com.sytaria.cyflex.applications.cru;

import java.util.List;

/**
 Describes the processing of an input line for a CyFlex file.
 */
public abstract class FileProcessing {
    /**
     * Read a given input file. Used to allow for CyFlex specific
     * modifications to the generic file reading process.
     * @param fileType Type of file (as found on the CRU command file).
     * @param fileName Name of input file.
     * @param files List to contain the input file.
     * @param errors List to contain any input errors.
     * @return True if input successful.
     */
    abstract boolean inputFile(String fileType, String fileName, List<CyFlexFile> files, List<String> errors);
}
