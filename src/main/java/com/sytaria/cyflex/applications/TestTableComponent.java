package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.CyflexExpression;
import com.sytaria.cyflex.specfiles.CyflexExpressionDialog;
import com.sytaria.cyflex.specfiles.EditViewComments;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.FieldDefinitionsDialog;
import com.sytaria.cyflex.specfiles.LabelValidator;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.ValidatorFactory;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.GenericPopupListener;
import com.sytaria.cyflex.utilities.ShowFile;
import com.sytaria.cyflex.utilities.SimpleTokenizer;
import com.sytaria.cyflex.utilities.Units;
import com.sytaria.cyflex.utilities.UnitsOfMeasure;
import com.sytaria.cyflex.utilities.Variables;
import com.jidesoft.grid.ContextSensitiveTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Class TestTableComponent provides the implementation for the table tab.
 */
public class TestTableComponent extends SpecComponent implements Runnable {

    private static final int COUNTER_COLUMN_SIZE = 35;            // Size for the counter column (the little
                                                                  //     column on the left).
    private static final int INDEX_COLUMN_SIZE = 50;              // Size for the index column (2nd column from the
                                                                  //     left).
    private static final int COLUMN_SIZE = 100;                   // Default size for a standard column.

    ArrayList<TestTableRow> rows;                                 // Rows for the table
    boolean cellEditorListenerSet = false;                        // Indicates if a listener has been initiated on the
                                                                  //     default cell editor.
    boolean dataChanged = false;
    CyflexExpressionDialog cyflexExpressionDialog;                // Expression dialog box for the table cells
    JDialog expressionDialog;                                     // Window containing the dialog box just above
    /**
     * Table coordinates of the cell being edited through the expression dialog. Row 0 is the
     * labels, row 1 the units, and data rows start at 2.
     */
    int editingRow;                                               // Currently selected row.
    int editingColumn;                                            // Currently selected column.
    /**
     * Range [first, last] of the columns picked by header clicks. It is null when there is none
     * and is reset by any press on a cell outside column 0.
     */
    int[] selectedColumns;
    private LabelValidator labelValidator = new LabelValidator(); // Object for indicating if variable labels are valid.
    static final int INITIAL_ROWS = 10;                           // Number of rows to create initially.
    static final int INITIAL_COLUMNS = 5;                         // Number of columns to create initially.
    static final Color selectedColor = new Color(184, 207, 229);  // Color to use for a selected item.

    /**
     * Static, so this definition and the expression below are shared by every instance.
     * editExpression rewrites the subtype before each dialog.
     */
    static FieldDefinition valueFieldDefinition = new FieldDefinition("Value", "-", true, 12, 3, null); // Prototype
                                                                      //     field definition for the expression
                                                                      //     dialog.

    static CyflexExpression expression = new CyflexExpression(valueFieldDefinition); // Expression for the expression
                                                                                     //     dialog

    TestTableRow variables; 
    TestTableRow units; 
    test_table testTableProgram;
    boolean horizontalOrientation;

    /**
     * Table coordinates of the header or row the last popup menu was opened on. run() works from
     * these.
     */
    int columnPosition;
    int rowPosition;
    JScrollPane scroller;
    JViewport viewport;

    /**
     * Holds a single command. run() reads whatever is here when the queued call executes.
     */
    String invokeLaterCommand; // Command to be set up in SwingUtilities.invokeLater.

    /**
     * run() matches these texts exactly, so a change here must be made there too. Rows 0 and 1 are
     * offered only entry 0.
     */
    static final String[] rowCommands = { "View/Edit Comments", "Add row before", "Add rows before ...", "Add row after",
            "Add rows after ...", "Delete row", "Delete rows ..." };

    /**
     * run() matches these texts exactly, so a change here must be made there too.
     */
    static final String[] columnCommands = { "Add column before", "Add columns before ...", "Add column after",
            "Add columns after ...", "Delete column", "Delete columns ..." };

    /**
     * Source of all padding in writeFile; no written cell may be wider than this string.
     */
    static final String blanks = " ".repeat(1000);

    MyContextSensitiveTable table;
    TestTableModel tableModel;

    final TestTableComponent thisComponent; // Reference used by the inner class to reference the outer class.

    String[] fileComments;

    int selectionColumn;                // Utilized for drag operations.
    int selectionRow;                   //     "

    /*____________________________________________________________________________________________

    test_table

    This is the constructor for a cyflex test_table.
    ____________________________________________________________________________________________*/

    TestTableComponent(test_table testTableProgram) {
        setComponentName("test_table");
        // Anonymous listeners, such as the popup in tableIndexCellAction, use this field because
        // inside them "this" is the listener.
        thisComponent = this; // Set up a reference to this object for use by inner classes.
        this.testTableProgram = testTableProgram;

        // Set up the initial variables and units.
        int i;
        // Until a file is read, the table has INITIAL_COLUMNS blank labels and units.
        variables = new TestTableRow(1);
        for (i = 0; i < INITIAL_COLUMNS; i++) {
            variables.columns.add("");
        }
        units = new TestTableRow(1);
        for (i = 0; i < INITIAL_COLUMNS; i++) {
            units.columns.add("");
        }

        // Set up the initial rows.
        rows = new ArrayList<TestTableRow>(INITIAL_ROWS);
        for (i = 0; i < INITIAL_ROWS; i++) {
            TestTableRow row = new TestTableRow(INITIAL_ROWS);
            // Data rows hold one extra entry, the index value at position 0, ahead of the
            // INITIAL_COLUMNS values.
            for (int j = 0; j < INITIAL_COLUMNS + 1; j++) {
                row.columns.add("-");
            }
            rows.add(row);
        }
    } // test_table

    /*____________________________________________________________________________________________

    initialize

    This routine is invoked to create default columns, rows, etc. for the table if the file
    read is missing any of the information.  The argument, 'howMuch' indicates how much
    information was read correctly as follows: 0 - nothing; 1 - variable names; 2 - 
    variable names and units, but no data rows.
    ____________________________________________________________________________________________*/

    private void initialize(int howMuch) {

        // If variable names are missing, create default ones.
        if (howMuch < 1) {
            // Leaves exactly one blank label, so the table has one data column.
            variables.clear();
            variables.columns.add("");
        }

        // If units are missing, create default ones.
        if (howMuch < 2) {
            units.clear();
            units.columns.add("");
        }

        // Create a default data row.
        rows.clear();
        // Default data row: a blank index value and one blank data value.
        TestTableRow row = new TestTableRow(2);
        row.columns.add("");
        row.columns.add("");
        rows.add(row);

        // If anything was read, adjust the sizes.
        if (howMuch > 0) {
            // adjustSizes pads the default row, and the units if needed, with "-" to the number of
            // labels read. Example: with 4 labels and no units line, units become "" plus three
            // "-", and the row becomes "", "" plus three "-".
            adjustSizes();
        }
    } // initialize

    /*__________________________________________________________________________________

    writeFile

    This method is responsible for writing the information for the test table
    to the file.  Comments are written out first, followed by each row (on one line).
    _____________________________________________________________________________________*/

    public void writeFile(PrintWriter pw) {

        // Note that data has been saved and doesn't need to be saved.
        dataChanged = false;

        // Determine the maximum column size of all variables, units and values
        //     Unfortunately, this is necessary to properly align the columns.

        int[] columnMaxSizes = new int[variables.columns.size() + 1];
        // Slot 0 holds the width of the index column, which has no label or units. Slot i (i >= 1)
        // covers label i-1, units i-1 and data entry i, so the label, units and values of one
        // column share a width.
        columnMaxSizes[0] = 0;
        int i;
        for (i = 1; i < columnMaxSizes.length; i++) {
            // Labels and units must have the same count here, or get(i - 1) runs past the end of
            // the shorter list. adjustSizes keeps the counts equal after a read.
            columnMaxSizes[i] = Math.max(variables.columns.get(i - 1).length(), units.columns.get(i - 1).length());
        }

        for (TestTableRow row : rows) {
            for (i = 0; i < columnMaxSizes.length; i++) {
                // Every data row must hold exactly variables.columns.size() + 1 entries.
                // adjustSizes and the column edits keep that count.
                columnMaxSizes[i] = Math.max(columnMaxSizes[i], row.columns.get(i).length());
            }
        }

        // Write comments for the overall file.
        if (fileComments != null) {
            printStringArray(fileComments, pw);
        }

        // Write variables (note that we will take care to match the table dimensions of the file).
        pw.println("HORIZONTAL_LABELS");

        // Write variable names.
        printStringArray(variables.comments, pw);
        StringBuilder sb = new StringBuilder(500);

        // Column 0 (the index column) has no label.  Use blanks so 
        //     we can tell where the labels go.
        sb.append(blanks.substring(0, columnMaxSizes[0] + 1));

        // Do the rest of the variable names.
        for (i = 0; i < variables.columns.size(); i++) {
            // The labels line starts with columnMaxSizes[0] + 1 blanks, the same width as a data
            // line's leading space plus its padded index. Example: if the widest index is "100" (3
            // characters), 4 blanks come first, then " " before each label, so each label starts
            // where the values of its column start.
            sb.append(" ");
            sb.append(variables.columns.get(i));
            // Padding is cut from the 1000-blank string, so a cell wider than 1000 characters
            // makes substring throw.
            sb.append(blanks.substring(0, columnMaxSizes[i + 1] - variables.columns.get(i).length()));
        }
        pw.println(sb.toString());

        // Write units
        printStringArray(units.comments, pw);
        sb = new StringBuilder(500);

        // Column 0 (the index column) has no units.  Use blanks so 
        //     we can tell where the units go.
        sb.append(blanks.substring(0, columnMaxSizes[0] + 1));

        // Do the rest of the units.
        for (i = 0; i < units.columns.size(); i++) {
            sb.append(" ");
            sb.append(units.columns.get(i));
            sb.append(blanks.substring(0, columnMaxSizes[i + 1] - units.columns.get(i).length()));
        }

        pw.println(sb.toString());

        // Write rows.
        for (TestTableRow row : rows) {
            printStringArray(row.comments, pw);
            sb = new StringBuilder(500);
            for (i = 0; i < row.columns.size(); i++) {

                sb.append(" ");
                sb.append(row.columns.get(i));
                // Data rows index columnMaxSizes directly, since their entry 0 is the index value.
                sb.append(blanks.substring(0, columnMaxSizes[i] - row.columns.get(i).length()));
            }
            pw.println(sb.toString());
        }

        // Do terminator comments.
        if (terminatorLine != null) {
            printStringArray(terminatorLine.comments, pw);
        }
    } // writeFile

    /*____________________________________________________________________________________________

    readFile (implements the abstract method in the superclass)

    This gets the data from the file.
    ____________________________________________________________________________________________*/

    public void readFile(BufferedReader inFile) {
        terminatorLine = null;
        dataChanged = false;
        rows.clear();
        fileComments = null;
        variables.clear();
        units.clear();

        RetrievedComments retrievedComments = readRecord(inFile);
        if (retrievedComments == null) {
            // An empty file yields one blank label, one blank unit and one default data row.
            initialize(0);
            return;
        }
        fileComments = retrievedComments.comments;

        // See if we have horizontal orientation for the labels.
        horizontalOrientation = retrievedComments.nextLine.trim().equalsIgnoreCase("HORIZONTAL_LABELS");
        // Only the first record after the file comments decides orientation. The test ignores case
        // and surrounding whitespace.
        if (!horizontalOrientation) {
            addReadError("Presently test table files with vertical");
            addReadError("format are not supported.");
            // In this case the method returns with empty labels, units and rows.
            return;
        }

        // Read the variables and figure out how many columns there are.
        retrievedComments = readRecord(inFile);
        if (retrievedComments == null) {
            initialize(0);
            return;
        }

        variables.comments = retrievedComments.comments;
        // Labels and units are split on runs of whitespace, so a label cannot contain blanks. Data
        // rows go through the tokenizer instead.
        for (String s : retrievedComments.nextLine.trim().split("\\s+")) {
            variables.columns.add(s);
        }

        // Read the units.
        retrievedComments = readRecord(inFile);
        if (retrievedComments == null) {
            initialize(1);
            return;
        }
        units.comments = retrievedComments.comments;
        for (String s : retrievedComments.nextLine.trim().split("\\s+")) {
            units.columns.add(s);
        }

        // Get ready to read the rows.
        retrievedComments = readRecord(inFile);
        if (retrievedComments == null) {
            initialize(2);
            return;
        }

        // Process the rows.
        SimpleTokenizer tokenizer = new SimpleTokenizer();
        // Quotes are kept on tokens so a quoted index value such as 'A' keeps them. validate skips
        // the integer check for values that start and end with a quote.
        tokenizer.setRetainQuotes(true);
        while (retrievedComments != null) {
            // A data row's entry 0 is the index value, hence one more entry than there are units.
            TestTableRow row = new TestTableRow(units.columns.size() + 1);
            tokenizer.setString(retrievedComments.nextLine);
            row.comments = retrievedComments.comments;
            for (String token = tokenizer.nextToken(); token != null; token = tokenizer.nextToken()) {
                row.columns.add(token);
            }
            rows.add(row);

            // Read next record.
            retrievedComments = readRecord(inFile);
        }

        // See if we have to adjust our rows.
        boolean error = adjustSizes();
        // adjustSizes has already padded short lists with "-". Its result only decides whether the
        // mismatch is reported.
        if (error) {
            addReadError(" ");
            addReadError("Variable names, units and values were");
            addReadError("not consistent across the file. Values");
            addReadError("were added as needed to match things up.");
            addReadError(" ");
        }

        // Do a data validation.
        String result = validate(false);
        if (result.length() > 0) {
            for (String line : result.split("\n")) {
                addReadError(line);
            }
        }

        if (error) {
            addReadError("Variable names, units and values were");
            addReadError("not consistent across the file. Values");
            addReadError("were added as needed to match things up.");
        }

        // Header relabelling and column sizing are queued on the event thread. Neither touches the
        // view until getPanel has created the model and the table.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                fireTableStructureChanged();
                doResize();
            }
        });

    } // readFile

    /*__________________________________________________________________________________
    
    adjustSizes
    
    This handles the case when the number of columns is not consistent.  Missing values 
    are filled in.  The return value indicates if anything was adjusted.
    _____________________________________________________________________________________*/

    boolean adjustSizes() {
        boolean error = false;

        // See if we have to adjust our rows.  First lets see if we have consistent labels and units.

        int numberOfVariables = variables.columns.size();
        int columns = units.columns.size();

        // The shorter of labels and units is padded with "-" to the length of the longer.
        if (columns != numberOfVariables) {
            error = true;
            if (columns > numberOfVariables) {
                addElements(variables, columns);
                numberOfVariables = columns;
            } else {
                addElements(units, numberOfVariables);
            }
        }

        // Now we check the number of columns of data in each data row.

        for (TestTableRow row : rows) {
            columns = row.columns.size();

            if (columns != numberOfVariables + 1) {
                error = true;
                if (columns > numberOfVariables + 1) {
                    // A data row longer than the labels widens everything. Labels and units grow
                    // to columns - 1 entries, and every row, including rows already checked, grows
                    // to columns entries.
                    addElements(variables, columns - 1);
                    addElements(units, columns - 1);
                    for (TestTableRow aRow : rows) {
                        addElements(aRow, columns);
                    }
                } else {
                    // A short row is padded with "-" to the label count plus the index entry.
                    addElements(row, numberOfVariables + 1);
                }
            }
        }

        return error;
    } // adjustSizes

    /*__________________________________________________________________________________
    
    addElements
    
    This routine is responsible for padding the row with "-" entries up to the
    desired number of columns.
    __________________________________________________________________________________*/

    private void addElements(TestTableRow row, int desiredNumberOfColumns) {
        // Never shortens; a row already at or past the desired size is left as it is.
        for (int i = row.columns.size(); i < desiredNumberOfColumns; i++) {
            row.columns.add("-");
        }
    } // addElements

    /*_________________________________________________________________________________

    editFileCommentsAction

    The comments for the overall file is brought up for editing.
    _________________________________________________________________________________*/

    private void editFileCommentsAction() {

        // If the current comments for the file are null, we need to set them to an
        //     empty string array.
        if (fileComments == null) {
            // The dialog is given an empty array in place of null.
            fileComments = new String[0];
        }

        // Get the new comments for the file.
        EditViewComments dialog = new EditViewComments(fileComments, CyflexLib.getFrame());
        fileComments = dialog.getComments();
    } // editFileCommentsAction

    /*________________________________________________________________________________________

    getPanel

    This method will provide the panel containing a table.
    ________________________________________________________________________________________*/

    public JPanel getPanel() {

        JPanel basePanel = new JPanel();
        basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));

        Box box = Box.createHorizontalBox();
        basePanel.add(box);

        box.add(new JLabel("Comments for file: "));
        JButton button = new JButton("Enter/Edit");
        box.add(button);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                editFileCommentsAction();
            }
        });
        box.add(Box.createHorizontalGlue());

        tableModel = new TestTableModel(rows, units, variables, this);

        generateTable();
        scroller = new JScrollPane(table);
        basePanel.add(scroller);
        basePanel.add(Box.createVerticalGlue());
        viewport = scroller.getViewport();

        fireTableStructureChanged();
        doResize();

        // Return the completed panel.
        return basePanel;
    } // getPanel

    /*___________________________________________________________________________________

    generateTable

    This generates the base table and all of the relevant listeners. 
    ___________________________________________________________________________________*/

    private void generateTable() {
        // Generate the table and set global characteristics.
        table = new MyContextSensitiveTable(tableModel);
        // Columns keep the preferred widths set by doResize, and the scroll pane scrolls
        // horizontally instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setDefaultCellRenderer(new LocalTableCellRenderer());

        // Add mouse listeners to the cells.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Column 0 is the counter column: a right press opens the row menu and a left
                // press selects columns.
                if (table.columnAtPoint(e.getPoint()) == 0) {
                    if (SwingUtilities.isRightMouseButton(e)) {
                        tableIndexCellAction(table.rowAtPoint(e.getPoint()));
                    } else if (SwingUtilities.isLeftMouseButton(e)) {
                        indexColumnLeftButton(e);
                    }
                } else {
                    selectedColumns = null;
                    if (SwingUtilities.isRightMouseButton(e)) {
                        editExpression(e);
                    } else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
                        // A single left press on a cell anchors a drag selection, which
                        // processDragEvent extends.
                        startDrag(e);
                    }
                }
            }
        });

        table.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {
                processDragEvent(e);
            }
        });

        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                if (SwingUtilities.isRightMouseButton(e)) {
                    headerMouseClick(e);
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    headerSelection(e);
                }
            }
        });
        tableHeader.setMinimumSize(tableHeader.getPreferredSize());

        // Set up the column titles.
        TableColumnModel columnModel = table.getColumnModel();
        // getColumn(2 + i) expects the model to have at least INITIAL_COLUMNS + 2 columns at this
        // point. fireTableStructureChanged relabels the headers from the labels later.
        columnModel.getColumn(0).setHeaderValue("");
        columnModel.getColumn(1).setHeaderValue("Index");

        for (int i = 0; i < INITIAL_COLUMNS; i++) {
            columnModel.getColumn(2 + i).setHeaderValue("");
        }

        // Set the selection modes.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(true);

        // Set up the copy and paste actions.
        ActionMap actionMap = table.getActionMap();
        InputMap inputMap = table.getInputMap();

        // These bindings go into the table's focused input map, so they take over Ctrl-C and
        // Ctrl-V while the table has focus.
        KeyStroke ctrlC = KeyStroke.getKeyStroke("ctrl pressed C");
        inputMap.put(ctrlC, "Copy");
        actionMap.put("Copy", new AbstractAction("Copy") {

            @Override
            public void actionPerformed(ActionEvent e) {
                copy();
            }
        });

        KeyStroke ctrlV = KeyStroke.getKeyStroke("ctrl pressed V");
        inputMap.put(ctrlV, "Paste");
        actionMap.put("Paste", new AbstractAction("MyPaste") {

            @Override
            public void actionPerformed(ActionEvent e) {
                paste();
            }
        });
    } // generateTable

    /*__________________________________________________________________________________________

    editExpression

    This routine is invoked when a user right clicks on a table cell in one of the data
    rows.  It brings up a dialog that allows them to edit that cell.  If the cell holds a
    plain number and the column has units, number[units] is passed to the dialog; otherwise
    the cell content is passed as is (as a cyflex expression).
    __________________________________________________________________________________________*/

    void editExpression(MouseEvent e) {
        // Removes any in-place cell editor before the dialog reads the cell.
        finishEditing();
        editingRow = table.rowAtPoint(e.getPoint());
        editingColumn = table.columnAtPoint(e.getPoint());

        // Return if we are not in a numeric data column.

        if (editingRow < 2 || editingColumn < 1) {
            // Rows 0 and 1 (labels and units) and the counter column are not edited here. The
            // index column (1) is.
            return;
        }

        table.setRowSelectionInterval(editingRow, editingRow);
        table.setColumnSelectionInterval(editingColumn, editingColumn);

        // Set up the correct units for the expression.  Note that we have a 
        //     units subtype of form unitsType:xxxx;unitsDefault:yyyy where the xxx
        //     is the units type and the yyyy is the specific units (FT, IN, etc.).

        String units = (String) tableModel.getValueAt(1, editingColumn);
        // The subtype has the form unitsType:<type>;defaultUnits:<UNITS>, built from the column's
        // units in upper case. Blank units give null. Example: units "ft" give defaultUnits:FT.
        valueFieldDefinition.subtype = (units == null || units.trim().equals("") ? null
                : "unitsType:" + Units.unitsToUnitsType(units.toUpperCase()) + ";defaultUnits:"
                        + units.toUpperCase());

        // The dialog is created on first use and reused for later edits.
        if (expressionDialog == null) {
            displayExpressionDialog();
        }

        String value = (String) tableModel.getValueAt(editingRow, editingColumn);

        // Format the value as a number[units] if desired.

        try {
            // Only a plain number gets the column units appended. Example: "12.5" in a column with
            // units "ft" goes to the dialog as "12.5[ft]". Anything that does not parse as a
            // double goes unchanged.
            Double.parseDouble(value);
            if (units != null && !units.trim().equals("")) {
                value += "[" + units + "]";
            }
        } catch (NumberFormatException exception) {
            // Don't do anything, thus the value will be passed as a cyflex expression.
        }

        cyflexExpressionDialog.setValue(value);
        cyflexExpressionDialog.populateGUI();
        expressionDialog.setVisible(true);
    } // editExpression

    /*_____________________________________________________________________________________

    headerSelection

    The user clicked on a column header in the table with the left mouse button.  If
    no rows are currently selected, all rows are selected.  If the shift key is held down,
    this is added to a cumulative set of selected columns.  If the shift key is not held down,
    a new, single column is selected.
    _____________________________________________________________________________________*/

    private void headerSelection(MouseEvent e) {

        // Select all rows if no rows are currently selected.
        if (table.getSelectedRows().length == 0) {
            // All rows are selected first so that a header click marks the whole column.
            table.setRowSelectionInterval(0, tableModel.getRowCount() - 1);
        }

        // Get the index of the column chosen.
        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel model = header.getColumnModel();
        int index = model.getColumnIndexAtX(e.getPoint().x);

        // If the shift key is not down (or there is no current selection), we create a new
        //      selection.  Otherwise we add on to the current selection.

        if (selectedColumns == null || !MouseEvent.getModifiersExText(e.getModifiersEx()).startsWith("Shift")) {
            // Without Shift, or with no earlier header pick, the range restarts at this one
            // column.
            table.setColumnSelectionInterval(index, index);
            selectedColumns = new int[2];
            selectedColumns[0] = index;
            selectedColumns[1] = index;
            return;
        }

        // Add on to the current selection.
        selectedColumns[0] = Math.min(selectedColumns[0], index);
        // With Shift, the range grows to span every column picked so far, including the ones in
        // between.
        selectedColumns[1] = Math.max(selectedColumns[1], index);
        table.setColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);

    } // headerSelection

    /*_______________________________________________________________________________

    indexColumnLeftButton

    The user clicked the left mouse button on the leftmost index column.  This
    selects the current set of columns that had been previously identified.
    ________________________________________________________________________________*/

    private void indexColumnLeftButton(MouseEvent e) {
        // With no header range picked, the full table width is selected.
        if (selectedColumns == null) {
            table.setColumnSelectionInterval(0, tableModel.getColumnCount() - 1);
        } else {
            table.setColumnSelectionInterval(selectedColumns[0], selectedColumns[1]);
        }
    } // indexColumnLeftButton

    /*_______________________________________________________________________________

    headerMouseClick

    A right mouse click was detected over one of the table column headers.  We
    position a menu with the particular options to deal with that column.
    ________________________________________________________________________________*/

    private void headerMouseClick(MouseEvent e) {

        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel model = header.getColumnModel();

        // Get index of column according to the x offset passed in.
        int index = model.getColumnIndexAtX(e.getPoint().x);

        // Return if we are over column 0 or 1.
        columnPosition = index;
        // The counter and index columns have no column menu.
        if (columnPosition <= 1) {
            return;
        }

        // Display dialog box.
        headerClicked();
    } // headerMouseClick

    /*__________________________________________________________________________________________

    findDefaultLabelUnits

    Routine to find the units for a column based on that column's label and initiate the
    default entry for it.
    __________________________________________________________________________________________*/

    void findDefaultLabelUnits(int column, String label) {

        // column is a table column, so its units entry is column - 2. Only blank units are filled,
        // and only when a units name for the label is found.
        if (units.columns.get(column - 2).equals("")) {
            String unitsName = Variables.variableToUnits(label);
            if (unitsName != null) {
                units.columns.set(column - 2, unitsName);
            }
        }
    } // findDefaultLabelUnits

    /*_______________________________________________________________________________

    tableIndexCellAction

    A right mouse click was detected over the leftmost column of one of the table rows.
    We position a menu with the particular options to deal with that row.
    ________________________________________________________________________________*/

    private void tableIndexCellAction(int rowIndex) {

        // The selection is queued, so it runs after clearSelection below. The clicked row
        // therefore stays selected while the menu shows.
        SwingUtilities.invokeLater(new SelectRowOrColumn(rowIndex, true));

        // Create the popup menu
        String commands[];
        // The labels and units rows offer only the comments entry; rows cannot be added or deleted
        // there.
        if (rowIndex < 2) {
            commands = new String[1];
            commands[0] = rowCommands[0];
        } else {
            commands = rowCommands;
        }

        GenericPopupListener popup = new GenericPopupListener(commands) {
            @Override
            public void actionSelected(String command) {
                // The popup only records the command. run() carries it out later on the event
                // thread, after the menu has closed.
                thisComponent.invokeLaterCommand = command;
                SwingUtilities.invokeLater(thisComponent);
            }
        };
        rowPosition = rowIndex;
        Rectangle r = table.getCellRect(rowIndex, 0, false);
        popup.display(table, r.x + 20, r.y + 5);
        table.clearSelection();
    } // tableIndexCellAction

    /*_______________________________________________________________________________

    headerClicked

    A routine to handle the popup menu for the column labels in the table.
    _______________________________________________________________________________*/

    private void headerClicked() {

        SwingUtilities.invokeLater(new SelectRowOrColumn(columnPosition, false));

        // Create the popup menu
        GenericPopupListener popup = new GenericPopupListener(columnCommands) {
            @Override
            public void actionSelected(String command) {
                headerAction(command);
            }
        };

        Rectangle r = table.getTableHeader().getHeaderRect(columnPosition);
        popup.display(table, r.x + 20, r.y + 5);
    } // headerClicked

    /*_______________________________________________________________________________

    headerAction

    Routine to handle the callback for menu selection for a column header.
    _______________________________________________________________________________*/

    private void headerAction(String command) {
        invokeLaterCommand = command;
        SwingUtilities.invokeLater(this);
    } // headerAction

    /*_______________________________________________________________________________

    run (implements Runnable)

    We process the desired command as set up by the popup menu.
    _______________________________________________________________________________*/

    public void run() {

        // rowPosition is a table row, so rowPosition - 2 is its index in rows, and "after" uses
        // one past it. Example: on table row 3, "before" inserts at 1 and "after" at 2.
        if (invokeLaterCommand.equals("Add row before")) {
            insertRows(1, rowPosition - 2);
            return;
        }

        if (invokeLaterCommand.equals("Add row after")) {
            insertRows(1, rowPosition - 1);
            return;
        }

        if (invokeLaterCommand.equals("Delete row")) {
            deleteRows(1);
            return;
        }

        if (invokeLaterCommand.equals("View/Edit Comments")) {
            String[] comments;

            // Table rows 0 and 1 keep their comments on the labels and units rows. Other rows map
            // to rows.get(rowPosition - 2).
            if (rowPosition == 0) {
                comments = variables.comments;
            } else if (rowPosition == 1) {
                comments = units.comments;
            } else {
                comments = rows.get(rowPosition - 2).comments;
            }

            EditViewComments dialog = new EditViewComments(comments, CyflexLib.getFrame());
            comments = dialog.getComments();

            if (rowPosition == 0) {
                variables.comments = comments;
            } else if (rowPosition == 1) {
                units.comments = comments;
            } else {
                rows.get(rowPosition - 2).comments = comments;
            }

            return;
        }

        if (invokeLaterCommand.equals("Add rows before ...")) {
            // A cancelled dialog returns null and nothing changes. Counts are checked by the
            // positive-integer validator.
            Integer result = CyflexLib.getIntegerFromDialog(table, "Now many rows should be added?",
                    ValidatorFactory.getPositiveIntegerValidator());
            if (result == null) {
                return;
            }

            int numberOfElements = result.intValue();
            insertRows(numberOfElements, rowPosition - 2);
            return;
        }

        if (invokeLaterCommand.equals("Add rows after ...")) {
            Integer result = CyflexLib.getIntegerFromDialog(table, "How many rows should be added?",
                    ValidatorFactory.getPositiveIntegerValidator());
            if (result == null) {
                return;
            }

            int numberOfElements = result.intValue();
            insertRows(numberOfElements, rowPosition - 1);
            return;
        }

        if (invokeLaterCommand.equals("Delete rows ...")) {
            Integer result = CyflexLib.getIntegerFromDialog(table, "How many rows should be deleted?",
                    ValidatorFactory.getPositiveIntegerValidator());
            if (result == null) {
                return;
            }

            int numberOfElements = result.intValue();
            deleteRows(numberOfElements);
            return;
        }

        if (invokeLaterCommand.equals("Add column before")) {
            // Table column c maps to label c - 2 and to data-row entry c - 1. insertColumns and
            // deleteColumns take the data-row position. Example: for header column 4, "before"
            // inserts at label index 2 and "after" at label index 3.
            insertColumns(1, columnPosition - 1);
            return;
        }

        if (invokeLaterCommand.equals("Add column after")) {
            insertColumns(1, columnPosition);
            return;
        }

        if (invokeLaterCommand.equals("Add columns before ...")) {
            Integer result = CyflexLib.getIntegerFromDialog(table, "How many columns should be added?",
                    ValidatorFactory.getPositiveIntegerValidator());
            if (result == null) {
                return;
            }

            int numberOfElements = result.intValue();
            insertColumns(numberOfElements, columnPosition - 1);
            return;
        }

        if (invokeLaterCommand.equals("Add columns after ...")) {
            Integer result = CyflexLib.getIntegerFromDialog(table, "How many columns should be added?",
                    ValidatorFactory.getPositiveIntegerValidator());
            if (result == null) {
                return;
            }

            int numberOfElements = result.intValue();
            insertColumns(numberOfElements, columnPosition);
            return;
        }

        if (invokeLaterCommand.equals("Delete column")) {
            deleteColumns(1, columnPosition - 1);
            return;
        }

        if (invokeLaterCommand.equals("Delete columns ...")) {
            Integer result = CyflexLib.getIntegerFromDialog(table, "How many columns should be deleted?",
                    ValidatorFactory.getPositiveIntegerValidator());
            if (result == null) {
                return;
            }

            int numberOfElements = result.intValue();
            deleteColumns(numberOfElements, columnPosition - 1);
            return;
        }

    } // run

    /*_______________________________________________________________________________

    deleteColumns

    This routine is responsible for deleting the indicated number of columns
    _______________________________________________________________________________*/

    private void deleteColumns(int numberOfColumns, int columnPosition) {
        // Removing repeatedly at the same position lets the following columns move in. The loop
        // stops early once the position runs past the last label. Labels and units lose entry
        // columnPosition - 1 and data rows lose entry columnPosition, because a data row's entry 0
        // is the index.
        for (int i = 0; i < numberOfColumns && columnPosition - 1 < variables.columns.size(); i++) {
            variables.columns.remove(columnPosition - 1);
            units.columns.remove(columnPosition - 1);
            for (TestTableRow row : rows) {
                row.columns.remove(columnPosition);
            }
        }

        // Deleting the last data column adds a blank one back, so the table always has at least
        // one.
        if (variables.columns.size() == 0) {
            insertColumns(1, 1);
        }

        fireTableStructureChanged();
        doResize();
    } // deleteColumns

    /*__________________________________________________________________________________________

    fireTableStructureChanged

    Column labels are not up-to-date when a table structure change is fired from the table
    model.  So we have to work around it by setting the column headers in the table to the
    appropriate values based on the variable names, when those may have changed (as happens
    with a table structure change).
    __________________________________________________________________________________________*/

    private void fireTableStructureChanged() {
        if (tableModel != null) {
            tableModel.fireTableStructureChanged();
            if (table != null) {
                TableColumnModel columnModel = table.getColumnModel();
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    TableColumn column = columnModel.getColumn(i);
                    // Model column 0 is the counter and column 1 the index. From column 2 on, each
                    // column takes its label, and columns beyond the labels show a blank.
                    if (i == 0) {
                        column.setHeaderValue(" ");
                    } else if (i == 1) {
                        column.setHeaderValue("Index");
                    } else if (i - 2 < variables.columns.size()) {
                        column.setHeaderValue(variables.columns.get(i - 2));
                    } else {
                        column.setHeaderValue(" ");
                    }
                }
            }
        }
    } // fireTableStructureChanged

    /*_______________________________________________________________________________

    insertColumns

    This routine is responsible for inserting the indicated number of columns
    at the indicated position.
    _______________________________________________________________________________*/

    private void insertColumns(int numberOfColumns, int columnPosition) {
        for (int i = 0; i < numberOfColumns; i++) {
            // Every insert goes at the same position, so n inserts put n blank columns ahead of
            // what was there. New labels and units are "" and new data cells are "-".
            variables.columns.add(columnPosition - 1, "");
            units.columns.add(columnPosition - 1, "");
            for (TestTableRow row : rows) {

                // Data rows carry the index value at column 0, so their positions are
                //    one greater than those of the variables and units.

                row.columns.add(columnPosition, "-");
            }
        }

        fireTableStructureChanged();
        doResize();
    } // insertColumns

    /*_______________________________________________________________________
    
    doResize
    
    This method resizes the table columns as part of either expanding the
    number of data columns (or on read).
    _______________________________________________________________________*/

    void doResize() {
        if (table == null) {
            return;
        }

        int i;
        JTableHeader tableHeader = table.getTableHeader();
        TableColumnModel model = tableHeader.getColumnModel();
        int columns = variables.columns.size();
        // Also bounded by the model's column count, in case the view has fewer columns than labels
        // + 2.
        for (i = 0; i < columns + 2 && i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            if (i == 0) {
                column.setPreferredWidth(COUNTER_COLUMN_SIZE);
            } else if (i == 1) {
                column.setPreferredWidth(INDEX_COLUMN_SIZE);
            } else {
                column.setPreferredWidth(COLUMN_SIZE);
            }
        }
        
        // The width allows one extra data column beyond the labels. Example: 5 labels give 35 + 50
        // + 6 × 100 = 685.
        testTableProgram.setWidth(COUNTER_COLUMN_SIZE + INDEX_COLUMN_SIZE + ((columns + 1) * COLUMN_SIZE));

    } // doResize

    /*_______________________________________________________________________________

    deleteRows

    This routine deletes designated number of rows.
    _______________________________________________________________________________*/

    private void deleteRows(int numberOfRows) {
        for (int i = 0; i < numberOfRows && rowPosition - 2 < rows.size(); i++) {
            // Removing repeatedly at one index deletes the clicked row and the rows after it,
            // stopping at the end of the list. Example: on table row 4 with a count of 3, entries
            // 2, 3 and 4 of rows go, as far as they exist.
            rows.remove(rowPosition - 2);
        }

        tableModel.fireTableDataChanged();
    } // deleteRows

    /*_______________________________________________________________________________

    insertRows

    This routine is responsible for inserting the indicated number of rows before the
    row indicated by the zero-based insertion position.
    _______________________________________________________________________________*/

    private void insertRows(int numberOfRows, int insertPosition) {
        for (int i = 0; i < numberOfRows; i++) {
            TestTableRow row = new TestTableRow(variables.columns.size() + 1);
            for (int j = 0; j < variables.columns.size() + 1; j++) {
                // New rows get a blank index value and "-" in every data column.
                row.columns.add((j == 0 ? "" : "-"));
            }

            // Positions at or past the end append instead.
            if (insertPosition + i >= rows.size()) {
                rows.add(row);
            } else {
                rows.add(insertPosition + i, row);
            }
        }

        tableModel.fireTableDataChanged();
    } // insertRows

    /*__________________________________________________________________________________

    renumber

    Control has gotten a renumber request, so we bring up a dialog to request the
    initial value and the increment.
    __________________________________________________________________________________*/

    public void renumber() {
        FieldDefinition[] fieldDefinitions = new FieldDefinition[2];
        fieldDefinitions[0] = new FieldDefinition("Initial", "1", false, 5, 0,
                ValidatorFactory.getPositiveIntegerValidator());
        fieldDefinitions[1] = new FieldDefinition("Increment", "1", false, 5, 0,
                ValidatorFactory.getPositiveIntegerValidator());

        ListItem listItem = new ListItem(2);
        listItem.inputValues[0] = "1";
        listItem.inputValues[1] = "1";

        FieldDefinitionsDialog dialog = new FieldDefinitionsDialog("Renumber Information", fieldDefinitions, listItem,
                new Mediator());
        dialog.setEnabled(true);
        dialog.setResizable(false);
        CyflexLib.positionDialog(dialog, table);
        dialog.setVisible(true);

        listItem = dialog.getValues();
        // A null result means the dialog was cancelled, and nothing is renumbered.
        if (listItem == null) {
            return;
        }

        int initial = Integer.parseInt(listItem.inputValues[0]);
        int increment = Integer.parseInt(listItem.inputValues[1]);

        // Overwrites the index value of every data row in list order. Example: initial 10 and
        // increment 5 give 10, 15, 20, ...
        for (TestTableRow row : rows) {
            row.columns.set(0, "" + initial);
            initial += increment;
        }

        tableModel.fireTableDataChanged();
    } // renumber

    /*_____________________________________________________________________________

    paste

    This is used when a Ctrl-V is pressed.  The clipboard text is pasted into
    the table starting at the selected cell.
    _____________________________________________________________________________*/

    public void paste() {
        finishEditing();
        // Find the beginning row and column, if there is one.
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        // The selected cell, in table coordinates, is the top-left corner of the paste. Only plain
        // text is taken from the clipboard.
        if (row >= 0 && column >= 0) {
            // See if something is in the clipboard.
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            for (DataFlavor flavor : clipboard.getAvailableDataFlavors()) {
                if (flavor.equals(DataFlavor.stringFlavor)) {

                    // Get the string off of the clipboard and paste it into the table.
                    String value = null;
                    try {
                        // Any failure reading the clipboard is shown to the user, and nothing is
                        // pasted.
                        value = (String) clipboard.getData(flavor);
                    } catch (Exception e) {
                        System.out.println(e);
                        CyflexLib.showMessage("Paste Failure", "There was an error attempting to paste data: " + e);
                        return;
                    }
                    tableModel.processPasteData(row, column, value);
                    return;
                }
            }

            // We have not pasted anything.
            CyflexLib.showMessage("Nothing Located To Paste",
                    "Nothing was found in the clipboard to paste.\n" + "Please copy something and try again.");
        } else {
            CyflexLib.showMessage("No Location Selected",
                    "Please select a cell for the upper left corner\n" + "of the area to paste the information into.");
        }
    } // paste

    /*_____________________________________________________________________

    checkValidation

    This function displays the errors (if any) resulting from calling
    the tab object's validation routine.
    _____________________________________________________________________*/

    public void checkValidation() {
        String results = validate(true);
        // An empty result means no errors were found.
        if (results != null && results.length() > 0) {
            ShowFile show = new ShowFile(results.split("\n"), "Validation Results");
            show.setVisible(true);
        } else {

            // Let the user know there were no errors.
            CyflexLib.showMessage("Valid", "Everything validated.");
        }
    } // checkValidation

    /*______________________________________________________________________________

    finishEditing

    This routine assures that all editing is completed on the table components.
    ______________________________________________________________________________*/

    void finishEditing() {
        if (table != null && table.isEditing()) {
            table.removeEditor();
        }
    } // finishEditing

    /*_____________________________________________________________________
    
    validate
    
    This routine is responsible for validating the contents of this
    tab.  It returns an empty string if there were no errors or a 
    string with one error per line if there were errors.
    _____________________________________________________________________*/

    public String validate(boolean fullValidation) {
        finishEditing();
        StringBuilder sb = new StringBuilder(100);

        // Validate variable/units combination, both for having the correct number of
        //    variables and units as well as for being properly named.

        int nCompare = variables.columns.size();
        // When the counts differ, only the pairs both lists share are checked.
        if (variables.columns.size() != units.columns.size()) {
            sb.append("Differing number of variables and units.\n");
            nCompare = Math.min(variables.columns.size(), units.columns.size());
        }

        boolean blankName = false;
        boolean blankUnits = false;
        Hashtable<String, Integer> hashtable = new Hashtable<String, Integer>(2 * variables.columns.size());
        for (int i = 0; i < nCompare; i++) {
            boolean nameOk = true;

            String variableName = variables.columns.get(i);
            // Blank names are reported once in total after the loop, not once per column.
            if (variableName == null || variableName.trim().equals("")) {
                nameOk = false;
                blankName = true;
            } else if (!labelValidator.valid(variableName)) {
                nameOk = false;
                sb.append("Invalid label name: " + variableName + "\n");
            } else {
                // The duplicate check is exact and case-sensitive. The first occurrence is kept,
                // and each later one is reported.
                Integer value = hashtable.get(variableName);

                if (value != null) {
                    sb.append("Duplicate label name: " + variableName + "\n");
                } else {
                    hashtable.put(variableName, i);
                }
            }

            boolean unitsOk = true;
            String unitsName = units.columns.get(i);
            if (unitsName == null || unitsName.trim().equals("")) {
                unitsOk = false;
                blankUnits = true;
            } else if (!Units.valid(unitsName)) {
                unitsOk = false;
                sb.append("Invalid units of measure: " + unitsName + "\n");
            }

            // Check for completeness if we are doing a full validation.
            if (fullValidation && nameOk && Variables.isVariablesAvailable()) {
                // These warnings come only on a full validation, only for names that passed the
                // label check, and only when the standard variable list is loaded. Units are
                // compared by type code, so units of the same type but a different scale pass.
                if (!Variables.isVariableInList(variableName)) {
                    sb.append("Warning: ");
                    sb.append(variableName);
                    sb.append(" is not in the standard list of variables.\n");
                } else if (unitsOk) {
                    UnitsOfMeasure tableUnits = Units.getUnits(unitsName);
                    UnitsOfMeasure variableUnits = Units.getUnits(Variables.variableToUnits(variableName));

                    if (tableUnits.getTypeCode() != variableUnits.getTypeCode()) {
                        sb.append("Warning: ");
                        sb.append(variableName);
                        sb.append(" units not compatable with standard list units.\n");
                    }
                }
            }
        }

        if (blankName) {
            sb.append("There are blank variable names.\n");
        }
        if (blankUnits) {
            sb.append("There are blank units of measure.\n");
        }

        // Check for blank rows.
        int i = 1;
        for (TestTableRow row : rows) {
            boolean blankExists = false;
            String columnValue = row.columns.get(0);
            if (columnValue == null || columnValue.trim().isEmpty()) {
                sb.append("Blank index column detected.\n");
            } else if (!columnValue.startsWith("'") || !columnValue.endsWith("'")) {
                try {
                    Integer.parseInt(row.columns.get(0));
                } catch (NumberFormatException e) {
                    sb.append("Invalid index value: ").append(columnValue).append("\n");
                }
            }
            for (int j = 1; j < row.columns.size(); j++) {
                if (row.columns.get(j) == null || row.columns.get(j).trim().equals("")) {
                    blankExists = true;
                } else {
                    // One message per row, however many of its data cells are blank or invalid.
                    // Row numbers count data rows from 1.
                    if (expression.parseValue(row.columns.get(j)) == CyflexExpression.ValueType.INVALID) {
                        blankExists = true;
                    }
                }
            }

            if (blankExists) {
                sb.append("Table row " + i + " has at least one blank " + "or invalid data value.\n");
            }
            i++;
        }

        // Check for duplicate index column values.
        hashtable = new Hashtable<String, Integer>(2 * rows.size());
        i = 1;
        for (TestTableRow row : rows) {
            // Index values are compared as text, so "1" and "01" are not duplicates. The message
            // names both data row numbers.
            Integer value = hashtable.get(row.columns.get(0));

            if (value != null) {
                sb.append("Duplicate row index, " + row.columns.get(0) + ", " + "table rows: " + value + ", " + i
                        + "\n");
            } else {
                hashtable.put(row.columns.get(0), i);
            }
            i++;
        }

        return sb.toString();
    } // validate

    /*_____________________________________________________________________

    checkUnitsConversion

    The units have been changed for a column.  This method checks to see
    if the new units are compatible and, if so, allows the user to convert
    the values in the column.
    _____________________________________________________________________*/

    private void checkUnitsConversion(String oldUnits, String newUnits, int column) {
        // No conversion when the old units are blank or the text is unchanged. The comparison is
        // exact, so "ft" to "FT" counts as a change.
        if (oldUnits == null || oldUnits.trim().equals("") || oldUnits.equals(newUnits)) {
            return;
        }

        // Convert the string units names to real units objects.

        UnitsOfMeasure fromUnits;
        try {
            // Units that Units.getUnits rejects with IllegalArgumentException end the method with
            // nothing converted.
            fromUnits = Units.getUnits(oldUnits);
        } catch (IllegalArgumentException e) {
            return;
        }
        UnitsOfMeasure toUnits;
        try {
            toUnits = Units.getUnits(newUnits);
        } catch (IllegalArgumentException e) {
            return;
        }

        // Only units of the same type are converted.
        if (toUnits.getTypeCode() != fromUnits.getTypeCode()) {
            return;
        }

        // Now that we are pretty convinced that a unit's
        //    conversion is appropriate, ask the user
        //    if they really want to convert the values.

        if (CyflexLib.confirmMessage("Convert Values?",
                "You have changed units of measure.  Do\n" + "you wish to convert the values from the\n"
                        + "old to the new units?") != 0) {
            // Any answer other than 0 leaves the values as they are.
            return;
        }

        Integer result = CyflexLib.getIntegerFromDialog(table,
                "How many digits resolution should the result have?\n" + "(Resolution = digits after the decimal point.)\n"
                        + "Note: 'Cancel' will cancel units conversion.",
                ValidatorFactory.getIntegerValidator());
        if (result == null) {
            return;
        }
        int resolution = result.intValue();

        // We have a good candidate for conversion.  Do it.

        StringBuilder sb = new StringBuilder(20);
        // Resolution becomes optional '#' fraction digits, so trailing zeros are dropped. Example:
        // resolution 2 formats 3.14159 as "3.14" and 2.5 as "2.5". A negative resolution adds no
        // fraction digits.
        sb.append("##########.");
        for (int i = 0; i < resolution; i++) {
            sb.append("#");
        }

        DecimalFormat formatter = new DecimalFormat(sb.toString());

        float value;
        float newValue;

        for (TestTableRow row : rows) {

            // Skip the entry if it isn't a real number.

            try {
                // column is a table column, so data rows hold it at entry column - 1. Values pass
                // through float, which keeps about 7 significant digits. Non-numeric cells such as
                // expressions stay as they are.
                value = Float.parseFloat(row.columns.get(column - 1));
            } catch (NumberFormatException e) {
                continue;
            }

            newValue = fromUnits.convert(toUnits, value);
            row.columns.set(column - 1, formatter.format(newValue).trim());
        }

        tableModel.fireTableDataChanged();
    } // checkUnitsConversion

    /*__________________________________________________________________________________________

    setHeader

    This routine changes the header for a column to the indicated value.
    __________________________________________________________________________________________*/

    void setHeader(int column, String value) {
        table.getColumnModel().getColumn(column).setHeaderValue(value);
        // fireTableStructureChanged relabels every header from the labels right afterwards. The
        // header left showing is whatever the labels row holds for that column.
        fireTableStructureChanged();
    } // setHeader

    /*__________________________________________________________________________________

    setDataChanged

    This routine allows external entities to set the dataChanged parameter
    __________________________________________________________________________________*/

    void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    } // setDataChanged

    /*______________________________________________________________________________________

    proceed

    This routine stops the editing of cells and returns a message if data has changed,
    then sets the dataChanged flag to false.
    ______________________________________________________________________________________*/

    public String proceed() {
        finishEditing();
        // The flag is cleared even when it is reported, so a second call returns null until the
        // data changes again.
        String result = (dataChanged ? "Data has changed but not been saved." : null);
        dataChanged = false;
        return result;
    } // proceed

    /*_____________________________________________________________________

    copy

    This prepares the selected cells for copy into the clipboard.
    _____________________________________________________________________*/

    void copy() {
        finishEditing();

        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();

        if (rows.length == 0 || columns.length == 0) {
            CyflexLib.showMessage("No Cells Selected",
                    "Please select cell(s) for the area\n" + "to copy the information from.");
            return;
        }

        // Prepare to copy the clipboard contents.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        // The selected indices are table coordinates, with the labels and units rows included.
        String results = tableModel.getCopyString(rows, columns);

        StringSelection transferable = new StringSelection(results);
        clipboard.setContents(transferable, transferable);
    } // copy

    /*_________________________________________________________________________________

    displayExpressionDialog

    This method creates the expression dialog.
    _________________________________________________________________________________*/

    void displayExpressionDialog() {

        cyflexExpressionDialog = new CyflexExpressionDialog(expression, "Save", "Cancel", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveEditingDialog();
            }
        }, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelEditingDialog();
            }
        });

        cyflexExpressionDialog.setMediator(mediator);
        cyflexExpressionDialog.setFieldDefinition(valueFieldDefinition);
        // The window is built once here and shown again by each later editExpression.
        expressionDialog = cyflexExpressionDialog.getComponent(CyflexLib.getFrame());
    } // displayExpressionDialog

    /*____________________________________________________________________

    saveEditingDialog

    Save the expression into the table cell.  If the value is a number
    whose units match the units of the column, only the number is
    saved; otherwise the value is saved as typed.
    ____________________________________________________________________*/

    private void saveEditingDialog() {
        // When saveValue reports failure, the cell is left alone and the dialog stays open.
        if (cyflexExpressionDialog.saveValue()) {
            String value = expression.getValue();
            if (expression.getValueType() == CyflexExpression.ValueType.NUMBER) {
                String[] nameUnits = CyflexLib.parseNameUnits(value);
                // The units comparison ignores case, so "12.5[FT]" in a column with units "ft" is
                // stored as "12.5". A value with other units keeps them in the text.
                if (nameUnits[1] != null && !nameUnits[1].equals("")
                        && nameUnits[1].equalsIgnoreCase((String) tableModel.getValueAt(1, editingColumn))) {
                    value = nameUnits[0];
                }
            }
            tableModel.setValueAt(value, editingRow, editingColumn);
            expressionDialog.setVisible(false);
        }
    } // saveEditingDialog

    /*____________________________________________________________________

    cancelEditingDialog

    This is used when the editing is canceled.
    ____________________________________________________________________*/

    private void cancelEditingDialog() {
        expressionDialog.setVisible(false);
    } // cancelEditingDialog

    /*___________________________________________________________________

    startDrag

    This implements the start of a drag operation.
    ___________________________________________________________________*/

    void startDrag(MouseEvent e) {
        selectionRow = table.rowAtPoint(e.getPoint());
        selectionColumn = table.columnAtPoint(e.getPoint());

        // Stop editing.
        finishEditing();
    } // startDrag

    /*_____________________________________________________________________

    processDragEvent

    Processes a mouse move event to implement a drag action.
    _____________________________________________________________________*/

    private void processDragEvent(MouseEvent e) {

        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());

        if (column < 0 || row < 0) {
            return;
        }

        if (tableModel.getRowCount() < 1) {
            return;
        }

        // The anchor row is clamped into the table so setRowSelectionInterval always gets valid
        // indices.
        if (selectionRow < 0) {
            selectionRow = 0;
        }

        // Dragging below the last row keeps the selection at the last row.
        if (row >= tableModel.getRowCount()) {
            row = tableModel.getRowCount() - 1;
        }

        if (selectionRow >= tableModel.getRowCount()) {
            selectionRow = tableModel.getRowCount() - 1;
        }

        table.setRowSelectionInterval(Math.min(selectionRow, row), Math.max(selectionRow, row));

        table.setColumnSelectionInterval(Math.min(selectionColumn, column), Math.max(selectionColumn, column));

    } // processDragEvent

    /*____________________________________________________________________________

    getVariables

    Returns the variables row.
    ____________________________________________________________________________*/

    public TestTableRow getVariables() {
        return variables;
    }

    /*____________________________________________________________________________

    getUnits

    Returns the units row.
    ____________________________________________________________________________*/

    public TestTableRow getUnits() {
        return units;
    } // getUnits

    /*____________________________________________________________________________

    getRows

    Returns the data rows.
    ____________________________________________________________________________*/

    public ArrayList<TestTableRow> getRows() {
        return rows;
    } // getRows

    /*____________________________________________________________________________

    This class provides the default cell renderer.  It grays the header and
    counter cells, and centers and colors the other cells by selection.
    ____________________________________________________________________________*/

    class LocalTableCellRenderer extends DefaultTableCellRenderer {
        JLabel label;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Make the first two rows of column 1 and the data rows of column 0 gray.
            if (column == 1 && row < 2 || column == 0 && row >= 2) {
                // The labels and units cells of the index column, and the counter cells of data
                // rows, are gray and return before centering.
                label.setBackground(Color.LIGHT_GRAY);
                return label;
            }

            label.setBackground(isSelected ? selectedColor : Color.WHITE);
            label.setHorizontalAlignment(JLabel.CENTER);

            return label;
        } // getTableCellRendererComponent
    } // LocalTableCellRenderer

    /*_______________________________________________________________________________

    This class is used to select a row or a column when the right mouse button
    is clicked on a row name or column heading.
    _______________________________________________________________________________*/

    private class SelectRowOrColumn implements Runnable {

        boolean row;
        int index;

        public SelectRowOrColumn(int index, boolean row) {
            this.row = row;
            this.index = index;
        }

        public void run() {

            // If this is a row, we select the row.
            if (row) {
                // A row pick spans all columns, and a column pick spans all rows.
                table.setRowSelectionInterval(index, index);
                table.setColumnSelectionInterval(0, tableModel.getColumnCount() - 1);
            } else {
                table.setRowSelectionInterval(0, tableModel.getRowCount() - 1);
                table.setColumnSelectionInterval(index, index);
            }
        } // run
    } // SelectRowOrColumn

    /*__________________________________________________________________________________________

    This class provides the context sensitive table that is used as the basis for the
    display.
    __________________________________________________________________________________________*/

    private class MyContextSensitiveTable extends ContextSensitiveTable {

        MyContextSensitiveTable(TableModel tableModel) {
            super(tableModel);
        } // MyContextSensitiveTable
    } // MyContextSensitiveTable

} // TestTableComponent
