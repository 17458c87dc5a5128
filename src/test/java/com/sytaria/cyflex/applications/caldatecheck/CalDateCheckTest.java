package com.sytaria.cyflex.applications.caldatecheck;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalDateCheckTest {
    @TempDir
    Path dir;

    private String run(boolean ignoreCyrius, int exit) throws Exception {
        Path props = dir.resolve("cfg.properties");
        // A pending window of 36500 days makes every table that is not yet overdue count as
        // pending. The log is written into the temp directory.
        Files.writeString(props, "cal_date_check.cal_pending_window_days=36500\ncal_date_check.output_path=" + dir + "\n");
        CalDateCheckMediator mediator = new CalDateCheckMediator();
        mediator.setBatch(true);
        mediator.setIgnoreCyrius(ignoreCyrius);
        mediator.setConfigFile(props.toFile());
        // process returns 1 while any table is overdue, otherwise 0.
        assertEquals(exit, new CalDateCheck(dir.resolve("tables").toFile(), mediator).process());
        // The writer is closed so the log is complete before it is read.
        mediator.pw.close();
        try (var logs = Files.list(dir)) {
            return Files.readString(logs.filter(p -> p.getFileName().toString().startsWith("cal_init.")).findFirst().get());
        }
    }

    @Test
    void batchLogsOverdueThenPending() throws Exception {
        Path tables = Files.createDirectory(dir.resolve("tables"));
        for (File f : new File("examples/caldatecheck/tables").listFiles())
            Files.copy(f.toPath(), tables.resolve(f.getName()));
        String log = run(false, 1);
        assertTrue(log.startsWith("Out of date calibrations:") && log.contains("over.tbl"), log);
        Files.delete(tables.resolve("over.tbl"));
        log = run(false, 0);
        assertTrue(log.contains("pending") && log.contains("soon.tbl") && log.contains("ai_x.tbl"), log);
        // With ignoreCyrius set, ai_x.tbl is left out of the log.
        assertFalse(run(true, 0).contains("ai_x.tbl"));
    }
}
