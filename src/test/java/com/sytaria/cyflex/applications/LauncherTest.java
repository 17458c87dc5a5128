package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.utilities.CyflexLib;
import java.io.File;
import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void doubleClickRunsTheItemsActions() throws Exception {
        File made = new File("/tmp/cyflex_launched");
        made.delete();
        Launcher launcher = new Launcher("examples/launcher.xml", "specfilegui/xmlfiles/launcher.xsd");
        for (int row = 0; row < launcher.tree.getRowCount(); row++)
            if (launcher.tree.getPathForRow(row).getLastPathComponent().toString().equals("Mark start"))
                launcher.tree.setSelectionRow(row);
        launcher.treeDoubleClick();
        for (int i = 0; i < 50 && !made.exists(); i++)
            Thread.sleep(100);
        CyflexLib.getFrame().dispose();
        assertTrue(made.exists());
    }
}
