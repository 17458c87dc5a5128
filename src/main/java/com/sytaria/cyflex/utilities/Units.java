/*
 * Loads the units table once from units.dat under the xmlBase property and looks units up by
 * keyword regardless of case. Each line gives keyword, type, factor and offset; getUnits,
 * unitsToUnitsType and valid all go through the lazy load first.
 */
package com.sytaria.cyflex.utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The units table (xmlBase units.dat: keyword type factor offset); keywords match without regard to case,
 * type codes number the types in order of first appearance.
 */
public class Units {
    private static Map<String, UnitsOfMeasure> table;

    /**
     * synchronized with the null check makes the file read only once, even with concurrent
     * callers.
     */
    static synchronized void load() {
        if (table != null)
            return;
        table = new HashMap<>();
        List<String> types = new ArrayList<>();
        try {
            // The property value is joined to "units.dat" directly, so it must end with a path
            // separator.
            for (String line : Files.readAllLines(Paths.get(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + "units.dat"))) {
                String[] f = line.trim().split("\\s+");
                // Lines with fewer than four fields and # comment lines are skipped.
                if (f.length < 4 || f[0].startsWith("#"))
                    continue;
                if (!types.contains(f[1]))
                    types.add(f[1]);
                // The code is the entry count before this put, so the first unit gets 0; type
                // codes number types as first seen, so types T, P, T get 0, 1, 0.
                table.put(f[0].toUpperCase(), new UnitsOfMeasure(f[0], f[1], table.size(), types.indexOf(f[1]),
                        Double.parseDouble(f[2]), Double.parseDouble(f[3])));
            }
        } catch (IOException e) {
            System.err.println("Cannot read the units table: " + e);
        }
    }

    public static UnitsOfMeasure getUnits(String units) {
        load();
        // Upper-casing both here and at load makes "psi" and "PSI" the same key.
        return units == null ? null : table.get(units.toUpperCase());
    }
    public static String unitsToUnitsType(String units) {
        UnitsOfMeasure u = getUnits(units);
        return u == null ? null : u.type;
    }
    public static boolean valid(String units) { return getUnits(units) != null; }
}
