package com.sytaria.cyflex.applications.cal_table;

import static org.junit.jupiter.api.Assertions.*;

import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.VariableGrid;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class cal_tableTest {
    /**
     * The table editor has one spec component, and the tests reach its fields through it.
     */
    private static CalTableSpecComponent component(cal_table f) {
        return (CalTableSpecComponent) f.getMainTier().getSpecComponents()[0];
    }

    @Test
    void opensJan10TableEditsAndSavesIt(@TempDir Path dir) throws Exception {
        CyflexLib.initializeUnits();
        Path tbl = dir.resolve("t.tbl");
        Files.copy(Path.of("examples/cal_table/old_jan10.tbl"), tbl);
        cal_table f = new cal_table();
        Main.Main(new String[] {tbl.toString()}, f, "cal_table.html");
        CalTableSpecComponent c = component(f);
        VariableGrid vg = c.getVariableGrid();
        // Edits run on the event thread and the test waits for them, so the file is written before
        // it is read back below.
        EventQueue.invokeAndWait(() -> {
            assertTrue(vg.getFullComponent(16).isVisible());
            assertFalse(vg.getFullComponent(24).isVisible());
            assertTrue(f.getFileSaved());
            // Any edit clears the saved flag.
            c.fields[18].field.setValue("2.5 350");
            assertFalse(f.getFileSaved());
            // 1738368000 plus the 26[week] interval is 1738368000 + 15724800 = 1754092800 seconds.
            // The due date below checks this value in milliseconds.
            c.fields[CalTableSpecComponent.LAST_CAL].field.setValue("1738368000");
            f.writeFile();
            // The bad revision code is set after writeFile, so it shows up only in validateAllData
            // and never reaches the file.
            c.fields[0].field.setValue("@XYZ");
            assertFalse(c.validateAllData().isEmpty());
        });
        String out = Files.readString(tbl);
        assertNull(f.getReadErrors());
        // A table read as jan10 is written back with the @AUG07 revision code.
        assertTrue(out.contains("#revision code\n@AUG07\n"), out);
        assertFalse(out.contains("x1"));
        assertTrue(out.contains("#next calibration due on: " + new SimpleDateFormat("MM/dd/yyyy").format(new Date(1754092800000L))));
        assertTrue(out.contains("1738368000    26[week]\n"));
        assertTrue(out.contains("#number of points\n3\n") && out.contains("    2.5     350.0\n"), out);
        assertTrue(out.contains("   0[kPa]   700[kPa]   0.5   kPa\n"));
    }

    @Test
    void calibrationComputations() throws Exception {
        cal_table f = new cal_table();
        // Building the panel creates the fields and calibrations that the test sets and reads.
        f.getMainTier().getPanel();
        CalTableSpecComponent c = component(f);
        Field fc = CalTableSpecComponent.class.getDeclaredField("calibrations");
        fc.setAccessible(true);
        CalAbstractCalibration[] cals = (CalAbstractCalibration[]) fc.get(c);
        // Points (4,100), (0,0) and (2,100) go into fields 16 to 18, and the other values into
        // fields 24 to 26, 33 and 34.
        String[] v = {"4 100", "0 0", "2 100", "1", "2", "3", "700", "-50"};
        int[] at = {16, 17, 18, 24, 25, 26, 33, 34};
        for (int i = 0; i < at.length; i++) c.fields[at[i]].field.setValue(v[i]);
        Method r2 = cals[0].getClass().getDeclaredMethod("computeRSquared");
        r2.setAccessible(true);
        // A straight-line fit gives Sxy = 200, Sxx = 8 and Syy = 6666.7, so r² = 200² / (8 ·
        // 6666.7) = 0.75. evaluate(1) = 50 lies halfway between (0,0) and (2,100), so the points
        // are used in x order, not input order.
        assertEquals(0.75, (double) r2.invoke(cals[0]), 1e-9);
        assertEquals(50, cals[0].evaluate(1), 1e-9);
        assertEquals(100, cals[0].evaluate(5), 1e-9);
        assertNull(cals[0].validate());
        // Setting field 19 to 7 makes the same calibration fail validation.
        c.fields[19].field.setValue("7");
        assertNotNull(cals[0].validate());
        // Coefficients are computed before evaluate is called on cals[1] and cals[3].
        for (CalAbstractCalibration cal : cals) if (cal != cals[0] && cal != cals[4]) cal.getCoefficients();
        // 17 = 1 + 2·2 + 3·2², using fields 24 to 26 in rising powers.
        assertEquals(17, cals[1].evaluate(2), 1e-9);
        assertEquals(675, cals[3].evaluate(2), 1e-9);
        // An interval of 2[day] adds 2 · 86400 seconds to the last calibration time.
        assertEquals(new Date((1735689600L + 2 * 86400) * 1000), c.getNextCalDate("1735689600", "2[day]"));
        assertTrue(new CalRangesField().valid("0[kPa] 700[psi]"));
        assertFalse(new CalRangesField().valid("0[kPa] 700[furlong]"));
    }

    @Test
    void clearedIntervalTakesTheFirstUnits() throws Exception {
        cal_table f = new cal_table();
        f.getMainTier().getPanel();
        ValueUnitsListField interval = (ValueUnitsListField) component(f).fields[CalTableSpecComponent.CAL_INTERVAL].field;
        // After the field is cleared, a bare number takes the first units in the list, here week.
        interval.setValue("");
        Field text = ValueUnitsListField.class.getDeclaredField("textField");
        text.setAccessible(true);
        ((javax.swing.JTextField) text.get(interval)).setText("4");
        assertEquals("4[week]", interval.getValue());
    }
}
