/*
 * Writes a report of likely problems in the cross-reference map to a given PrintWriter, as
 * CSV-style text or HTML. process scans the map three times, collecting variables defined more
 * than once, never defined, and never referenced. It passes each list with a title to
 * outputVariables, which picks the CSV or HTML writer from the format. A variable can land in more
 * than one section; one with no definitions and no references is listed as both undefined and
 * unreferenced.
 */
package com.sytaria.cyflex.applications.cru;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Generate information about the variables found in the CyFlex files.

 */

public class GenerateReport {
    private HashMap<String, VariableInfo> crossReferences;
    private PrintWriter pw;
    private String format;

    public GenerateReport(HashMap<String, VariableInfo> crossReferences, PrintWriter pw, String format) {
        this.crossReferences = crossReferences;
        this.pw = pw;
        this.format = format;

        // Only the exact lowercase strings csv and html are accepted; anything else fails here, so
        // the format checks in process need no other branch.
        if ( !format.equals("csv") && !format.equals("html") )
            throw new IllegalArgumentException("Invalid report format: " + format);
    }

    /**
     * Process the cross reference data and write it to the given writer.
     */
    public void process() {
        if (format.equals("html"))
            pw.println("<html>\n<head>\n<title>CyFlex Cross-reference Information</title>\n</head>\n<body>\n<h1>CyFlex Cross-reference Information</h1>");

        //	First print of possible problems: doubly defined.

        List<VariableInfo> locatedData = new ArrayList<VariableInfo>(100);

        for (VariableInfo variableInfo : crossReferences.values())
            if (variableInfo.getDefinitions().size() > 1)
                locatedData.add(variableInfo);

        outputVariables("Doubly defined variables:", locatedData, pw);

        //	Second print of possible problems: Undefined Variables.

        locatedData = new ArrayList<VariableInfo>(100);

        for (VariableInfo variableInfo : crossReferences.values())
            if (variableInfo.getDefinitions().size() == 0)
                locatedData.add(variableInfo);

        outputVariables("Undefined variables:", locatedData, pw);

        //	Final print of possible problems: Unreferenced Variables.

        locatedData = new ArrayList<VariableInfo>(100);

        for (VariableInfo variableInfo : crossReferences.values())
            if (variableInfo.getReferences().size() == 0)
                locatedData.add(variableInfo);

        outputVariables("Unreferenced variables:", locatedData, pw);

        if (format.equals("html"))
            pw.println("</body>\n</html>");

        // process closes the writer, so it can run only once per instance, and the caller's writer
        // cannot be written to afterwards.
        pw.close();
    }

    private void outputVariables(String title, List<VariableInfo> locatedData, PrintWriter pw) {
        if (format.equals("csv"))
            outputCSV(title, locatedData, pw);
        else
            outputHTML(title, locatedData, pw);
    }

    //	Does NOT close output stream.
    private void outputCSV(String title, List<VariableInfo> locatedData, PrintWriter pw) {
        pw.println();
        pw.println("***********************************************************");
        pw.println(title);

        for (VariableInfo variableInfo : locatedData)
            pw.println(variableInfo);
    }

    private void outputHTML(String title, List<VariableInfo> locatedData, PrintWriter pw) {
        // Each section opens its own table with a header row; the rows come from
        // VariableInfo.toHTML.
        pw.println("<hr/>\n" + "<h2>" + title + "</h2>\n"
                + "<table>\n" + "<tr>\n" + "<th>Variable</th>\n" + "<th>Definitions</th>\n"
                + "<th>References</th>\n" + "</tr>\n");

        for (VariableInfo variableInfo : locatedData)
            pw.println(variableInfo.toHTML());

        pw.println("</table>");
    }
}
