package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemLogReplicateTest {
	@Test
	void copiesUnsentRowsOnce(@TempDir Path dir) throws Exception {
		String local = "jdbc:sqlite:" + dir.resolve("log.db");
		String central = "jdbc:h2:" + dir.resolve("central") + ";MODE=Oracle;NON_KEYWORDS=KEY,VALUE";
		try (Connection c = DriverManager.getConnection(local)) {
			RunScript.execute(c, new FileReader("sql/systemlog_local.sql"));
			RunScript.execute(c, new FileReader("examples/systemlog_rows.sql"));
		}
		try (Connection c = DriverManager.getConnection(central, "sa", "")) {
			RunScript.execute(c, new FileReader("sql/systemlog_central.sql"));
		}
		Path config = dir.resolve("replicate.properties");
		Files.writeString(config, "cyflex.systemlog.from_db=" + dir.resolve("log.db") + "\ncyflex.systemlog.to_db=" + central
				+ "\ncyflex.systemlog.to_login=sa\ncyflex.systemlog.to_password=\ncyflex.systemlog.schema=syslog\n"
				+ "cyflex.systemlog.site='tcl'\ncyflex.systemlog.testcell=1\n");
		assertTrue(run(config).contains("joinlayer\n2 records."));
		assertTrue(run(config).matches("(?s)[^1-9]*"));
		assertEquals(2, count(central, "syslog.join_layer j JOIN syslog.Site_Cell_Addresses a"
				+ " ON a.site_cell_id = j.site_cell_id WHERE a.site = 'TCL'"));
		assertEquals(0, count(local, "generic WHERE sentToMasterDB = 0"));
	}

	private String run(Path config) throws Exception {
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), SystemLogReplicate.class.getName(), config.toString())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	private int count(String url, String from) throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + from)) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
