/*
 * A non-modal dialog owned by the shared CyflexLib frame that renders an HTML file in a read-only
 * editor pane at 700 by 500 pixels.
 */
package com.sytaria.cyflex.utilities;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** A window showing an HTML help file. */
public class ShowHTML extends JDialog {
    public ShowHTML(File helpFile, String title) {
        super(CyflexLib.getFrame(), title);
        JEditorPane text = new JEditorPane();
        text.setEditable(false);
        try {
            // The URL comes from the File, so relative links in the page resolve against the help
            // file's folder.
            text.setPage(helpFile.toURI().toURL());
        } catch (IOException e) {
            // A read failure is shown as text in the pane itself, so the dialog still opens.
            text.setText("Cannot read the help file " + helpFile + ": " + e);
        }
        JScrollPane pane = new JScrollPane(text);
        pane.setPreferredSize(new Dimension(700, 500));
        add(pane);
        pack();
    }
}
