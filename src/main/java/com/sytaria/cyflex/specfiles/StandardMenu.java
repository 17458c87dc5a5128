/*
 * Builds the File, Edit and Help menus on the mediator's window and routes every item to
 * actionPerformed by its command text. Open and Exit run proceed() first. proceed() asks each
 * main-tier component for pending changes and, when the file is unsaved, asks the user to confirm.
 * Save and SaveAs validate all data, settle on a file and write through the SpecFile. createMenu
 * must run before any action, since it stores the SpecFile that every action uses.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.FileSelector;
import com.sytaria.cyflex.utilities.ShowFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** The editors' menu bar: File (Open, Save, SaveAs, Display, Exit; no separator: editors walk the items by text), Edit (file comments), Help (Help, About); closing the frame is File > Exit. */
public class StandardMenu implements ActionListener {
    protected FileSelector fileSelector = new FileSelector();
    private final Mediator mediator;
    private SpecFile specFile;

    public StandardMenu(Mediator mediator) { this.mediator = mediator; }

    public void createMenu(SpecFile specFile) {
        this.specFile = specFile;
        JMenuBar bar = new JMenuBar();
        bar.add(menu("File", "Open", "Save", "SaveAs", "Display", "Exit"));
        bar.add(menu("Edit", "Edit general file comments ..."));
        bar.add(menu("Help", "Help", "About"));
        mediator.getWindow().setJMenuBar(bar);
        // Closing the window goes through the same unsaved-data check as File > Exit.
        mediator.getWindow().setCloseAction(this::exitAction);
    }

    private JMenu menu(String name, String... items) {
        JMenu menu = new JMenu(name);
        for (String s : items) {
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(this);
            menu.add(item);
        }
        return menu;
    }

    public void actionPerformed(ActionEvent e) {
        // A menu item's command defaults to its text, so the labels given to menu() are the
        // strings matched here.
        String c = e.getActionCommand();
        if (c.equals("Open") && proceed()) {
            File f = choose(false);
            if (f != null) {
                specFile.setFileName(f.getPath());
                specFile.readFile();
            }
        } else if (c.equals("Save") || c.equals("SaveAs")) {
            if (!specFile.validateAllData()) return;
            // Save reuses the current file name when there is one. SaveAs, or Save without a name,
            // opens the save chooser, and a cancelled chooser writes nothing.
            File f = c.equals("Save") && specFile.getFileName() != null ? specFile.getFileName() : choose(true);
            if (f == null) return;
            specFile.setFileName(f.getPath());
            specFile.writeFile();
        } else if (c.equals("Display") && specFile.getFileName() != null) {
            try {
                // Reads the file from disk, so the viewer shows the last saved contents, not
                // unsaved edits.
                new ShowFile(java.nio.file.Files.readAllLines(specFile.getFileName().toPath()), specFile.getFileName().getName()).setVisible(true);
            } catch (java.io.IOException ex) {
                CyflexLib.showMessage("Display", "Cannot read " + specFile.getFileName() + ": " + ex.getMessage());
            }
        } else if (c.equals("Exit")) exitAction();
        else if (c.startsWith("Edit general file comments")) {
            String[] comments = new EditViewComments(specFile.fileComments, CyflexLib.getFrame()).getComments();
            // The same array back means no change. An empty array is stored as null, and the file
            // is marked unsaved.
            if (comments != specFile.fileComments) {
                specFile.fileComments = comments.length == 0 ? null : comments;
                specFile.setFileSaved(false);
            }
        } else if (c.equals("Help")) {
            try {
                JEditorPane text = new JEditorPane(specFile.getHelpFile().toURI().toURL());
                text.setEditable(false);
                JScrollPane pane = new JScrollPane(text);
                pane.setPreferredSize(new java.awt.Dimension(600, 400));
                // The help file is loaded by URL into a read-only pane in a plain 600 by 400
                // dialog, and any failure is reported as "No help".
                JOptionPane.showMessageDialog(mediator.getWindow().getContainer(), pane, "Help", JOptionPane.PLAIN_MESSAGE);
            } catch (Exception ex) {
                CyflexLib.showMessage("Help", "No help: " + ex.getMessage());
            }
        } else if (c.equals("About")) CyflexLib.showMessage("About", specFile.title);
    }

    protected void exitAction() {
        if (proceed()) specFile.done();
    }

    /** A component's change not yet in the file counts as unsaved until the file is written. */
    private boolean proceed() {
        for (SpecComponent c : specFile.getMainTier().getSpecComponents())
            if (c.proceed() != null) specFile.setFileSaved(false);
        return specFile.getFileSaved()
            || CyflexLib.confirmMessage("Data Not Saved", "You have changed data but have not saved it.\nProceed?") == 0;
    }

    private File choose(boolean save) {
        File f = specFile.getFileName();
        // The chooser starts in the current file's folder, otherwise in baseDirectory. If both are
        // null, the selector keeps its own directory.
        String dir = f != null ? f.getAbsoluteFile().getParent() : specFile.baseDirectory;
        if (dir != null) fileSelector.setBaseDirectory(dir);
        return save ? fileSelector.getSaveFile(mediator.getWindow().getContainer()) : fileSelector.getOpenFile(mediator.getWindow().getContainer());
    }
}
