package com.sytaria.cyflex.specfiles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JPanel;

/** A section of a spec file: reads and writes its records and shows them. */
public class SpecComponent {
    protected com.sytaria.cyflex.specfiles.Mediator mediator;
    protected SpecFile specFile;
    protected RetrievedComments terminatorLine;
    protected Vector<ListItem> values = new Vector<>();
    private String componentName;

    public SpecComponent() {}

    /**
     * Reads comment/blank lines and the data line after them; null at the end of the file,
     * where the trailing comments are pushed back for the file's tail.
     */
    public static RetrievedComments readRecordStatic(BufferedReader in, SpecFile specFile) {
        BufferedPushbackReader br = in instanceof BufferedPushbackReader ? (BufferedPushbackReader) in : null;
        RetrievedComments rc = br == null ? null : br.pop();
        if (rc != null) {
            if (rc.nextLine == null) br.pushback(rc);
            return rc.nextLine == null ? null : rc;
        }
        List<String> comments = new ArrayList<>();
        try {
            for (String line; (line = in.readLine()) != null; ) {
                String t = line.trim();
                if (!t.isEmpty() && (!t.startsWith("#") || t.startsWith("#~")))
                    return new RetrievedComments(line.stripTrailing(), comments.toArray(new String[0]));
                comments.add(line);
            }
        } catch (IOException e) {
            if (specFile != null) specFile.addReadError(e.toString());
        }
        if (br != null && !comments.isEmpty()) br.pushback(new RetrievedComments(null, comments.toArray(new String[0])));
        return null;
    }

    /** Moves the "#:EDITOR_DO_NOT_EDIT" lines into editorComments and returns the others. */
    public static String[] checkForEditorComments(Vector<String> editorComments, String[] comments) {
        List<String> rest = new ArrayList<>();
        for (String c : comments == null ? new String[0] : comments)
            if (c.startsWith("#:EDITOR_DO_NOT_EDIT")) editorComments.add(c); else rest.add(c);
        return rest.toArray(new String[0]);
    }

    public RetrievedComments readRecord(BufferedReader in) { return readRecordStatic(in, specFile); }

    public void addReadError(String error) { specFile.addReadError(error); }

    public void printStringArray(String[] lines, PrintWriter out) {
        if (lines != null) for (String l : lines) out.println(l);
    }

    public void setComponentName(String name) { componentName = name; }
    public String getComponentName() { return componentName; }
    public void readFile(BufferedReader in) {}
    public void writeFile(PrintWriter out) {}
    public Vector<ListItem> getValues() { return values; }
    public void setValues(Vector<ListItem> values) { this.values = values; }

    /** Messages for values repeated in the given columns of the enabled records. */
    public Vector<String> getUniquenessCheck(int[] columns) {
        Vector<String> errors = new Vector<>();
        for (int col : columns) {
            List<String> seen = new ArrayList<>();
            for (ListItem item : values) {
                String v = item.inputValues[col].trim();
                if (!item.enabled || v.isEmpty()) continue;
                if (seen.contains(v)) errors.add("\"" + v + "\" is used more than once.");
                seen.add(v);
            }
        }
        return errors;
    }

    public void clear() {
        values.clear();
        terminatorLine = null;
    }

    /** A message when the component holds a change not yet in the file (the exit and open question asks); none by default. */
    public String proceed() { return null; }

    public JPanel getPanel() { return new JPanel(); }
    public void populateGUI() {}
}
