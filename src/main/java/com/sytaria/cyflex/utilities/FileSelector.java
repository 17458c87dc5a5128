package com.sytaria.cyflex.utilities;

import java.awt.Component;
import java.io.File;
import javax.swing.JFileChooser;

/** A file chooser that starts in a base directory. */
public class FileSelector {
    private final JFileChooser chooser = new JFileChooser();

    public FileSelector() {}
    public void setTitle(String title) { chooser.setDialogTitle(title); }
    public void setBaseDirectory(String dir) { chooser.setCurrentDirectory(new File(dir)); }
    /** The file chosen to save to, or null on cancel. */
    public File getSaveFile(Component parent) {
        return chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    public File getOpenFile(Component parent) {
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
