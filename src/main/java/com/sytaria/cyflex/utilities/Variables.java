/*
 * Reads the variable listing into an ordered map of variables and a list of types, on the first
 * query or through initialize. Every query goes through list(), which loads the file only while
 * the map is null, so changing the file name later has no effect unless initialize is called
 * again.
 */
package com.sytaria.cyflex.utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The CyFlex variable listing (dump_labels, by default ./dump_labels.dat): a line "TYPE name" opens a type,
 * then one line per variable: label [units [use]]. A type whose variables carry units has unitsAvailable.
 */
public class Variables {
    /**
     * A relative name, resolved against the working directory.
     */
    private static String fileName = "dump_labels.dat";
    private static List<VariableType> types;
    private static Map<String, VariableInfo> variables;

    public static void setFileName(String fileName) { Variables.fileName = fileName; }
    /**
     * Both collections are replaced first, so on a read failure they stay empty and later queries
     * see no variables.
     */
    public static void initialize() {
        types = new ArrayList<>();
        variables = new LinkedHashMap<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(fileName));
        } catch (IOException e) {
            System.err.println("Cannot read the variable listing: " + e);
            return;
        }
        VariableType type = null;
        for (String line : lines) {
            String[] f = line.trim().split("\\s+");
            // A blank line splits into one empty field, so it is skipped here.
            if (f[0].isEmpty() || f[0].startsWith("#"))
                continue;
            if (f[0].equals("TYPE")) {
                type = new VariableType();
                // Drops the "TYPE" keyword: "TYPE Real Vars" gives the type name "Real Vars".
                type.typeName = line.trim().substring(4).trim();
                types.add(type);
            } else if (type != null) {
                VariableInfo info = new VariableInfo();
                info.variableName = f[0];
                info.type = type.typeName;
                info.units = f.length > 1 ? f[1] : null;
                info.use = f.length > 2 ? f[2] : null;
                // Becomes true once any variable of the type has units and never goes back.
                type.unitsAvailable |= f.length > 1;
                // A repeated name replaces the earlier entry but keeps its first position in the
                // map.
                variables.put(f[0], info);
            }
        }
    }
    private static Map<String, VariableInfo> list() {
        if (variables == null)
            initialize();
        return variables;
    }
    public static Variables.VariableType[] getTypes() {
        list();
        return types.toArray(new VariableType[0]);
    }
    /**
     * Returns the names in file order; an unknown type gives an empty array.
     */
    public static String[] getTypeVariables(String type) {
        return list().values().stream().filter(v -> v.type.equals(type)).map(v -> v.variableName).toArray(String[]::new);
    }
    public static VariableInfo[] getVariableInfo() { return list().values().toArray(new VariableInfo[0]); }
    public static boolean isVariableInList(String name) { return list().containsKey(name); }
    public static boolean isVariablesAvailable() { return !list().isEmpty(); }
    public static String variableToUnits(String name) {
        VariableInfo info = list().get(name);
        return info == null ? null : info.units;
    }
/**
 * A type in the listing; unitsAvailable says whether any of its variables has units.
 */
public static class VariableType {
    public String typeName;
    public boolean unitsAvailable;
}

}
