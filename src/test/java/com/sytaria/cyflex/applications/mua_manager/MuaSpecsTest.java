/*
 * Runs the shared ListEditorsTest.edit helper on mua_specs with the values speed_1, ENC_03, 1 and
 * TQ_METER_07. The expected text has TQ_METER_07 on torque_1, a new speed_1 row before "$", and
 * the comment lines, #~ ones included, kept in place.
 */
package com.sytaria.cyflex.applications.mua_manager;

import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.applications.ListEditorsTest;
import org.junit.jupiter.api.Test;

class MuaSpecsTest {
    @Test
    void muaSpecsEdit() throws Exception {
        String s = ListEditorsTest.edit(new mua_specs(), "mua_specs.1", new String[] {"speed_1", "ENC_03"}, 1, "TQ_METER_07");
        assertEquals("# variable       mua_instance\ntorque_1         TQ_METER_07\n# inline fuel meter\n"
            + "#~fuel_mass_flow FUEL_CORIOLIS_02\n#~oil_temp_sump  RTD_113\nspeed_1          ENC_03\n$\n", s);
    }
}
