/*
 * Tests mua_manager against an in-memory H2 database in Oracle mode and a copy of examples/mua at
 * the path in CYFLEX_SPECS. Setup runs once and all state is shared, with tests run in method-name
 * order (checksValidationRules, jobFiltersSaveCalTable, then showsAndSavesFilesApplied), so each
 * sees what the earlier ones changed. The private MMData table model is taken from the mediator by
 * reflection. Tests edit it with setValueAt, save through the mediator and check the spec files
 * written. validate runs the validation on its own thread while the test waits for its dialog.
 */
package com.sytaria.cyflex.applications.mua_manager;

import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.cui.CUILib;
import com.sytaria.cyflex.cui.Mediator;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Variables;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class)
class MuaManagerTest {
    static Path dir = Path.of(System.getenv("CYFLEX_SPECS"));
    static MMMediator m;
    static MMData data;

    @BeforeAll
    static void start() throws Exception {
        // The shell replaces the specs directory with a fresh copy of the example; waitFor makes
        // sure the copy is complete before anything reads it.
        new ProcessBuilder("sh", "-c", "rm -rf " + dir + " && cp -r examples/mua " + dir).start().waitFor();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive as long as the JVM runs, even when
        // no connection is open.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:mua;MODE=Oracle;DB_CLOSE_DELAY=-1");
        // The schema script runs before the rows script, which fills its tables.
        RunScript.execute(c, new FileReader("sql/mua.sql"));
        RunScript.execute(c, new FileReader("examples/mua/mua_rows.sql"));
        CyflexLib.setConnection(c);
        // These settings point the application at the copied specs, its calibration tables, the
        // example values and dump labels, and must be in place before mua_manager is built.
        System.setProperty("cyflex.specs", dir.toString());
        System.setProperty("com.sytaria.cyflex.specfiles.cal_tables", dir + "/cal/");
        System.setProperty("cyflex.values", "examples/values.txt");
        Variables.setFileName(dir + "/dump_labels.dat");
        Mediator cui = new Mediator();
        // An unknown connection name must fail before the local connection is set up on the same
        // mediator.
        assertFalse(CUILib.processConnectionArgument(new String[] {"-connection", "bogus"}, cui).success);
        assertTrue(CUILib.processConnectionArgument(new String[] {"-connection", "local"}, cui).success);
        m = new mua_manager(new String[0], cui).mediator;
        // muaManagerData is private, so reflection is the only way to reach the data model.
        java.lang.reflect.Field f = MMMediator.class.getDeclaredField("muaManagerData");
        f.setAccessible(true);
        data = (MMData) f.get(m);
    }

    private int rowOf(String label) {
        // The All filter is applied first, so the index returned fits the full table, and the
        // table stays on All afterwards; -1 means the label was not found.
        data.filterRecords("All");
        for (int i = 0; i < data.getRowCount(); i++)
            if (label.equals(data.getValueAt(i, 0))) return i;
        return -1;
    }

    /** Runs Validate and returns the text it shows. */
    private String validate() throws Exception {
        // validateAction runs on a separate thread because it opens a dialog; this thread polls
        // for that dialog, closes it, then joins so the action has finished before returning.
        Thread t = new Thread(data::validateAction);
        t.start();
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().contains("Validat")) {
                    String s = text(w);
                    SwingUtilities.invokeAndWait(w::dispose);
                    t.join();
                    return s;
                }
        // Reached after about 10 s with no dialog titled with "Validat".
        throw new AssertionError("no validation result");
    }

    /**
     * Walks the components depth first, joining text-area text and option-pane messages in order.
     */
    private static String text(java.awt.Container c) {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component k : c.getComponents())
            sb.append(k instanceof JTextArea ? ((JTextArea) k).getText() : k instanceof JOptionPane
                ? ((JOptionPane) k).getMessage() : k instanceof java.awt.Container ? text((java.awt.Container) k) : "");
        return sb.toString();
    }

    @Test
    void jobFiltersSaveCalTable() throws Exception {
        data.filterRecords("All");
        // The example has 9 rows: 4 pass the PAM filter and 4 the MUA filter.
        assertEquals(9, data.getRowCount());
        data.filterRecords("PAM");
        assertEquals(4, data.getRowCount());
        data.filterRecords("MUA");
        assertEquals(4, data.getRowCount());

        int r = rowOf("oil_press");
        // Columns 5 to 8 take the flag, AVER, the PAM keyword and the instance, which the save
        // writes as "oil_press AVER OIL_PRESS" in pam_specs.1 and "oil_press PT_SPARE" in
        // mua_specs.1.
        data.setValueAt(true, r, 5);
        data.setValueAt("AVER", r, 6);
        data.setValueAt("OIL_PRESS", r, 7);
        data.setValueAt("PT_SPARE", r, 8);
        m.saveAction();
        // (?s) lets .* cross line breaks, so the pattern finds the line anywhere in the file.
        assertTrue(Files.readString(dir.resolve("pam_specs.1")).matches("(?s).*\\noil_press +AVER +OIL_PRESS\\n.*"));
        assertTrue(Files.readString(dir.resolve("mua_specs.1")).matches("(?s).*\\noil_press +PT_SPARE\\n.*"));
        assertTrue(Files.readString(dir.resolve("tables.1")).contains("pam_specs.1 7"));

        // Setting "none" twice in a row must be accepted and leave the cool_press instance empty.
        data.updateInstance("cool_press_cal", "none");
        data.updateInstance("cool_press_cal", "none");
        assertNull(data.getValueAt(rowOf("cool_press"), 8));
        // A real instance is written into the cal table file, and the row's column 8 becomes an
        // MMInstanceInfo with that name.
        data.updateInstance("cool_press_cal", "TQ_METER_01");
        assertTrue(Files.readString(dir.resolve("cal/cool_press_cal.tbl")).contains("\nTQ_METER_01\n"));
        assertEquals("TQ_METER_01", ((MMInstanceInfo) data.getValueAt(rowOf("cool_press"), 8)).instanceName);
        assertTrue(validate().contains("Instance TQ_METER_01 appears to be a duplicate."));
    }

    @Test
    void showsAndSavesFilesApplied() throws Exception {
        // The new PAM file holds one entry, so after the files are applied the PAM-filtered table
        // shows exactly one row.
        Files.writeString(dir.resolve("pam_new.1"), "$\n$\noil_press AVER OIL_PRESS\n$\n");
        data.filterRecords("PAM");
        SwingUtilities.invokeAndWait(m::changeFiles);
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().startsWith("Specify"))
                SwingUtilities.invokeAndWait(() -> {
                    ((JTextField) all(w).filter(k -> k instanceof JTextField).findFirst().get()).setText(dir + "/pam_new.1");
                    // Clicking Apply changes switches the data to the file typed into the dialog's
                    // first text field.
                    all(w).filter(k -> k instanceof JButton && ((JButton) k).getText().equals("Apply changes")).forEach(k -> ((JButton) k).doClick());
                });
        assertEquals(1, data.getRowCount());
        data.setValueAt("SNAP", 0, 6);
        m.saveAction();
        assertTrue(Files.readString(dir.resolve("pam_new.1")).matches("(?s).*\\noil_press +SNAP +OIL_PRESS\\n.*"));
    }

    private static Stream<Component> all(Container c) {
        // Flattens the tree depth first, listing each container before its children.
        return Arrays.stream(c.getComponents()).flatMap(k -> k instanceof Container ? Stream.concat(Stream.of(k), all((Container) k)) : Stream.of(k));
    }

    @Test
    void checksValidationRules() throws Exception {
        String s = validate();
        // The example data is expected to break three rules at once; s is passed as the failure
        // message, so a failed check shows the full text.
        assertTrue(s.contains("cool_temp did not validate:\n   AVER/SNAP not set."), s);
        assertTrue(s.contains("oil_temp did not validate:\n   Instance name is not valid: RTD_999"), s);
        assertTrue(s.contains("Instance PT_COOL\n   Required PAM keyword BARO is not being sent to PAM."), s);
        data.setValueAt("TQ_CTC_ONLY", rowOf("oil_temp"), 8);
        data.setValueAt("PT_COOL", rowOf("baro_press"), 8);
        s = validate();
        assertTrue(s.contains("Instance name is not valid for this site / test cell: TQ_CTC_ONLY"), s);
        assertTrue(s.contains("Instance PT_COOL appears to be a duplicate.\n   It appears on both"), s);
        // Puts back the oil_temp instance RTD_999 and clears baro_press's, because the shared data
        // carries on into later tests.
        data.setValueAt("RTD_999", rowOf("oil_temp"), 8);
        data.setValueAt("", rowOf("baro_press"), 8);
    }
}
