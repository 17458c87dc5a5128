/*
 * Loads a table of noun names when constructed, keyed by the first field of each line. The static
 * usePAM flag is read in the constructor to pick the .pam or .cyflex file, so it must be set
 * before construction. setChannel selects one entry; getChannel and getDescription read that entry
 * and fail if none was found.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Noun names: the channel and description of a variable, from xmlBase noun_names.pam or noun_names.cyflex
 * (lines: label channel description).
 */
public class NounName {
    private static boolean usePAM;
    private final Map<String, String[]> names = new HashMap<>();
    private String[] current;

    public NounName() {
        String file = CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + "noun_names." + (usePAM ? "pam" : "cyflex");
        try {
            for (String line : Files.readAllLines(Paths.get(file))) {
                // Limit 3 keeps the spaces in the description: "TEMP 12 Oil temp" gives TEMP, 12
                // and "Oil temp".
                String[] f = line.trim().split("\\s+", 3);
                if (f.length == 3 && !f[0].startsWith("#"))
                    names.put(f[0], f);
            }
        } catch (IOException e) {
            System.err.println("Cannot read the noun names: " + e);
        }
    }
    public static void setUsePAM(boolean usePAM) { NounName.usePAM = usePAM; }
    public int setChannel(String channel) {
        current = names.get(channel);
        // -99 marks a label with no entry; the second field must be an integer, or parseInt
        // throws.
        return current == null ? -99 : Integer.parseInt(current[1]);
    }
    public String getChannel() { return current[1]; }
    public String getDescription() { return current[2]; }
}
