/*
 * Tests the cuty_specs editor by driving its Swing components on the event thread and checking
 * what it writes and reports. open writes a copy of an example, with optional text replaced, into
 * the temporary directory and loads it through Main.Main. addGroup then works the ECM and
 * monitoring-group lists and buttons, and returns the saved file text. dialogs collects the text
 * of every dialog an action raises, closes each one, and backs validate and the failed-save test.
 * After each test the frame from CyflexLib is disposed, so the next Main.Main call starts from a
 * new one.
 */
package com.sytaria.cyflex.applications;

import static com.sytaria.cyflex.applications.ctrl_specsTest.all;
import static com.sytaria.cyflex.applications.ctrl_specsTest.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.utilities.CyflexLib;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class cuty_specsTest {
    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
    }

    /** Opens a copy of the example (with the given text replaced) in the editor. */
    static SpecFile open(SpecFile f, Path dir, String example, String from, String to) throws Exception {
        // With from and to both empty, as every test here passes them except one, the copy matches
        // the example text.
        Path file = Files.writeString(dir.resolve(example), Files.readString(Path.of("examples", example)).replace(from, to));
        Main.Main(new String[] {file.toString()}, f, example);
        return f;
    }

    /** Selects the ECM, adds a group with Fuel_Rate as fuel_1 and saves; returns the file. */
    static String addGroup(SpecFile f) throws Exception {
        // The cast code takes the main tier's components at index 1 as the ECM list and at index 2
        // as the monitoring groups; a different component order would fail the casts.
        SpecComponent[] c = f.getMainTier().getSpecComponents();
        CutySpecComponent ecms = (CutySpecComponent) c[1];
        CutyMonitorSpecComponent groups = (CutyMonitorSpecComponent) c[2];
        // Each spec list panel is searched for its first JList, which holds the rows the selection
        // calls below act on.
        JList<?> ecmList = all(ecms.getSpecList(), JList.class).get(0), groupList = all(groups.getSpecList(), JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> ecmList.setSelectedIndex(0));
        // With the first ECM selected, the example must show exactly one group, or the rest of the
        // sequence works on the wrong rows.
        assertEquals(1, groupList.getModel().getSize());
        SwingUtilities.invokeAndWait(() -> {
            groupList.setSelectedIndex(0);
            button(groups.getSpecList(), "Save").doClick();
            ecmList.clearSelection();
            ecmList.setSelectedIndex(0); // the ECM picked again shows its groups, none of their parameters
        });
        // lines holds the parameters of the chosen group, so zero means that picking the ECM again
        // showed no group's parameters.
        assertEquals(0, groups.lines.size());
        SwingUtilities.invokeAndWait(() -> {
            // New clears the group form; the 50 typed into grid field 2 becomes the last column of
            // the expected line "ECM1 1 50".
            button(groups.getSpecList(), "New").doClick();
            ((JTextField) groups.getVariableGrid().getComponent(2)).setText("50");
            // Channel index 2 is the entry written back as "Fuel_Rate kg/hr fuel_1", named by the
            // text typed into variable.
            all(groups.channelList, JList.class).get(0).setSelectedIndex(2);
            groups.variable.setText("fuel_1");
            button(groups.getVariableGrid().getComponent(4), "Add Parameter").doClick();
            button(groups.getSpecList(), "Add").doClick();
            f.writeFile(); // must leave the ECM's groups in the editor
            button(ecms.getSpecList(), "Save").doClick();
            f.writeFile();
        });
        // Both sizes are non-negative, so a zero sum means the group list and the parameter lines
        // are both empty.
        assertEquals(0, groupList.getModel().getSize() + groups.lines.size()); // the saved ECM's groups are gone
        SwingUtilities.invokeAndWait(() -> {
            ecmList.setSelectedIndex(0);
            button(ecms.getSpecList(), "New").doClick();
        });
        assertEquals(0, groupList.getModel().getSize() // a new ECM has no groups of another's, nor its parameters
            + all(groups.channelList, JList.class).get(0).getModel().getSize());
        // The file is read from disk after the second writeFile, so the result shows what that
        // save left.
        return Files.readString(f.getFileName().toPath());
    }

    /** Runs Edit > Validate and returns the texts of the dialogs it shows. */
    static String validate(SpecFile f) throws Exception {
        // Menu 1 of the frame is searched for its first item titled Validate; get throws if no
        // such item exists.
        JMenuItem v = (JMenuItem) Arrays.stream(CyflexLib.getFrame().getJMenuBar().getMenu(1).getMenuComponents())
            .filter(i -> i instanceof JMenuItem && ((JMenuItem) i).getText().equals("Validate")).findFirst().get();
        return dialogs(v::doClick);
    }

    /** Runs the action on the event thread and returns the texts of the dialogs it shows. */
    static String dialogs(Runnable action) throws Exception {
        // invokeLater keeps this thread free to find and close a dialog the action opens;
        // invokeAndWait would wait for an action that is itself waiting on that dialog.
        SwingUtilities.invokeLater(action);
        // A one-element array lets the event-thread lambda append to text, because captured locals
        // must be effectively final.
        String[] text = {""};
        // Polls every 100 ms, for up to 100 idle rounds (about 10 s) before the first dialog and
        // 10 rounds (about 1 s) after one; each dialog found resets idle, so the loop ends about 1
        // s after the last dialog closes.
        for (int idle = 0; idle < (text[0].isEmpty() ? 100 : 10); idle++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog) {
                    idle = 0;
                    SwingUtilities.invokeAndWait(() -> {
                        // An option pane's message is used if present, otherwise the first text
                        // area's text; each is followed by "\n", so one success dialog yields
                        // "Your data validated successfully.\n".
                        text[0] += (all(w, JOptionPane.class).isEmpty() ? all(w, JTextArea.class).get(0).getText()
                            : all(w, JOptionPane.class).get(0).getMessage()) + "\n";
                        // Disposing the dialog lets the action that opened it continue.
                        w.dispose();
                    });
                }
        return text[0];
    }

    @Test
    void addsMonitoringGroupFromEcmChannels() throws Exception {
        // The expected file is the example followed by one group block, a header line and a
        // parameter line, closed by "$".
        String s = addGroup(open(new cuty_specs(), dir, "cuty_specs.1", "", ""));
        assertEquals(Files.readString(Path.of("examples/cuty_specs.1")) + "ECM1              1       50\n"
            + "Fuel_Rate                       kg/hr     fuel_1\n$\n", s);
    }

    @Test
    void validation() throws Exception {
        cuty_specs c = (cuty_specs) open(new cuty_specs(), dir, "cuty_specs.1", "", "");
        assertTrue(c.getFileSaved()); // the host form the program filled is no change, nor is taking it in unchanged
        assertEquals("Your data validated successfully.\n", validate(c));
        assertTrue(c.getFileSaved());
        // Typing in host field 1 is a change, so the file no longer counts as saved.
        SwingUtilities.invokeAndWait(() -> ((JTextField) c.hostGrid.getComponent(1)).setText("57006"));
        assertFalse(c.getFileSaved());
        // The reopen overwrites the copy in the same directory, with a second Engine_Speed line
        // put after cool_temp so validation must report the repeat.
        SpecFile f = open(new cuty_specs(), dir, "cuty_specs.1", "cool_temp", "cool_temp\nEngine_Speed rpm speed_2");
        assertTrue(validate(f).contains("ECM parameter Engine_Speed appears more than once."));
    }

    @Test
    void saveThatCannotBeWrittenIsNotSaved() throws Exception {
        cuty_specs c = (cuty_specs) open(new cuty_specs(), dir, "cuty_specs.1", "", "");
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) c.hostGrid.getComponent(1)).setText("57006");
            c.setFileName("/dev/full"); // every write fails: no space left on the device
        });
        // writeFile runs through dialogs so its error dialog is caught and closed; only the start
        // of the first message is checked.
        assertTrue(dialogs(c::writeFile).startsWith("Cannot write /dev/full"));
        assertFalse(c.getFileSaved());
    }
}
