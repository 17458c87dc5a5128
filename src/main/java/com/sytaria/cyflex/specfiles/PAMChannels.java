/*
 * Loads the PAM keyword table on the first call and keeps it in a static map for the rest of the
 * run; the LinkedHashMap keeps file order, which the dialog's list shows. A read failure is
 * printed, leaves the map empty and is not retried.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/** The PAM keywords (channels), read from pam_channels.txt in the XML definitions folder. */
public class PAMChannels {
    private static Map<String, String> channels;

    static Map<String, String> getChannels() {
        if (channels == null) {
            channels = new LinkedHashMap<>();
            try {
                for (String line : Files.readAllLines(Paths.get(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + "pam_channels.txt"))) {
                    // Limit 2 separates the keyword from the rest of the line; a keyword on its
                    // own gets an empty description.
                    String[] t = line.trim().split("\\s+", 2);
                    if (!t[0].isEmpty() && !t[0].startsWith("#")) channels.put(t[0], t.length > 1 ? t[1] : "");
                }
            } catch (IOException e) {
                System.err.println("Cannot read the PAM channels: " + e);
            }
        }
        return channels;
    }

    public static boolean valid(String channel) { return getChannels().containsKey(channel); }
}
