/*
 * Edits a file name in a text field with a "..." button that opens a file chooser in the base
 * directory. The text field and button are built on first use, and every accessor calls
 * getComponent first so they exist. The subtype's suffix and prefixes filter the files offered,
 * and a chosen file is written back as an absolute path.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A file name with a "..." button that chooses a file in the base directory.
 * The definition's subtype "suffix:X;prefixes:A,B" filters the names offered.
 */
public class FileField extends Field {
    private File baseDirectory;
    /**
     * This text field belongs to FileField and is separate from the base class's text field.
     */
    private JTextField text;
    private Box box;
    private JButton browse;

    public FileField() {}
    public void setBaseDirectory(File dir) { baseDirectory = dir; }
    public void setMediator(com.sytaria.cyflex.specfiles.Mediator mediator) { this.mediator = mediator; }

    public JComponent getComponent() {
        if (box == null) {
            // With no field definition, the text field is 40 columns wide.
            text = new JTextField(fieldDefinition == null ? 40 : fieldDefinition.size);
            browse = new JButton("...");
            browse.addActionListener(e -> choose());
            box = Box.createHorizontalBox();
            box.add(text);
            box.add(browse);
        }
        return box;
    }

    public String getValue() { getComponent(); return text.getText().trim(); }
    public void setValue(String value) { getComponent(); text.setText(value == null ? "" : value); }
    public void setEnabled(boolean b) {
        getComponent();
        text.setEnabled(b);
        browse.setEnabled(b);
    }
    public void addActionListener(ActionListener l) { getComponent(); text.addActionListener(l); }

    private void choose() {
        // A null base directory opens the chooser in its default directory.
        JFileChooser chooser = new JFileChooser(baseDirectory);
        // An empty suffix matches every name, because endsWith("") is always true.
        String suffix = "", prefixes = null;
        if (fieldDefinition != null && fieldDefinition.subtype != null)
            for (String part : fieldDefinition.subtype.split(";")) {
                if (part.startsWith("suffix:")) suffix = part.substring(7);
                else if (part.startsWith("prefixes:")) prefixes = part.substring(9);
            }
        final String s = suffix, p = prefixes;
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // Directories always pass, so the user can still move through folders.
                if (f.isDirectory()) return true;
                if (!f.getName().endsWith(s)) return false;
                if (p == null) return true;
                // The prefixes are separated by commas: with "A.,B.", a name that starts with
                // either one passes.
                for (String prefix : p.split(",")) if (f.getName().startsWith(prefix)) return true;
                return false;
            }
            // For prefixes "A,B" and suffix ".x" the description is "A,B*.x". With no prefixes it
            // is "*.x".
            public String getDescription() { return (p == null ? "*" : p + "*") + s; }
        });
        if (chooser.showOpenDialog(getComponent()) == JFileChooser.APPROVE_OPTION) text.setText(chooser.getSelectedFile().getAbsolutePath());
    }
}
