package com.sytaria.cyflex.applications;

import static com.sytaria.cyflex.applications.cuty_specsTest.addGroup;
import static com.sytaria.cyflex.applications.cuty_specsTest.open;
import static com.sytaria.cyflex.applications.cuty_specsTest.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaria.cyflex.utilities.CyflexLib;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class asam3_specsTest {
    @TempDir
    Path dir;

    /**
     * Each open shows the shared frame. Disposing it on the event thread keeps one test's window
     * from leaking into the next.
     */
    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> CyflexLib.getFrame().dispose());
    }

    @Test
    void addsMonitoringGroupFromEcmChannels() throws Exception {
        String s = addGroup(open(new asam3_specs(), dir, "asam3_specs.1", "", ""));
        // The new group comes after the unchanged example file and is closed by a $ line.
        assertEquals(Files.readString(Path.of("examples/asam3_specs.1")) + "ECM1              1       50\n"
            + "Fuel_Rate                       kg/hr     fuel_1\n$\n", s);
    }

    @Test
    void validation() throws Exception {
        assertEquals("Your data validated successfully.\n", validate(open(new asam3_specs(), dir, "asam3_specs.1", "", "")));
        String s = validate(open(new asam3_specs(), dir, "asam3_specs.1", "cool_temp", "cool_temp\nEngine_Speed rpm speed_2"));
        // Giving Engine_Speed once more draws the duplicate-parameter message.
        assertTrue(s.contains("ECM parameter Engine_Speed appears more than once."), s);
        s = validate(open(new asam3_specs(), dir, "asam3_specs.1", "\nasam3_1", "\n1bad"));
        // The value 1bad draws a Register Name message, and no success line is printed.
        assertTrue(s.contains("Register Name") && !s.contains("successfully"), s);
    }
}
