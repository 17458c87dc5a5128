/*
 * Shared context for a spec file editor: it holds the editor window that SpecFile.showGUI sets, a
 * read-only field showing the current file path, and lookups of the site and test cell from
 * properties.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.CyflexWindow;
import com.sytaria.cyflex.utilities.FindCyflexFile;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;

public class Mediator extends com.sytaria.cyflex.utilities.Mediator {
    private CyflexWindow window;
    /**
     * SpecFile.setFileName writes the absolute path into this field, and getCurrentFilename reads
     * it back from the field's text.
     */
    final JTextField currentFileField = new JTextField(40);
    public Mediator() {}
    public void setWindow(CyflexWindow window) {
        this.window = window;
    }
    public CyflexWindow getWindow() {
        return window;
    }
    public JComponent createCurrentFileField() {
        currentFileField.setEditable(false);
        return currentFileField;
    }
    public FindCyflexFile getFindCyflexFile() {
        FindCyflexFile find = new FindCyflexFile();
        find.processBaseProperties();
        return find;
    }
    public String getSite() {
        return CyflexLib.getProperty("cyflex.site");
    }
    public String getTestCellId() {
        return CyflexLib.getProperty("cyflex.testcell");
    }
    public int getTestCellNumber() {
        // Keeps only the digits, so an id such as "cell07" gives 7; an id with no digits leaves an
        // empty string, which parseInt rejects.
        return Integer.parseInt(getTestCellId().replaceAll("\\D", ""));
    }
    public String getCurrentFilename() {
        return currentFileField.getText();
    }
    public boolean isExternal() {
        // True when there is no window yet or when the window's container is not inside an
        // internal frame.
        return window == null || SwingUtilities.getAncestorOfClass(JInternalFrame.class, window.getContainer()) == null;
    }
}
