package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.utilities.CyflexLib;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class asset_to_cvsciTest {
    @Test
    void writesAssetFile(@TempDir Path dir) throws Exception {
        // Units are set up before the label dump is converted.
        CyflexLib.initializeUnits();
        File out = dir.resolve("asset_vars.dat").toFile();
        new asset_to_cvsci("cyflex", new File("examples/dump_labels.dat"), out).getAllVariables();
        // Variables are grouped by type. Logical and alias entries without units end in a single
        // space after the name.
        assertEquals(String.join("\n", "REAL VARIABLES",
                "   o engine_speed rpm 101 'Engine speed'",
                "   p oil_press kPa 102 'Oil gallery pressure'",
                "   t oil_temp degC 103 'Oil temperature'",
                "LOGICAL VARIABLES",
                "   o dyno_on ",
                "ALIAS VARIABLES",
                "   o alarm_flag ",
                "   o speed rpm", ""), Files.readString(out.toPath()));
    }
}
