/*
 * Drives the test table editor through its Swing window. open copies the demo table into a
 * temporary folder and starts it the way the program's main does. Each test then edits, saves,
 * validates, renumbers, copies or pastes, and checks the saved file or the component's rows,
 * labels and units. Table work runs on the event thread through invokeAndWait. Actions that open a
 * modal dialog are started with invokeLater instead, so the test thread stays free to find that
 * dialog with answer and fill it in. Every test disposes the CyflexLib frame at its end.
 */
package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class test_tableTest {

    /**
     * Walks the component tree depth first and adds each match before its own children, so index 0
     * in answer is the first text field or button in that order.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** Fills the shown dialog's text fields and presses its first button. */
    static void answer(String title, String... values) throws Exception {
        // Polls up to 100 times, 50 ms apart (about five seconds), for a showing dialog whose
        // title matches exactly. If none appears, d stays null and the lambda below throws a
        // NullPointerException on the event thread.
        JDialog d = null;
        for (int i = 0; i < 100 && d == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) d = (JDialog) w;
        // A copy into an effectively final variable, so the lambda can use it.
        JDialog dialog = d;
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> texts = all(dialog.getContentPane(), JTextField.class);
            // Values fill the text fields in order, and fields past the last value keep their
            // text. With no values, as for Data Not Saved, only the first button is pressed.
            for (int i = 0; i < values.length; i++) texts.get(i).setText(values[i]);
            all(dialog.getContentPane(), JButton.class).get(0).doClick();
        });
        SwingUtilities.invokeAndWait(() -> { }); // let the code behind the closed modal dialog finish
    }

    /**
     * Column i of each entry in c.rows, in list order. Rows index columns one lower than the table
     * model, so model column 1 is rows column 0.
     */
    static List<String> column(TestTableComponent c, int i) {
        return c.rows.stream().map(r -> r.columns.get(i)).collect(Collectors.toList());
    }

    /** Opens a copy of the demo table as the program's main does. */
    static test_table open(Path dir) throws Exception {
        // Working on a copy keeps the example file unchanged when the test saves.
        Path file = dir.resolve("vrbl_demo.ttbl");
        Files.copy(Path.of("examples/test_table/vrbl_demo.ttbl"), file);
        // The -variables file gives the standard variable list that validate checks labels
        // against. The last argument is the table file to open.
        String[] args = {"-variables", "examples/dump_labels.dat", file.toString()};
        CyflexLib.initialize();
        CyflexLib.processStandardOptions(args);
        test_table t = new test_table();
        Main.Main(args, t, "test_table.html");
        return t;
    }

    @Test
    void editsSavesValidatesRenumbersAndCopies(@TempDir Path dir) throws Exception {
        test_table t = open(dir);
        Path file = t.getFileName().toPath();
        TestTableComponent c = t.testTableComponent;
        // The new column and the new row both get index 5. Model rows 0 and 1 hold labels and
        // units, and later rows hold data. Model column 1 holds the numbers that renumber
        // rewrites.
        SwingUtilities.invokeAndWait(() -> {
            c.columnPosition = 4;
            c.invokeLaterCommand = "Add column after";
            c.run();
            c.rowPosition = 4;
            c.invokeLaterCommand = "Add row after";
            c.run();
            String[][] cells = {{"0", "5", "boost_press"}, {"1", "5", "kPa"}, {"5", "1", "4"}, {"5", "3", "95"},
                {"5", "4", "\"oil_press+oil_temp*2+engine_speed/100+5\""}, {"2", "5", "1"}, {"3", "5", "2"}, {"4", "5", "3"}, {"5", "5", "4"}};
            for (String[] s : cells) c.tableModel.setValueAt(s[2], Integer.parseInt(s[0]), Integer.parseInt(s[1]));
        });
        JTable table = c.table;
        // A right-button press 2 pixels inside cell (5, 2) opens the Value dialog through
        // editExpression.
        Rectangle cell = table.getCellRect(5, 2, true);
        SwingUtilities.invokeLater(() -> c.editExpression(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0,
                cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON3)));
        answer("Value", "2000[RPM]");
        // Item 1 of menu 0 saves the table to its file.
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().getJMenuBar().getMenu(0).getItem(1).doClick());
        List<String> lines = Files.readAllLines(file);
        assertEquals(List.of("engine_speed", "oil_temp", "oil_press", "boost_press"), List.of(lines.get(2).trim().split("\\s+")));
        assertEquals(List.of("4", "2000", "95", "\"oil_press+oil_temp*2+engine_speed/100+5\"", "4"), List.of(lines.get(7).trim().split("\\s+")));

        // An expression ending in an operator makes the first data row invalid. validate(true)
        // counts rows from 1, so it reports table row 1, and it also warns about the new label.
        c.rows.get(0).columns.set(2, "\"oil_temp+\"");
        String errors = c.validate(true);
        assertTrue(errors.contains("Table row 1 has at least one blank or invalid data value.")
                && errors.contains("Warning: boost_press is not in the standard list of variables."), errors);

        SwingUtilities.invokeLater(c::renumber);
        // Start 10 and step 5 give 10, 15, 20, 25 for the four data rows.
        answer("Renumber Information", "10", "5");
        assertEquals(List.of("10", "15", "20", "25"), column(c, 0));

        // Copies the 2x2 block at rows 2-3, columns 2-3 and pastes it with its top left at row 4,
        // column 2. Rows 4 and 5 of column 2 then repeat rows 2 and 3, which is rows column 1:
        // 800, 1200, 800, 1200.
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(2, 2, false, false);
            table.changeSelection(3, 3, false, true);
            c.copy();
            table.changeSelection(4, 2, false, false);
            c.paste();
        });
        assertEquals(List.of("800", "1200", "800", "1200"), column(c, 1));

        // A file laid out vertically is not loaded. It leaves a read error that names vertical
        // test table files.
        t.readFile(Files.newBufferedReader(Path.of("examples/test_table/vrbl_vertical.ttbl")));
        assertTrue(t.getReadErrors().contains("Presently test table files with vertical"));
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
    }

    @Test
    void closingAsksAboutUnsavedTableEdits(@TempDir Path dir) throws Exception {
        test_table t = open(dir);
        List<String> done = new java.util.ArrayList<>();
        // With stand-alone off and a listener set, each close or save passes a status, and done
        // records it.
        t.setStandAlone(false);
        t.setSpecFileListener((f, status) -> done.add(status));
        JFrame frame = CyflexLib.getFrame();
        Runnable close = () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        // One cell edit leaves unsaved data, so the first close asks Data Not Saved.
        SwingUtilities.invokeAndWait(() -> t.testTableComponent.tableModel.setValueAt("900", 2, 2));
        SwingUtilities.invokeLater(close);
        answer("Data Not Saved"); // Yes
        SwingUtilities.invokeAndWait(() -> {
            frame.getJMenuBar().getMenu(0).getItem(1).doClick(); // Save
            close.run(); // nothing left to ask about
        });
        // The statuses are Exit from the close answered with the first button, Save from the menu,
        // and Exit from the second close, which asks nothing.
        assertEquals(List.of("Exit", "Save", "Exit"), done);
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void pasteOnLabelOrUnitsGoesToThatRow(@TempDir Path dir) throws Exception {
        TestTableComponent c = open(dir).testTableComponent;
        JTable table = c.table;
        SwingUtilities.invokeAndWait(() -> {
            // For the label row and then the units row, copies the cell in model column 4 onto
            // column 2. The label change also renames that column's header. The edits count as
            // unsaved, so proceed reports them.
            for (int row : new int[] {TestTableModel.LABEL_ROW, TestTableModel.UNITS_ROW}) {
                table.changeSelection(row, 4, false, false);
                c.copy();
                table.changeSelection(row, 2, false, false);
                c.paste();
            }
        });
        assertEquals(List.of("oil_press", "oil_temp", "oil_press"), c.variables.columns);
        assertEquals(List.of("kPa", "degC", "kPa"), c.units.columns);
        assertEquals("oil_press", table.getColumnModel().getColumn(2).getHeaderValue());
        assertEquals("Data has changed but not been saved.", c.proceed());
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
    }

    @Test
    void dragSelectsFromThePressedCellAndPasteSkipsBlankLinesAndStopsAtTheLastRow(@TempDir Path dir) throws Exception {
        TestTableComponent c = open(dir).testTableComponent;
        JTable table = c.table;
        SwingUtilities.invokeAndWait(() -> {
            // The press carries BUTTON1_DOWN_MASK, so the following drag counts as a left-button
            // drag. The selection must be rows 3-4 and columns 3-4, anchored on the pressed cell.
            Rectangle from = table.getCellRect(3, 3, true), to = table.getCellRect(4, 4, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                    from.x + 2, from.y + 2, 1, false, MouseEvent.BUTTON1));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                    to.x + 2, to.y + 2, 0, false, MouseEvent.NOBUTTON));
        });
        assertEquals(List.of(3, 4, 3, 4), List.of(table.getSelectedRows()[0], table.getSelectedRows()[1],
                table.getSelectedColumns()[0], table.getSelectedColumns()[1]));
        // Each line starts with a blank field for model column 0, then gives values for columns 1
        // and 2. The middle line is blank.
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new java.awt.datatransfer.StringSelection(" \t30\t777\n \n \t40\t888"), null);
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(2, 0, false, false);
            c.paste();
        });
        assertEquals(List.of("30", "2", "40"), column(c, 0));
        assertEquals(List.of("777", "1200", "888"), column(c, 1));
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(4, 0, false, false); // the last row: the lines past it are left out
            c.paste();
        });
        assertEquals(List.of("30", "2", "30"), column(c, 0));
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
    }
}
