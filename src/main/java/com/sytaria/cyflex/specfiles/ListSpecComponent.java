/*
 * Reads a section of one-line records into values, lets the user edit them through a list and a
 * field grid, and writes them back. readFile adds records until the terminator line or the end of
 * input. writeFile writes a heading when needed, each record's comments and formatted line, and
 * then the terminator. Grid edits go through itemSelected or itemNew and then itemAdded, itemSave
 * or itemCancel. store checks the fields, then the component's complete validation for an Add,
 * then getGlobalChecks. It rolls back on any refusal and marks the file unsaved on success.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A section of records, one per line, shown as a list with a field grid. */
public class ListSpecComponent extends SpecComponent {
    /**
     * Group 1 is the text inside quotes, which may be empty, and group 2 is a run without spaces.
     * For example, a "b c" 5 gives a, b c and 5.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    public FieldDefinition[] fields = new FieldDefinition[0];
    protected VariableGrid vg;
    protected SpecList specList;
    protected ListItem listItemSelected;
    protected String[] formats;
    protected String formatting;
    protected boolean commentEachLine;
    /**
     * The default terminator is "$". An empty or null terminator means only the end of input ends
     * the section.
     */
    String keyword, terminator = "$", heading;
    int maximum;
    JPanel panel;

    public ListSpecComponent() {}
    public ListSpecComponent(FieldDefinition[] fields) { this.fields = fields; }

    public void setNoCommentsOrEnabling(boolean b) { getSpecList().setNoCommentsOrEnabling(b); }

    public SpecList getSpecList() {
        if (specList == null) {
            // The list is linked back to this component so that its events reach the item methods.
            specList = createSpecList();
            specList.component = this;
        }
        return specList;
    }

    protected SpecList createSpecList() { return new SpecList(); }

    public VariableGrid getVariableGrid() { return vg; }

    public JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            if (getComponentName() != null) panel.setBorder(BorderFactory.createTitledBorder(getComponentName()));
            // The grid is created only here, so getPanel must run before the item methods or
            // endEdit, which use vg.
            vg = new VariableGrid(fields, mediator);
            panel.add(getSpecList(), BorderLayout.NORTH);
            panel.add(vg.getPanel(), BorderLayout.CENTER);
            populateGUI();
        }
        return panel;
    }

    public void populateGUI() {
        // vg is null until getPanel has run, so the grid is reset only after it exists.
        if (vg != null) endEdit();
        if (specList != null) specList.done("waiting");
    }

    /** Empties the records and the list that shows them. */
    public void clear() {
        super.clear();
        if (specList != null) specList.removeAll();
    }

    public Validator[] getValidator() {
        Validator[] v = new Validator[fields.length];
        for (int i = 0; i < v.length; i++) v[i] = fields[i].validator;
        return v;
    }

    public Validator[] getAllValidators() { return getValidator(); }

    /** Messages for the item's values that are missing or refused by their validators. */
    public Vector<String> validate(ListItem item, Validator[] validators) { return check(item, validators); }

    private Vector<String> check(ListItem item, Validator[] validators) {
        Vector<String> errors = new Vector<>();
        for (int i = 0; i < fields.length; i++) {
            // A value that is blank after trimming is only checked for required and never reaches
            // its validator.
            String v = item.inputValues[i] == null ? "" : item.inputValues[i].trim();
            if (v.isEmpty()) {
                if (fields[i].required) errors.add(fields[i].label + " is required.");
            } else if (validators[i] != null && !validators[i].valid(v))
                errors.add(fields[i].label + ": " + validators[i].getMessage());
        }
        return errors;
    }

    public Vector<String> validateAll() {
        Vector<String> errors = new Vector<>();
        // Disabled records are skipped. Each message starts with the record's first value so the
        // user can find the record.
        for (ListItem item : values)
            if (item.enabled)
                for (String e : validate(item, getValidator())) errors.add(item.inputValues[0] + ": " + e);
        return errors;
    }

    public Vector<String> validateRecord(ListItem item) { return check(item, getValidator()); }

    /** Checks the values in the field grid, telling the user what is wrong. */
    public boolean guiRecordValid(String[] fieldValues) {
        ListItem item = new ListItem(fields.length);
        item.inputValues = fieldValues;
        // refuse shows the messages and returns true only when there are none.
        return refuse(validateRecord(item));
    }

    /** Checks over all records (e.g. uniqueness); run on each Add or Save. */
    public Vector<String> getGlobalChecks() { return null; }

    public String completeValidation() {
        Vector<String> e = validateAll();
        return e.isEmpty() ? null : String.join("\n", e);
    }

    public int getMaximumValues() { return maximum; }
    public String getState() { return specList == null ? "waiting" : specList.state; }
    public void setEnabled(boolean b) { getSpecList().enableAll(b); }
    public void setupFields() {}
    public Vector<String> validateAllData() { return validateAll(); }

    public ListItem newListItem() {
        ListItem item = new ListItem(fields.length);
        for (int i = 0; i < fields.length; i++) item.inputValues[i] = fields[i].defaultValue;
        return item;
    }

    /** Splits a data line into the fields; quotes group, a leading #~ disables the record. */
    public ListItem parseRetrievedComments(RetrievedComments rc) {
        ListItem item = new ListItem(fields.length);
        item.comments = rc.comments;
        item.enabled = rc.isEnabled();
        // A disabled record's line is trimmed and its first two characters, the #~ marker written
        // by formatLine, are dropped before splitting.
        Matcher m = TOKEN.matcher(item.enabled ? rc.nextLine : rc.nextLine.trim().substring(2));
        for (int i = 0; m.find() && fields.length > 0; i++) {
            String t = m.group(1) != null ? m.group(1) : m.group(2);
            // Extra tokens are joined onto the last field with single spaces. With two fields, a b
            // c gives a and "b c". Fields with no token stay "".
            if (i < fields.length) item.inputValues[i] = t;
            else item.inputValues[fields.length - 1] += " " + t;
        }
        return item;
    }

    /** True at the end of the file or on the terminator line, which is kept in terminatorLine. */
    public boolean checkForTerminatorLine(RetrievedComments rc) {
        if (rc == null) return true;
        // The line is compared after trimming, so " $ " also ends the section.
        if (terminator == null || terminator.isEmpty() || !rc.nextLine.trim().equals(terminator)) return false;
        // The terminator's record is kept so that its comments can be written again before the
        // terminator.
        terminatorLine = rc;
        return true;
    }

    public void readFile(BufferedReader in) {
        RetrievedComments rc = readRecord(in);
        // The terminator record is not added to values.
        while (!checkForTerminatorLine(rc)) {
            values.add(parseRetrievedComments(rc));
            rc = readRecord(in);
        }
    }

    public void writeFile(PrintWriter out) {
        writeSectionHeading(out, values.isEmpty() ? null : values.get(0));
        // The formats are split again from formatting on each write, so a change to formatting
        // applies to the next write.
        if (formatting != null) formats = formatting.split(",");
        for (ListItem item : values) writeRecord(item, out);
        if (terminatorLine != null) printStringArray(terminatorLine.comments, out);
        if (terminator != null && !terminator.isEmpty()) out.println(terminator);
    }

    public boolean itemSelected(int index) {
        listItemSelected = values.get(index);
        vg.setValue(listItemSelected);
        vg.setEnabled(true);
        return true;
    }

    public boolean itemNew() {
        listItemSelected = newListItem();
        vg.setValue(listItemSelected);
        vg.setEnabled(true);
        return true;
    }

    /** Adds the new record after the one at index (at the end when index is -1). */
    public boolean itemAdded(int index) { return store(index < 0 ? values.size() : index + 1, true); }

    public boolean itemSave(int index) { return store(index, false); }

    public boolean itemCancel() {
        endEdit();
        return true;
    }

    /**
     * listItemSelected must come from itemSelected or itemNew. For a save it is already in values
     * and is changed in place.
     */
    private boolean store(int index, boolean add) {
        String[] v = vg.getListItemValues().inputValues;
        if (!guiRecordValid(v)) return false;
        ListItem item = listItemSelected;
        String[] old = item.inputValues;
        item.inputValues = v;
        // The new values are already on the item, so a refusal must put the old ones back.
        if (add && !refuse(validateAlone(item))) {
            item.inputValues = old;
            return false;
        }
        if (add) values.add(index, item);
        Vector<String> errors = getGlobalChecks();
        // The global checks see the new record in place. On a refusal the values are restored and
        // an added record is taken out again.
        if (!refuse(errors)) {
            item.inputValues = old;
            if (add) values.remove(index);
            return false;
        }
        changed();
        endEdit();
        return true;
    }

    /** The component's complete validation of the record alone: Add checks what an itemSave override checks. */
    private Vector<String> validateAlone(ListItem item) {
        // values is swapped for a one-record list so that completeValidation, including any
        // override, judges the new record alone. The real list is then put back.
        Vector<ListItem> all = values;
        values = new Vector<>(List.of(item));
        String message = completeValidation();
        values = all;
        // null means no errors, which refuse accepts.
        return message == null ? null : new Vector<>(List.of(message));
    }

    private boolean refuse(Vector<String> errors) {
        // null or empty means the data is accepted.
        if (errors == null || errors.isEmpty()) return true;
        CyflexLib.showMessage("Invalid Data", String.join("\n", errors),
            mediator != null && mediator.getWindow() != null ? mediator.getWindow().getContainer() : null);
        return false;
    }

    void changed() {
        if (specFile != null) specFile.setFileSaved(false);
    }

    void endEdit() {
        listItemSelected = null;
        vg.setValue(null);
        vg.setEnabled(false);
    }

    public String getKeyword() { return keyword; }

    public void formatValues(boolean enabled, String[] values, PrintWriter out, boolean quote) {
        out.println(formatLine(enabled, values, quote));
    }

    /** The record as a line: columns padded per formats ("L10" left, "R8" right justified). */
    String formatLine(boolean enabled, String[] v, boolean quote) {
        int n = v.length;
        while (n > 0 && (v[n - 1] == null || v[n - 1].isEmpty())) n--;
        StringBuilder sb = new StringBuilder(enabled ? "" : "#~");
        for (int i = 0; i < n; i++) {
            String s = v[i] == null ? "" : v[i];
            // Empty text or text with whitespace is quoted so that it reads back as one token.
            if (quote && (s.isEmpty() || s.matches(".*\\s.*"))) s = "\"" + s + "\"";
            String f = formats != null && i < formats.length ? formats[i].trim() : "";
            // The first column's width counts the "#~" prefix. With format L10, a disabled record
            // whose first value is "abc" gives "#~abc     ", still 10 wide. A format of one letter
            // gives no padding.
            int w = f.length() > 1 ? Integer.parseInt(f.substring(1)) - (i == 0 ? sb.length() : 0) : 0;
            if (w > 0) s = String.format("%" + (f.charAt(0) == 'R' ? "" : "-") + w + "s", s);
            // A space is added only when the text so far does not already end in one, so a
            // left-padded column is not followed by a second space.
            if (i > 0 && sb.charAt(sb.length() - 1) != ' ') sb.append(' ');
            sb.append(s);
        }
        return sb.toString().stripTrailing();
    }

    /** Writes the heading as comment lines; '|' separates lines. */
    public void writeHeading(PrintWriter out, String heading) {
        // "Name|Units" is written as "# Name" and then "# Units".
        for (String h : heading.split("\\|")) out.println("# " + h);
    }

    /** Writes the heading unless the first record already has comments above it. */
    public void writeSectionHeading(PrintWriter out, ListItem item) {
        // With no records, the terminator's comments decide. The heading is written only when
        // there are no comments above the first line.
        String[] c = item != null ? item.comments : terminatorLine != null ? terminatorLine.comments : null;
        if (heading != null && (c == null || c.length == 0)) writeHeading(out, heading);
    }

    public void writeRecord(ListItem item, PrintWriter out) {
        printStringArray(item.comments, out);
        writeRecordFormatted(item, out);
    }

    public void writeRecordFormatted(ListItem item, PrintWriter out) {
        formatValues(item.enabled, item.inputValues, out, true);
    }
}
