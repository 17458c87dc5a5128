/*
 * Checks conversion between units of one type, for example 212 degF to 100 in DEGC. It also checks
 * the type codes of K and bar, and null for an unknown unit.
 */
package com.sytaria.cyflex.utilities;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UnitsTest {
    @Test
    void convertsWithinType() {
        assertEquals(100.0, Units.getUnits("degF").convert(Units.getUnits("DEGC"), 212.0), 1e-9);
        assertEquals(6.894757f, Units.getUnits("psi").convert(Units.getUnits("kPa"), 1f), 1e-5f);
        assertEquals(0, Units.getUnits("K").getTypeCode());
        assertEquals(1, Units.getUnits("bar").getTypeCode());
        assertNull(Units.getUnits("furlong"));
    }
}
