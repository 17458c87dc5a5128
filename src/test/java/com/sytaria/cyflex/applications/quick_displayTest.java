/*
 * Tests quick_display end to end on a temporary copy of the example XML, opened with -internal
 * through a standalone facade. The test builds a grid of one variable and a blank, saves it, and
 * reopens it to check the settings. It then saves a display name with XML special characters and
 * reads it back. Finally it opens the live display and checks that a sets-across of 0 is refused.
 * Values and labels come from the example files set at the start.
 */
package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.cui.CUILib;
import com.sytaria.cyflex.cui.Mediator;
import com.sytaria.cyflex.specfiles.VariableGrid;
import com.sytaria.cyflex.utilities.Variables;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class quick_displayTest {
    static quick_display open(Path file) {
        Mediator mediator = new Mediator();
        CUILib.setStandaloneFacade(new String[0], mediator);
        return new quick_display(new String[] { "-internal", file.toString() }, mediator);
    }

    /**
     * Depth-first search for the first component of the given type with the given text; a match
     * that is not a button is cast to JLabel, so type should be a button or label type.
     */
    static Component find(Container c, Class<?> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : ((JLabel) child).getText()).equals(text))
                return child;
            Component found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void buildSaveReopenAndDisplay() throws Exception {
        System.setProperty("cyflex.values", "examples/values.txt");
        Variables.setFileName("examples/dump_labels.dat");
        // A temporary copy keeps the example unchanged; REPLACE_EXISTING is needed because
        // createTempFile has already made the file.
        Path file = Files.createTempFile("qd", ".xml");
        Files.copy(Path.of("examples/quick_display.xml"), file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        quick_display qd = open(file);
        QuickDisplayComponent c = qd.quickDisplayComponent;
        Container panel = qd.getMainTier().getPanel();
        SwingUtilities.invokeAndWait(() -> {
            // Clearing the model first means the saved grid holds only the two entries added next.
            c.model.clear();
            c.variableDialog.getTable().setRowSelectionInterval(2, 2); // engine_speed
            ((AbstractButton) find(panel, AbstractButton.class, "->")).doClick();
            ((AbstractButton) find(panel, AbstractButton.class, "Blank ->")).doClick();
            // Format index 1 is saved as style "Name Value".
            c.formatCombo.setSelectedIndex(1);
            c.setsAcross.setText("3");
            VariableGrid.setFieldValue(c.fontField, c.fontFieldDefinition, "Serif");
            qd.getStandardMenu().actionPerformed(new ActionEvent(this, 0, "Save"));
        });
        // fontSize and the x and y positions are not set by the test and are written with the
        // values the editor gives them.
        assertEquals("<operator_display>\n   <display_page>\n      <value_grid setsAcross=\"3\" style=\"Name Value\""
                + " font=\"Serif\" fontSize=\"15\" x=\"0\" y=\"0\" >\n         <variable name=\"engine_speed\"/>\n"
                + "         <variable name=\"blank\"/>\n      </value_grid>\n   </display_page>\n</operator_display>\n",
                Files.readString(file));

        QuickDisplayComponent again = open(file).quickDisplayComponent;
        assertEquals("3", again.setsAcross.getText());
        assertEquals("Name Value", again.formatCombo.getSelectedItem());
        assertEquals("Serif", VariableGrid.getFieldValue(again.fontFieldDefinition, again.fontField));
        assertEquals("[engine_speed, blank]", again.model.toString());

        // A display name with a quote, an ampersand and angle brackets is saved and read back.
        SwingUtilities.invokeAndWait(() -> {
            c.model.get(0).setDisplayName("Speed \"A&B\" <rpm>");
            qd.getStandardMenu().actionPerformed(new ActionEvent(this, 0, "Save"));
        });
        // Reading back the exact string shows that the save escapes the quote, ampersand and angle
        // brackets and that the read undoes it.
        assertEquals("[Speed \"A&B\" <rpm>, blank]", open(file).quickDisplayComponent.model.toString());

        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(panel, AbstractButton.class, "Display")).doClick());
        Frame display = null;
        // Keeps the last visible frame whose title starts with "Quick Display"; if none is found,
        // display stays null and the find below fails.
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && f.getTitle().startsWith("Quick Display"))
                display = f;
        // The live display must show a label with the text 1850.25.
        assertTrue(find(display, JLabel.class, "1850.25") != null);
        display.dispose();

        // A sets-across of 0 is refused: a message, and the focus stays.
        boolean[] ok = { true };
        c.setsAcross.setText("0");
        // invokeLater, because the verifier shows a message dialog that this thread must close;
        // the one-element array carries its result back.
        SwingUtilities.invokeLater(() -> ok[0] = c.setsAcross.getInputVerifier().verify(c.setsAcross));
        JDialog message = null;
        for (int i = 0; i < 50 && message == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible())
                    message = (JDialog) w;
        SwingUtilities.invokeAndWait(message::dispose);
        // An empty invokeAndWait lets the event queue finish, so verify has stored its result
        // before the assertion reads it.
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(ok[0]);
    }
}
