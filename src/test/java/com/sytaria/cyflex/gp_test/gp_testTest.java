/*
 * Checks the gp_test reader. The example file reads with no errors into numbered modes, whose
 * keywords hold either single values or rows of values. A faulty file gives one message for each
 * bad line, numbered from 1, plus one message for a LIMITS list still open at end of file.
 */
package com.sytaria.cyflex.gp_test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class gp_testTest {

    @Test
    void readsModesAndKeywords() {
        gp_testEditor editor = new gp_testEditor(new String[] {"examples/cru/gp_test.1"});
        gp_test g = editor.getgp_test();
        assertEquals(List.of(), g.read("examples/cru/gp_test.1"));
        Mode mode = g.getModes().getModes().get(0);
        assertArrayEquals(new String[] {"\"spd*2\"", "100"}, mode.getKeywords().get(1).getSingleValues());
        // The second row of keyword 2 is a name and a value.
        assertArrayEquals(new String[] {"logi_used", "1"}, mode.getKeywords().get(2).getMultipleValues().get(1));
        assertEquals(2, g.getModes().getModes().get(1).getModeNumber());
    }

    @Test
    void reportsBadLines(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("bad");
        Files.writeString(file, "@DURATION 1\nMODE 1\n@NOPE\n@SETPOINTS 1\n@LIMITS\na\n");
        // read takes the file path and returns its errors. The errors are copied into a List so
        // they can be compared with List.of.
        List<String> errors = List.copyOf(new gp_testEditor(new String[] {"x"}).getgp_test().read(file.toString()));
        assertEquals(List.of("Line 1: expected MODE n: @DURATION 1", "Line 3: unknown keyword @NOPE",
                "Line 4: @SETPOINTS needs 2 values", "Line 6: LIMITS needs 2 values per row",
                "LIMITS: missing $ at end of file"), errors);
    }
}
