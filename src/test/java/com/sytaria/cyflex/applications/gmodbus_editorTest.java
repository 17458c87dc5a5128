/*
 * Tests gmodbus_editor in three ways. Files are opened from a temporary copy through Main.Main
 * with the gmodbus_editor.def definition, given new rows with add, saved from the File menu and
 * compared with the expected text. validateAllData is checked on a file read with no window, with
 * showErrors overridden to collect its messages. The header must refuse a save where only some of
 * the RS485 timeout and poll-delay fields are filled.
 */
package com.sytaria.cyflex.applications;

import static com.sytaria.cyflex.applications.ctrl_specsTest.all;
import static com.sytaria.cyflex.applications.ctrl_specsTest.button;
import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.utilities.CyflexLib;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class gmodbus_editorTest {
    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        // The frame can be null, as in the validation test, which reads the file without opening a
        // window.
        if (CyflexLib.getFrame() != null) SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
    }

    gmodbus_editor open() throws Exception {
        // Files.copy fails if the target exists; each test gets its own temporary directory, so
        // the copy is always new.
        Path file = Files.copy(Path.of("examples/gmodbus_specs.1"), dir.resolve("gmodbus_specs.1"));
        gmodbus_editor f = new gmodbus_editor();
        Main.Main(new String[] {file.toString()}, f, "gmodbus_editor.def");
        return f;
    }

    static void add(ListSpecComponent c, String... values) {
        button(c.getSpecList(), "New").doClick();
        // Value i goes into grid field i, so values must be given in the grid's field order;
        // fields beyond the values keep what New left in them.
        for (int i = 0; i < values.length; i++) ((JTextField) c.getVariableGrid().getComponent(i)).setText(values[i]);
        button(c.getSpecList(), "Add").doClick();
    }

    @Test
    void addsSlaveAndVariableAndSaves() throws Exception {
        gmodbus_editor f = open();
        SwingUtilities.invokeAndWait(() -> {
            add((ListSpecComponent) f.specComponents[1], "3", "Chiller unit", "low_first");
            add((ListSpecComponent) f.specComponents[2], "chill_flow", "l/min", "input", "30", "UINT16", "3", "0.5", "0", "r");
            CyflexLib.getFrame().getJMenuBar().getMenu(0).getItem(1).doClick(); // File > Save
        });
        // Each new row is expected just before the "$" that ends its section, padded to the
        // writer's column widths: the slave after the LOW_FIRST line, the variable after the line
        // ending "-40     R".
        assertEquals(Files.readString(Path.of("examples/gmodbus_specs.1"))
            .replace("LOW_FIRST\n$", "LOW_FIRST\n3     \"Chiller unit\"         low_first\n$")
            .replace("-40     R\n$", "-40     R\nchill_flow      l/min   input    30      UINT16  3     0.5     0       r\n$"),
            Files.readString(dir.resolve("gmodbus_specs.1")));
    }

    @Test
    void validateFindsRepeatedAndUndefinedSlaves() throws Exception {
        Vector<String> shown = new Vector<>();
        // The anonymous subclass collects the messages in shown instead of displaying them.
        gmodbus_editor f = new gmodbus_editor() {
            public void showErrors(Vector<String> errors) { shown.addAll(errors); }
        };
        f.setFileName("examples/gmodbus_specs.1");
        f.readFile();
        // Setting the second slave's first value to "1" is expected to produce a repeat of "1" and
        // to leave coolant_sp and coolant_out pointing at slave index 2, which no slave now has.
        f.specComponents[1].getValues().get(1).inputValues[0] = "1";
        assertFalse(f.validateAllData());
        assertEquals(List.of("\"1\" is used more than once.", "Variable coolant_sp has an invalid slave index: 2",
            "Variable coolant_out has an invalid slave index: 2"), shown);
    }

    @Test
    void headerNeedsAllOrNoneOfRS485TimeoutPollDelay() throws Exception {
        ListSpecComponent h = (ListSpecComponent) open().specComponents[0];
        SwingUtilities.invokeAndWait(() -> all(h.getSpecList(), JList.class).get(0).setSelectedIndex(0));
        // invokeLater, because the Save click opens a message dialog that this thread must find
        // and close.
        SwingUtilities.invokeLater(() -> {
            ((JTextField) h.getVariableGrid().getComponent(4)).setText("");
            button(h.getSpecList(), "Save").doClick();
        });
        JDialog d = null;
        // Polls for up to 50 rounds of 100 ms until a showing dialog appears; if none does, d
        // stays null and the assertion below fails.
        for (int i = 0; i < 50 && d == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog) d = (JDialog) w;
        // Copied into an effectively final local so the lambda can use it.
        JDialog dialog = d;
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(all(dialog, JOptionPane.class).get(0).getMessage().toString().contains("must all"));
            dialog.dispose();
        });
        // The refused save leaves field 4 with its stored value "500".
        assertEquals("500", h.getValues().get(0).inputValues[4]);
    }
}
