/*
 * Reads the er_specs example straight from the examples directory, with no window, and checks how
 * it is parsed. Component 1 holds one list per input event, each a sequence of keyword entries
 * with their value rows, and component 0 holds the name.
 */
package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class er_specsTest {
    @Test
    void readsTheKeywordsOfEachInputEvent() {
        er_specs f = new er_specs(new String[] {"examples/er_specs.1"});
        f.setFileName("examples/er_specs.1");
        f.readFile();
        // getReadErrors is expected to be null, not an empty list, after a read with no errors.
        assertNull(f.getReadErrors());
        ArrayList<ArrayList<ERSpecsComponent.KeywordValues>> events = ((ERSpecsComponent) f.getMainTier().getSpecComponents()[1]).getSpecsValues();
        assertEquals(2, events.size());
        // Entry 1 of the first event is its @TRIGGER keyword, whose first value row holds the
        // condition text.
        assertEquals("@TRIGGER", events.get(0).get(1).keyword);
        assertEquals("speed > 2200", events.get(0).get(1).values.get(0).inputValues[0]);
        assertEquals("oil_temp", events.get(0).get(2).values.get(1).inputValues[0]);
        assertEquals("er_1", f.getMainTier().getSpecComponents()[0].getValues().get(0).inputValues[0]);
    }
}
