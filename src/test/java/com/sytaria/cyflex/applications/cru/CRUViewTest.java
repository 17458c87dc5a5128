package com.sytaria.cyflex.applications.cru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CRUViewTest {

    /**
     * Searches depth first and returns the first component of type below c, not c itself, or null.
     * A matching subtree is searched twice.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container && find((Container) child, type) != null) return find((Container) child, type);
        }
        return null;
    }

    /**
     * Returns the row whose first column equals variable, or -1.
     */
    static int row(JTable table, String variable) {
        for (int r = 0; r < table.getRowCount(); r++)
            if (variable.equals(table.getValueAt(r, 0))) return r;
        return -1;
    }

    @Test
    void showsListsLocationsAndRefreshesAfterSave(@TempDir Path dir) throws Exception {
        for (String f : new String[] {"alias_labels.1", "gp_test.1"})
            Files.copy(Path.of("examples/cru", f), dir.resolve(f));
        Path list = dir.resolve("list");
        // Only two files are listed, and both are copies in the temp directory, so the save below
        // leaves the examples untouched.
        Files.writeString(list, "alias_labels " + dir.resolve("alias_labels.1") + "\ngp_test " + dir.resolve("gp_test.1") + "\n");
        CRUView.main(new String[] {"-input_files", list.toString()});
        JFrame frame = CyflexLib.getFrame();
        JTable table = find(frame.getContentPane(), JTable.class);
        int r = row(table, "dup_var");
        Rectangle cell = table.getCellRect(r, 1, true);
        // The click is queued rather than waited on. The dialog is then polled for up to 100 × 50
        // ms, about 5 s. If it never shows, shown stays null and the next line throws.
        SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                0, 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1)));
        JDialog shown = null;
        for (int i = 0; i < 100 && shown == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && "Definitions".equals(((JDialog) w).getTitle())) shown = (JDialog) w;
        String text = find(shown.getContentPane(), JTextArea.class).getText();
        assertTrue(text.contains("site_special") && text.contains("cell_special"), text);
        SwingUtilities.invokeAndWait(shown::dispose);

        JMenuItem edit = null;
        // Menu 1 holds an Edit item for each listed file.
        for (Component c : frame.getJMenuBar().getMenu(1).getMenuComponents())
            if (((JMenuItem) c).getText().equals("Edit alias_labels.1")) edit = (JMenuItem) c;
        SwingUtilities.invokeAndWait(edit::doClick);
        // The spec file opened by the menu item is reached through the action's private file
        // field, then that object's specFile field.
        SpecFile spec = (SpecFile) field(field(edit.getAction(), "file"), "specFile");
        spec.getMainTier().getSpecComponents()[0].getValues().get(1).inputValues[1] = "oil_lim";
        SwingUtilities.invokeAndWait(spec::writeFile);
        // After the save the table is rebuilt, and oil_temp, replaced by oil_lim, no longer has a
        // row.
        assertEquals(-1, row(table, "oil_temp"));
        assertTrue(Files.readString(dir.resolve("alias_labels.1")).contains("oil_lim"));
    }

    /**
     * Reads a field declared on the object's own class only. Inherited fields are not found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
