package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.facade.FacadeFactory;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelocityCyFlexInterfaceTest {
    @Test
    void fillsTemplateWithValues() {
        // The local facade takes its variable values from the file named by cyflex.values.
        System.setProperty("cyflex.values", "examples/values.txt");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The filled template is printed to System.out, so output is captured here and the old
        // stream is restored in finally, even when process throws.
        System.setOut(new PrintStream(out));
        try {
            // "facade" is the name the template uses to reach the facade, as in $facade.
            assertTrue(new VelocityCyFlexInterface(FacadeFactory.getFacade("local")).process("facade", "examples/report.vm"));
        } finally {
            System.setOut(stdout);
        }
        // 1850.25 under pattern #,##0.0 prints as 1,850.2. An unknown name prints "Bad label:"
        // with the name rather than stopping the template.
        assertEquals(String.join("\n", "Test   Rated power 1",
                "Speed  1850.25[rpm]   1,850.2",
                "Press  oil_press: 45.03[psi]",
                "Temp   203[degF]",
                "Dyno   ON (TRUE)",
                "Stamp  2024-05-14 10:15:30",
                "Bad    Bad label: no_such_var", ""), out.toString());
    }

    @Test
    void leavesNamesWithoutArgumentListAsTheyAre(@TempDir Path dir) throws Exception {
        Path vm = dir.resolve("names.vm");
        // The ## line is a template comment and gives no output. The #set call spans two lines.
        Files.writeString(vm, String.join("\n", "## getNumVal gives a formatted number",
                "Speed $facade.getNumVal(\"engine_speed\", \"rpm\", \"#,##0.0\")",
                "#set($s = $facade.getNumVal(\"engine_speed\",", "  \"rpm\", \"0.0\"))$s", ""));
        System.setProperty("cyflex.values", "examples/values.txt");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            assertTrue(new VelocityCyFlexInterface(FacadeFactory.getFacade("local")).process("facade", vm.toString()));
        } finally {
            System.setOut(stdout);
        }
        assertEquals("Speed 1,850.2\n1850.2\n", out.toString());
    }
}
