package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.SpecFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;

public class ListEditorsTest {
    /** Reads the example, adds a record, changes record 0, disables record 1, writes; returns the file's lines. */
    public static String edit(SpecFile f, String example, String[] added, int changed, String value) throws Exception {
        Path p = Files.createTempDirectory("spec").resolve(example);
        Files.copy(Path.of("examples", example), p);
        f.setFileName(p.toString());
        f.readFile();
        Vector<ListItem> v = f.getMainTier().getSpecComponents()[0].getValues();
        ListItem item = new ListItem(added.length);
        item.inputValues = added;
        v.add(item);
        v.get(0).inputValues[changed] = value;
        v.get(1).enabled = false;
        f.writeFile();
        return Files.readString(p);
    }

    @Test
    void aliasLabelsEditAndUniqueLabels() throws Exception {
        alias_labels f = new alias_labels();
        String s = edit(f, "alias_labels.1", new String[] {"new_alias", "speed_2"}, 1, "speed_9");
        assertEquals(Files.readString(Path.of("examples/alias_labels.1"))
            .replace("eng_speed         speed_1", "eng_speed         speed_9")
            .replace("fuel_rate   ", "#~fuel_rate ")
            .replace("torque_1\n", "torque_1\nnew_alias         speed_2\n"), s);
        assertTrue(f.specComponents[0].getUniquenessCheck(new int[] {0}).isEmpty());
        f.specComponents[0].getValues().get(0).inputValues[0] = "torque_inline";
        assertEquals(1, ((AliasSpecComponent) f.specComponents[0]).getGlobalChecks().size());
    }

    @Test
    void raSpecsEdit() throws Exception {
        String s = edit(new ra_specs(), "ra_specs.1", new String[] {"avg_oil", "oil_temp", "5", "point_taken"}, 3, "FAS");
        assertTrue(s.contains("avg_speed        eng_speed        10      FAS\n#~avg_torque"));
        assertTrue(s.contains("#~avg_fuel       fuel_rate        5       point_taken\navg_oil          oil_temp         5       point_taken\n$"));
    }
}
