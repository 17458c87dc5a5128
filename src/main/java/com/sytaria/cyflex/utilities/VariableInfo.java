/*
 * One row of the variable listing, with name, units, type and use; getByColumn feeds a table view
 * and compareTo sorts by name.
 */
package com.sytaria.cyflex.utilities;

/**
 * A variable of the CyFlex variable listing (see Variables).
 */
public class VariableInfo implements Comparable<VariableInfo> {
    public String variableName;
    public String units;
    String type, use;

    public VariableInfo() {}
    public Object getByColumn(int column) {
        switch (column) {
            case 0: return variableName;
            case 1: return units;
            // The units type is looked up in the units table on each call, and is null for unknown
            // or missing units.
            case 2: return Units.unitsToUnitsType(units);
            case 3: return type;
            // Column 4 and any other number give the use.
            default: return use;
        }
    }
    public int compareTo(VariableInfo o) { return variableName.compareTo(o.variableName); }
}
