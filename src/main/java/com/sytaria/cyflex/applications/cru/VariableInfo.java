/*
 * Gathers, for one variable name, every location that defines it and every location that
 * references it. It renders them as comma-separated text, as display strings or as an HTML table
 * row. Entries are added through addDefinition and addReference, and clear drops the entries
 * belonging to one file. The getters return the internal lists themselves, so changes a caller
 * makes to them alter this object.
 */
package com.sytaria.cyflex.applications.cru;

import java.util.ArrayList;

public class VariableInfo {

    /**
     * The initial capacities only size the backing arrays; neither list has a limit.
     */
    private ArrayList<Location> references = new ArrayList<>(10);
    private ArrayList<Location> definitions = new ArrayList<>(3);
    private String variable = null;

    public void addDefinition(Location location) {
        definitions.add(location);
    }

    public void addReference(Location location) {
        references.add(location);
    }

    /**
     * Writes the variable, then the first definition, then every reference, each after a comma.
     * Further definitions follow on new lines that start with a comma. For example, definitions A
     * and B with reference R for variable x give "x,A,R" and then a line ",B". With no definitions
     * the second field is empty, as in "x,,R".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(400);
        sb.append(variable).append(",");
        if (definitions.size() >= 1) {
            sb.append(definitions.get(0).getShortDisplay());
        }
        if (references.size() > 0) {
            for (Location l: references) {
               sb.append(",").append(l.getShortDisplay());
            }
        }
        if (definitions.size() > 1) {
            for (int i = 1; i < definitions.size(); i++) {
                sb.append("\n,").append(definitions.get(i).getShortDisplay());
            }
        }
        return sb.toString();
    }
    
    public String getDefinitionsDisplay() {
        StringBuilder sb = new StringBuilder(definitions.size() * 20);
        boolean firstTime = true;
        for (Location l: definitions) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(", ");
            }
            sb.append(l.getShortDisplay());
        }
        // Falls back to "undefined" whenever nothing was appended, which includes an empty
        // definitions list.
        return (sb.length() == 0) ? "undefined" : sb.toString();
    }
    
    public String getReferencesDisplay() {
        StringBuilder sb = new StringBuilder(definitions.size() * 20);
        boolean firstTime = true;
        for (Location l: references) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(", ");
            }
            sb.append(l.getShortDisplay());
        }
        // Uses the same layout as getDefinitionsDisplay, with "unreferenced" as the fallback.
        return (sb.length() == 0) ? "unreferenced" : sb.toString();
    }

    /**
     * Remove all references and definitions located in the given file.
     * @param file 
     */
    void clear(CyFlexFile file) {
        // Walks each list from the end so that removing index i never shifts an element that has
        // not yet been checked. Files are matched by absolute path, so two File objects naming the
        // same path count as the same file.
        for (int i = references.size() - 1; i >= 0; i--) {
            Location l = references.get(i);
            if (l.getFile().getAbsolutePath().equals(file.getFile().getAbsolutePath())) {
                references.remove(i);
            }
        }
        for (int i = definitions.size() - 1; i >= 0; i--) {
            Location l = definitions.get(i);
            if (l.getFile().getAbsolutePath().equals(file.getFile().getAbsolutePath())) {
                definitions.remove(i);
            }
        }
    }

    /**
     * Builds one table row with three cells: the variable, its definitions and its references.
     * Entries within a cell are separated by <br />, and an empty list gives an empty cell.
     */
    String toHTML() {
        StringBuilder sb = new StringBuilder(400);
        sb.append("<tr>\n<td>").append(variable).append("</td>\n<td>");
        if (definitions.size() > 0) {
            for (int i = 0; i < definitions.size(); i++) {
                if (i > 0) {
                    sb.append("<br />");
                }
                sb.append(definitions.get(i).getShortDisplay());
            }
        }
        sb.append("</td>\n<td>");
        if (references.size() > 0) {
            for (int i = 0; i < references.size(); i++) {
                if (i > 0) {
                    sb.append("<br />");
                }
                sb.append(references.get(i).getShortDisplay());
            }
        }
        sb.append("</td>\n</tr>\n");
        return sb.toString();
    }

    /**
     * @return the references
     */
    public ArrayList<Location> getReferences() {
        return references;
    }

    /**
     * @return the definitions
     */
    public ArrayList<Location> getDefinitions() {
        return definitions;
    }

    /**
     * @return the variable
     */
    public String getVariable() {
        return variable;
    }

    /**
     * @param variable the variable to set
     */
    public void setVariable(String variable) {
        this.variable = variable;
    }
}
