/*
 * Handles the "cuty_specs" file type. For that exact type name it reads the file into a new
 * cuty_specsFile, appends any read errors under a header naming the file, and adds the file to the
 * list even when errors occurred; any other type returns false and changes nothing.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.applications.cuty_specs;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class cuty_specsProcessing extends FileProcessing {

    private Mediator mediator;

    public cuty_specsProcessing(Mediator mediator) {
        this.mediator = mediator;
    }

    boolean inputFile(String fileType, String fileName, List<CyFlexFile> files, List<String> errors) {
        if (!fileType.equals("cuty_specs")) {
            return false;
        }
        cuty_specs cutySpecs = new cuty_specs();
        cuty_specsFile specFile = new cuty_specsFile(cutySpecs, mediator);
        specFile.setFile(new File(fileName));
        specFile.readFile();
        // The errors are taken from cutySpecs directly, which is the same collection
        // cuty_specsFile.readFile returns.
        Collection<String> localErrors = cutySpecs.getReadErrors();
        if (localErrors != null && localErrors.size() > 0) {
            errors.add("");
            errors.add("Input errors for " + fileName);
            errors.addAll(localErrors);
        }
        files.add(specFile);
        return true;
    }
}
