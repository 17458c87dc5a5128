/*
 * Reads a copy of the engine_specs example with an unknown BOOST_LIMIT line appended, with no
 * window, and checks that the line becomes a single read error while the rest still loads.
 * Component 1 must keep its quoted name, and component 2 must keep its numeric parameters and
 * units.
 */
package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class engine_specsTest {
    @Test
    void splitsStringAndNumericParametersAndRefusesUnknownKeywords(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("engine_specs.1");
        Files.writeString(file, Files.readString(Path.of("examples/engine_specs.1")) + "BOOST_LIMIT 2.5 bar\n");
        engine_specs f = new engine_specs();
        f.setFileName(file.toString());
        f.readFile();
        assertEquals(List.of("Invalid PAM parameter keyword: 'BOOST_LIMIT'"), f.getReadErrors());
        assertEquals("\"X15 Demo\"", f.getMainTier().getSpecComponents()[1].getValues().get(0).inputValues[1]);
        assertEquals("rpm", f.getMainTier().getSpecComponents()[2].getValues().get(0).inputValues[2]);
        // The rejected line adds no row, so component 2 still holds three parameter rows.
        assertEquals(3, f.getMainTier().getSpecComponents()[2].getValues().size());
    }
}
