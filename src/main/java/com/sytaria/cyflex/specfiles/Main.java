/*
 * Sets the help file, then on the Swing event thread builds and shows the editor window, reads the
 * first non-null argument as the file, and refits the window to the loaded contents.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.EventQueue;

/** Starts an editor: shows its window and opens the file named by the first argument. */
public class Main {
    public static void Main(String[] args, SpecFile specFile, String helpFile) {
        specFile.setHelpFile(helpFile);
        Runnable start = () -> {
            specFile.showGUI();
            specFile.finishSetup();
            for (String a : args)
                if (a != null) {
                    specFile.setFileName(a);
                    specFile.readFile();
                    break;
                }
            specFile.fitWindow();
        };
        try {
            // invokeAndWait cannot be called from the event thread itself, so the task runs inline
            // there.
            if (EventQueue.isDispatchThread()) start.run();
            else EventQueue.invokeAndWait(start);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
