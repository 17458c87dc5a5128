package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SimpleTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * MUAInstances contains the choices for valid mua instances. It will
 * always return a Vector of String[]. The array has two values that relate
 * to: the instance of MUA and a description of that value. The values are
 * read from the MUA instances file.
 * String arrays for each line will all be kept so other methods can
 * correlate the index to values in other areas.
 * An I/O error on the file is reported to the user.
 */
public class MUAInstances {
    private static final String MUA_INSTANCES_FILE_NAME = "/cell/mua_instances.dat";
    private Vector<String[]> muaInstances = new Vector<>(10, 10);

    public MUAInstances(File muaInstancesFile) {
        // Without a file there are no instances
        if ((muaInstancesFile == null)||(!muaInstancesFile.exists())) {
            return;
        }

        // Read the file and populate the vector of values
        try (BufferedReader br = new BufferedReader(new FileReader(muaInstancesFile))) {
            SimpleTokenizer st = new SimpleTokenizer();

            String line;
            for (line = br.readLine(); line != null; line = br.readLine()) {
                // Every line adds an entry, blank lines included, so entry indexes follow the
                // file's line order. Only the first two tokens are kept; the rest are ignored.
                String[] tokens = new String[2];
                st.setString(line.trim());
                tokens[0] = st.nextToken();
                tokens[1] = st.nextToken();
                muaInstances.add(tokens);
            }
        } catch (IOException e) {
            // Entries read before the error are kept.
            CyflexLib.showMessage("I/O Error on MUA Instances File",
                    "The MUA instances file: " + muaInstancesFile.getAbsolutePath()
                    + "\nencountered an I/O error: \n" + e);
        }
    }

    public Vector<String[]> getMUAInstances() {
        return muaInstances;
    }

    // Path to MUA instances file will (cyflex.mua_instances_file) be from property
    // with default being static variable above
    public static File getMUAInstancesFile() {
        // The property overrides the default path. An empty value falls back to the default.
        String fileName = CyflexLib.getProperty("cyflex.mua_instances_file");
        if ((fileName == null) || fileName.isEmpty()) {
            fileName = MUA_INSTANCES_FILE_NAME;
        }

        File file = new File(fileName);
        // Returns null when the path is missing or is not a regular file, and the constructor then
        // yields no instances.
        return ((file.exists() && file.isFile()) ? file : null);
    }
}
