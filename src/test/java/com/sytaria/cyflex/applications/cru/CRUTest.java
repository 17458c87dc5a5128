package com.sytaria.cyflex.applications.cru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CRUTest {

    @Test
    void appliesDefinitionAndReferenceRules(@TempDir Path dir) throws Exception {
        // The two bad lines are added to a copy of the list, so the shared example file stays
        // unchanged.
        Path list = dir.resolve("list");
        Files.writeString(list, Files.readString(Path.of("examples/cru/list.txt")) + "bogus x\nalone\n");
        CRU cru = new CRU(new String[] {"-input_files", list.toString()});
        cru.process();
        // One appended line has an unknown file type, and the other has only one word.
        assertTrue(cru.getErrors().contains("Unrecognized file type: bogus x"));
        assertTrue(cru.getErrors().contains("Invalid input line: alone"));
        HashMap<String, VariableInfo> refs = cru.getCrossReferences();
        assertFalse(refs.containsKey("logi_unused"));   // only in logi_specs and unreferenced: dropped
        assertFalse(refs.containsKey("ignored_var"));   // $ line of cell_special
        assertFalse(refs.containsKey("100"));           // a number is no variable
        assertEquals("logi_specs", refs.get("logi_used").getDefinitionsDisplay());
        assertEquals("gp_test.1", refs.get("spd").getReferencesDisplay());     // from the expression "spd*2"
        assertEquals("alias_labels.1, gp_test.1, er_specs.1", refs.get("speed_dmd").getReferencesDisplay());
    }

    @Test
    void specFileLocationsKeepTheirFieldsUnits() throws Exception {
        CRU cru = new CRU(new String[] {"-input_files", "examples/cru/list.txt"});
        cru.process();
        CyflexSpecFile aliases = (CyflexSpecFile) cru.getCyflexFiles().stream()
                .filter(f -> f.getFile().getName().equals("alias_labels.1")).findFirst().get();
        // Takes field 1 of alias_labels.1. The reference found through the cross-references must
        // keep that field's units.
        SpecFileLocation field = (SpecFileLocation) aliases.getFields().get(1).getLocation();
        SpecFileLocation found = (SpecFileLocation) cru.getCrossReferences().get("speed_dmd").getReferences().get(0);
        assertEquals("alias_labels.1", found.getShortDisplay());
        assertEquals(field.getUnits(), found.getUnits());
    }
}
