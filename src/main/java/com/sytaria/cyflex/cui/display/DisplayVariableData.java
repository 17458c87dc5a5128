/*
 * Holds one value-grid entry and writes it as a variable XML element. displayName is added only
 * when it differs from the variable name, with &, quote, < and > escaped; the variable name is
 * written unescaped. toString adds the units in brackets when present. displayName must be set
 * before save.
 */
package com.sytaria.cyflex.cui.display;

import java.io.PrintWriter;

/** One entry of a value grid: a CyFlex variable (or "blank") and how it is labelled. */
public class DisplayVariableData {
    String variableName;
    String displayName;
    String units;
    public DisplayVariableData() {}
    public void setVariableName(String name) {
        variableName = name;
    }
    public void setDisplayName(String name) {
        displayName = name;
    }
    public void setUnits(String units) {
        this.units = units;
    }
    public void save(PrintWriter out, String indent) {
        out.println(indent + "<variable name=\"" + variableName + "\""
                + (displayName.equals(variableName) ? "" : " displayName=\"" + displayName.replace("&", "&amp;")
                        .replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;") + "\"") + "/>");
    }
    public String toString() {
        return units == null || units.isEmpty() ? displayName : displayName + " [" + units + "]";
    }
}
