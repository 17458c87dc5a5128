/*
 * Loads a keyword-to-units table on the first lookup and keeps it statically. Lines with other
 * than two words, such as units that contain a space, are skipped, as are comment lines.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** The PAM parameter keywords and their units, read from xmlBase + "pam_parameters.txt" ("KEYWORD units" lines). */
public class PAMParameters {
    private static Map<String, Parameter> parameters;

    public static boolean valid(String keyword) { return getParameter(keyword) != null; }

    public static PAMParameters.Parameter getParameter(String keyword) {
        if (parameters == null) {
            parameters = new HashMap<>();
            try {
                for (String line : Files.readAllLines(Paths.get(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + "pam_parameters.txt"))) {
                    String[] t = line.trim().split("\\s+");
                    if (t.length == 2 && !t[0].startsWith("#")) parameters.put(t[0], new Parameter(t[1]));
                }
            } catch (IOException e) {
                System.err.println("Cannot read the PAM parameter table: " + e);
            }
        }
        // Lookups are upper-cased, so "rpm" finds a key written "RPM", and a key written in lower
        // case never matches; a null keyword throws.
        return parameters.get(keyword.toUpperCase());
    }

public static class Parameter {
    private final String units;
    Parameter(String units) { this.units = units; }
    public String getUnits() { return units; }
}

}
