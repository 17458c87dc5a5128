/*
 * Base for a spec file editor: the main Tier lists the SpecComponents in file order, and reading
 * or writing walks that list so each component handles its own section, after which whatever is
 * left over is kept as the file tail. The BufferedPushbackReader carries comment lines a component
 * read past on to the next reader, ending in readTail. setFileName must come before readFile or
 * writeFile, and showGUI before fitWindow or addValidateMenuItem. Reading or writing marks the
 * file saved, yet a one-record form whose input is not taken into its record still counts as
 * unsaved.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexApplication;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.CyflexWindow;
import com.sytaria.cyflex.utilities.SpecFileListener;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

/** A spec file: its components in order, the file they are read from and written to, and its editor window. */
public abstract class SpecFile implements CyflexApplication {
    protected com.sytaria.cyflex.specfiles.Mediator mediator = new Mediator();
    protected Tier mainTier;
    protected boolean internal;
    protected String title;
    /** The general file comments: the lines after the last section. */
    protected String[] fileComments;
    protected Vector<String> readErrors;
    private File file;
    private File helpFile;
    String baseDirectory;
    private JScrollPane scroll;
    /**
     * fileSaved starts true so an editor with nothing loaded counts as saved; standAlone starts
     * true, so done() exits the JVM unless a host clears it.
     */
    private boolean fileSaved = true, standAlone = true, disposeWhenDone;
    private SpecFileListener listener;
    private StandardMenu standardMenu;

    public SpecFile(String name) { title = name; }

    public static String getProperty(String name) { return CyflexLib.getProperty(name); }

    public Tier getMainTier() {
        // Created on first use from createTier, which subclasses override to supply their
        // components; every read, write and validation goes through this one instance.
        if (mainTier == null) mainTier = createTier();
        return mainTier;
    }

    protected Tier createTier() { return new Tier(); }
    protected StandardMenu createStandardMenu(com.sytaria.cyflex.specfiles.Mediator mediator) { return new StandardMenu(mediator); }
    public StandardMenu getStandardMenu() { return standardMenu; }

    public void addReadError(String error) {
        if (readErrors == null) readErrors = new Vector<>();
        readErrors.add(error);
    }

    public Vector<String> getReadErrors() { return readErrors; }

    /** Reads the file (a missing file gives an empty one) and shows it. */
    public void readFile() {
        // Cleared first so that errors from an earlier read are not reported again.
        readErrors = null;
        if (file.exists()) {
            try (BufferedPushbackReader in = new BufferedPushbackReader(new FileReader(file))) {
                readFile(in);
            } catch (IOException e) {
                addReadError(e.toString());
            }
        } else {
            // A missing file counts as a new one: the components and the tail are emptied, and no
            // error is reported.
            for (SpecComponent c : getMainTier().getSpecComponents()) c.clear();
            fileComments = null;
        }
        getMainTier().populateGUI();
        fileSaved = true;
        // Errors are shown only once a window exists; before showGUI they stay in readErrors for
        // getReadErrors.
        if (readErrors != null && mediator.getWindow() != null) showErrors(readErrors);
    }

    public void readFile(BufferedReader in) {
        // Every component is cleared before any of them reads, so a section absent from the file
        // keeps no old values.
        for (SpecComponent c : getMainTier().getSpecComponents()) c.clear();
        for (SpecComponent c : getMainTier().getSpecComponents()) c.readFile(in);
        readTail(in);
    }

    /** Keeps the rest of the file (after the last section) as the file comments. */
    public void readTail(BufferedReader in) {
        List<String> tail = new ArrayList<>();
        if (in instanceof BufferedPushbackReader)
            for (RetrievedComments rc; (rc = ((BufferedPushbackReader) in).pop()) != null; ) {
                tail.addAll(List.of(rc.comments));
                if (rc.nextLine != null) tail.add(rc.nextLine);
            }
        try {
            for (String line; (line = in.readLine()) != null; ) tail.add(line);
        } catch (IOException e) {
            addReadError(e.toString());
        }
        // Null rather than an empty array when nothing follows the last section, so writeTail
        // prints nothing.
        fileComments = tail.isEmpty() ? null : tail.toArray(new String[0]);
    }

    /** Writes the file and marks it saved. */
    public void writeFile() {
        // FileWriter truncates the file first; PrintWriter swallows IOExceptions, so checkError is
        // the only sign of a failed write.
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            writeFile(out);
            if (out.checkError()) throw new IOException("write error");
        } catch (IOException e) {
            CyflexLib.showMessage("Save failed", "Cannot write " + file + ":\n" + e.getMessage());
            // Returns before marking the file saved or notifying the listener, so the unsaved
            // state remains.
            return;
        }
        setFileSaved(true);
        if (listener != null) listener.specFileEditorDone(this, "Save");
    }

    public void writeFile(PrintWriter out) {
        for (SpecComponent c : getMainTier().getSpecComponents()) c.writeFile(out);
        writeTail(out);
    }

    public void writeTail(PrintWriter out) {
        if (fileComments != null) for (String l : fileComments) out.println(l);
    }

    public void setTail(String[] tail) { fileComments = tail; }

    /** Builds the editor window: menu, current file name, the components' panels. */
    public void showGUI() {
        CyflexWindow w;
        // internal gives a JInternalFrame that a host can place in a desktop pane; otherwise
        // CyflexLib creates a frame.
        if (internal) w = new CyflexWindow(new JInternalFrame(title, true, true, true, true));
        else {
            CyflexLib.createFrame(title);
            w = new CyflexWindow(CyflexLib.getFrame());
        }
        // Set before the rest of the window is built so that later steps, fitWindow among them,
        // reach the window through the mediator.
        mediator.setWindow(w);
        w.setTitle(title);
        standardMenu = createStandardMenu(mediator);
        standardMenu.createMenu(this);
        w.add(mediator.createCurrentFileField());
        // The scroll pane lets fitWindow cap the height at the screen and leave the rest to
        // scrolling.
        scroll = new JScrollPane(getMainTier().getPanel());
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        w.add(scroll);
        fitWindow();
        w.setVisible(true);
    }

    /** Packs the window, no taller than the screen (the panel scrolls). */
    void fitWindow() {
        // Does nothing until showGUI has created the scroll pane.
        if (scroll == null) return;
        CyflexWindow w = mediator.getWindow();
        w.pack();
        // A screen 1080 pixels high caps the window at 1040.
        int h = Toolkit.getDefaultToolkit().getScreenSize().height - 40;
        // When capped, the width grows by the scrollbar's width so that the vertical scrollbar,
        // which now appears, does not take space from the panel.
        if (w.getSize().height > h) w.setSize(w.getSize().width + scroll.getVerticalScrollBar().getPreferredSize().width, h);
    }

    public void finishSetup() {}

    public File getFileName() { return file; }
    public String getFilename() { return file == null ? null : file.getPath(); }

    public void setFileName(String fileName) {
        file = new File(fileName);
        mediator.currentFileField.setText(file.getAbsolutePath());
    }

    public void setFileSuffix(String suffix) {}
    public void setFilePrefixes(String prefixes) {}
    public void setBaseDirectory(String dir) { baseDirectory = dir; }
    public void setDescriptionFile(String file) {}
    public boolean getFileSaved() {
        for (SpecComponent c : getMainTier().getSpecComponents())
            if (c instanceof OneItemSpecComponent && ((OneItemSpecComponent) c).formChanged()) return false;
        return fileSaved;
    }
    public void setFileSaved(boolean saved) { fileSaved = saved; }
    public void setStandAlone(boolean standAlone) { this.standAlone = standAlone; }
    public void setDisposeWhenDone(boolean dispose) { disposeWhenDone = dispose; }
    public void setSpecFileListener(SpecFileListener listener) { this.listener = listener; }
    public void setTitle(String title) { this.title = title; }
    /**
     * The name is joined to the xmlBase property by plain concatenation, so the base must end with
     * a path separator.
     */
    public void setHelpFile(String helpFile) { this.helpFile = new File(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + helpFile); }
    public File getHelpFile() { return helpFile; }

    /** Adds "Validate" to the Edit menu. */
    public void addValidateMenuItem(ActionListener listener) {
        JMenuItem item = new JMenuItem("Validate");
        item.addActionListener(listener);
        // Index 1 is the second menu on the bar, and the bar exists only after showGUI.
        mediator.getWindow().getJMenuBar().getMenu(1).add(item);
    }

    public void showErrors(Vector<String> errors) {
        CyflexLib.showMessage("Errors", String.join("\n", errors),
            mediator.getWindow() == null ? null : mediator.getWindow().getContainer());
    }

    /** Checks every list component's records; shows the errors and returns false if any. */
    public boolean validateAllData() {
        Vector<String> errors = new Vector<>();
        for (SpecComponent c : getMainTier().getSpecComponents())
            if (c instanceof ListSpecComponent) errors.addAll(((ListSpecComponent) c).validateAllData());
        if (errors.isEmpty()) return true;
        showErrors(errors);
        return false;
    }

    /** Ends the editor: exits when stand-alone, else closes the window and tells the listener. */
    void done() {
        // System.exit ends the JVM here, so the steps below run only for an editor embedded in a
        // host.
        if (standAlone) System.exit(0);
        if (disposeWhenDone) mediator.getWindow().dispose();
        if (listener != null) listener.specFileEditorDone(this, "Exit");
    }
}
