package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.utilities.CyflexLib;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ctrl_specsTest {
    @TempDir
    Path dir;

    @Test
    void editsVariableOptionsAndOutputChannelOfALoop() throws Exception {
        // Works on a copy so the example file stays the baseline for the comparison.
        Path file = Files.copy(Path.of("examples/ctrl_specs.1"), dir.resolve("ctrl_specs.1"));
        ctrl_specs f = new ctrl_specs();
        Main.Main(new String[] {file.toString()}, f, "ctrl_specs_new.def");
        // Component 0 is the loop list, and the example holds two loops.
        CtrlListSpecComponent c = (CtrlListSpecComponent) f.getMainTier().getSpecComponents()[0];
        assertEquals(2, c.getValues().size());
        SwingUtilities.invokeAndWait(() -> all(c.getSpecList(), JList.class).get(0).setSelectedIndex(0));
        // Grid component 11 is the variable-options field. Its Set button opens a dialog, so the
        // click is queued and the dialog is found by polling.
        SwingUtilities.invokeLater(() -> button(c.getVariableGrid().getComponent(11), "Set").doClick());
        JDialog dialog = dialog();
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> t = all(dialog, JTextField.class);
            t.get(0).setText("3");
            all(dialog, JComboBox.class).get(0).setSelectedItem("NO");
            t.get(1).setText("1.5");
            button(dialog, "Save").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            // Grid component 10 is the output-channel panel. Text field 2 of its first channel is
            // set to 20.
            Container chans = c.getVariableGrid().getComponent(10);
            all(chans, JList.class).get(0).setSelectedIndex(0);
            all(chans, JTextField.class).get(2).setText("20");
            button(chans, "Save").doClick();
            // The channel is saved into the loop and the loop into the list, and only then is the
            // file written.
            button(c.getSpecList(), "Save").doClick();
            f.writeFile();
            CyflexLib.getFrame().dispose();
        });
        String in = Files.readString(Path.of("examples/ctrl_specs.1"));
        // Only these two lines may change. Everything else must be written back as it was read.
        assertEquals(in.replace("10            0.5", "20            0.5").replace("2 YES 0.5", "3           NO             1.5"),
            Files.readString(file));
    }

    @Test
    void oldFormatFileIsRefused() throws Exception {
        // A file without @ section headers is reported as old format and not read.
        Path file = Files.writeString(dir.resolve("old"), "spd_ctl % 100[ms]\n");
        ctrl_specs f = new ctrl_specs();
        f.setFileName(file.toString());
        f.readFile();
        assertTrue(f.getReadErrors().get(0).contains("old format"));
    }

    @Test
    void channelSaveAndAddRefuseWhatTheChannelTypeForbids() throws Exception {
        ctrl_specs f = new ctrl_specs();
        Main.Main(new String[] {Files.copy(Path.of("examples/ctrl_specs.1"), dir.resolve("c.1")).toString()}, f, "ctrl_specs_new.def");
        CtrlListSpecComponent c = (CtrlListSpecComponent) f.getMainTier().getSpecComponents()[0];
        Container chans = c.getVariableGrid().getComponent(10);
        SwingUtilities.invokeAndWait(() -> {
            all(c.getSpecList(), JList.class).get(0).setSelectedIndex(0);
            all(chans, JList.class).get(0).setSelectedIndex(0);
            // Text field 3 is the Filter Constant, and 1.5 is refused on Save.
            all(chans, JTextField.class).get(3).setText("1.5");
        });
        assertTrue(refusal(chans, "Save").contains("Field 'Filter Constant' invalid:"));
        SwingUtilities.invokeAndWait(() -> {
            button(chans, "Cancel").doClick();
            button(chans, "New").doClick();
            all(chans, JComboBox.class).get(0).setSelectedItem("AO");
            // Choosing AO shows the first text field.
            assertTrue(all(chans, JTextField.class).get(0).isShowing());
            all(chans, JComboBox.class).get(0).setSelectedItem("CO");
        });
        // CO requires a channel number, so Add with an empty one is refused.
        assertTrue(refusal(chans, "Add").startsWith("For channel type CO field Channel Number must have a value."));
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
        // The refused edit and the refused add leave a single channel line.
        assertEquals(1, ((CtrlOutputChannelField) c.fields[10].field).getValue().lines().count());
    }

    /** Clicks the button and returns the message of the window it opens, closing it. */
    static String refusal(Container c, String button) throws Exception {
        // The click is queued rather than waited on, so this thread can find and close the dialog
        // it opens.
        SwingUtilities.invokeLater(() -> button(c, button).doClick());
        JDialog d = dialog();
        String m = all(d, JOptionPane.class).get(0).getMessage().toString();
        SwingUtilities.invokeAndWait(d::dispose);
        return m;
    }

    /** Waits for the dialog a click opens. */
    static JDialog dialog() throws InterruptedException {
        // Polls up to 50 times at 100 ms, about 5 s. Returns the first showing JDialog of any
        // title, so a dialog left open would be returned instead. Returns null if none appears.
        for (int i = 0; i < 50; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog) return (JDialog) w;
        return null;
    }

    @Test
    void disabledLoopIsReadBackWithItsChannelsOptionsAndBounds() throws Exception {
        // Lines prefixed #~ belong to a disabled loop. Here the AO channel line has no prefix,
        // while the CO line keeps it.
        Path file = Files.writeString(dir.resolve("ctrl_specs.1"), "#~@USER_LOOP_CTRLER\n#~a_ctl % 10[ms]\n"
            + "#~@CTRLER_FEEDBACK_VRBL\n#~speed\n#~@CTRLER_GAINS\n#~1 2 3\n#~@CTRLER_OUTPUT_CHAN\nAO 3 0 10 0.5\n#~CO 4 0 5 0.1\n"
            + "#~@USER_LOOP_VRBL_OPTS_TR\n#~2 YES 0.5\n#~@CTRLER_OUTPUT_BOUNDS\n#~0 100\n#~$END\n");
        ctrl_specs f = new ctrl_specs();
        Main.Main(new String[] {file.toString()}, f, "ctrl_specs_new.def");
        assertEquals(null, f.getReadErrors());
        CtrlListSpecComponent c = (CtrlListSpecComponent) f.getMainTier().getSpecComponents()[0];
        ListItem loop = c.getValues().get(0);
        assertFalse(loop.enabled);
        // The channel field holds both lines, the second still with its #~. Bounds 0 and 100 are
        // split into fields 22 and 23.
        assertEquals(List.of("AO 3 0 10 0.5\n#~CO 4 0 5 0.1", "2 YES 0.5", "0", "100"), List.of(loop.inputValues[10],
            loop.inputValues[11], loop.inputValues[22], loop.inputValues[23]));
        SwingUtilities.invokeAndWait(() -> all(c.getSpecList(), JList.class).get(0).setSelectedIndex(0));
        String chans = ((CtrlOutputChannelField) c.fields[10].field).getValue();
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
        assertTrue(chans.startsWith("AO") && chans.lines().toList().get(1).startsWith("#~CO"), chans);
    }

    @Test
    void disabledLoopIsWrittenWithItsChannelLinesDisabledAndReadBack() throws Exception {
        Path file = Files.copy(Path.of("examples/ctrl_specs.1"), dir.resolve("ctrl_specs.1"));
        ctrl_specs f = new ctrl_specs();
        Main.Main(new String[] {file.toString()}, f, "ctrl_specs_new.def");
        CtrlListSpecComponent c = (CtrlListSpecComponent) f.getMainTier().getSpecComponents()[0];
        SwingUtilities.invokeAndWait(() -> {
            all(c.getSpecList(), JList.class).get(0).setSelectedIndex(0);
            button(c.getSpecList(), "Disable").doClick();
            button(c.getSpecList(), "Save").doClick();
            f.writeFile();
            CyflexLib.getFrame().dispose();
        });
        List<String> lines = Files.readAllLines(file);
        // Disabling a loop also writes its channel lines with #~.
        assertTrue(lines.get(lines.indexOf("#~@CTRLER_OUTPUT_CHAN") + 1).startsWith("#~AO  3"), String.join("\n", lines));
        ctrl_specs again = new ctrl_specs();
        again.setFileName(file.toString());
        again.readFile();
        ListItem loop = again.getMainTier().getSpecComponents()[0].getValues().get(0);
        assertFalse(loop.enabled);
        // On reading back, the #~ is removed from the first channel line.
        assertTrue(loop.inputValues[10].startsWith("AO  3"), loop.inputValues[10]);
    }

    @Test
    void loopWithAShortOrUnknownChannelLineAndOnlyAPrecisionIsSelected() throws Exception {
        // The AO line lacks its fifth value, the XX type is unknown, and the options line holds
        // only a precision.
        Path file = Files.writeString(dir.resolve("ctrl_specs.1"), "@USER_LOOP_CTRLER\na_ctl % 10[ms]\n@CTRLER_FEEDBACK_VRBL\n"
            + "speed\n@CTRLER_GAINS\n1 2 3\n@CTRLER_OUTPUT_CHAN\nAO 3 0 10\nXX 1 2 3\nRV fan_cmd 0 1 0.2\n"
            + "@USER_LOOP_VRBL_OPTS_TR\n2\n$END\n");
        ctrl_specs f = new ctrl_specs();
        Main.Main(new String[] {file.toString()}, f, "ctrl_specs_new.def");
        CtrlListSpecComponent c = (CtrlListSpecComponent) f.getMainTier().getSpecComponents()[0];
        SwingUtilities.invokeAndWait(() -> all(c.getSpecList(), JList.class).get(0).setSelectedIndex(0));
        String chans = ((CtrlOutputChannelField) c.fields[10].field).getValue();
        String options = c.fields[11].field.getValue();
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
        // Column padding is collapsed to single spaces before comparing. The XX line is dropped.
        assertEquals(List.of("AO 3 0 10", "RV fan_cmd 0 1 0.2"), chans.lines().map(l -> l.replaceAll(" +", " ")).toList());
        // the dialog's defaults stand for the values that only a precision leaves out
        assertEquals(List.of("2", "NO", "5"), List.of(options.trim().split(" +")));
    }

    /**
     * Collects c and all its descendants of type, depth first, with c first.
     */
    static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) found.addAll(all(k, type));
        return found;
    }

    /**
     * Returns the first button with exactly this text, and throws NoSuchElementException if there
     * is none.
     */
    static AbstractButton button(Component c, String text) {
        return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }
}
