package com.sytaria.cyflex.applications.caldatecheck;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalDateCheckCalTableTest {
    @TempDir
    Path dir;

    /**
     * Writes a minimal table: a header, comment lines, the last-calibration line under test, then
     * units and one range line.
     */
    private CalDateCheckCalTable table(String header, String calLine) throws Exception {
        Path p = dir.resolve("t.tbl");
        Files.writeString(p, header + "\n# c\n\ncomment\n" + calLine
                + "\nm\ntech\ndesc\n#units\n kPa volts\n0[kPa] 7[kPa] 1 kPa\n");
        return new CalDateCheckCalTable(p.toString(), null);
    }

    /**
     * Counts whole days from 1262304000000 ms, the 1262304000-second last calibration the tests
     * use, to the due date.
     */
    private static long days(CalDateCheckCalTable t) {
        return (t.getNextCalibration().getTime() - 1262304000000L) / 86400000L;
    }

    @Test
    void dueDateIsLastCalPlusInterval() throws Exception {
        CalDateCheckCalTable t = table("@AUG07", "1262304000  2[week]");
        assertNull(t.readFile());
        assertEquals(14, days(t));
        assertEquals("kPa", t.getEngineeringUnits());
        // The header and the interval units are accepted in either case.
        t = table("@jan10", "1262304000 10[DAY]");
        assertNull(t.readFile());
        assertEquals(10, days(t));
    }

    @Test
    void badTablesAreReported() throws Exception {
        assertEquals("Not an @AUG07 or @JAN10 calibration file.", table("@FOO", "1 1[day]").readFile());
        assertEquals("Unrecognized cal_interval units: month", table("@AUG07", "1 1[month]").readFile());
        // An interval without brackets has no units, and the message reports them as null.
        assertEquals("Unrecognized cal_interval units: null", table("@AUG07", "1 52").readFile());
        assertEquals("Bad time_t value: x", table("@AUG07", "x 1[day]").readFile());
        assertEquals("Invalid cal date line: 1", table("@AUG07", "1").readFile());
    }
}
