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
		Path config = setUp(dir, "");
		String local = "jdbc:sqlite:" + dir.resolve("log.db");
		String central = "jdbc:h2:" + dir.resolve("central") + ";MODE=Oracle;NON_KEYWORDS=KEY,VALUE";
		assertTrue(run(config, 0).contains("joinlayer\n2 records."));
		assertTrue(run(config, 0).matches("(?s)[^1-9]*"));
		assertEquals(2, count(central, "syslog.join_layer j JOIN syslog.Site_Cell_Addresses a"
				+ " ON a.site_cell_id = j.site_cell_id WHERE a.site = 'TCL'"));
		assertEquals(0, count(local, "generic WHERE sentToMasterDB = 0"));
	}

	@Test
	void marksSentOnlyRowsTheCentralKeeps(@TempDir Path dir) throws Exception {
		// 101 rows are committed; the central log refuses the last one (value over 4000 characters).
		Path config = setUp(dir, "INSERT INTO generic (time, recordnumber, key, value) SELECT time, recordnumber, key, value FROM generic, "
				+ "(WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 100) SELECT i FROM n);\n"
				+ "INSERT INTO generic (time, recordnumber, key, value) VALUES (1, 2, 'k', printf('%5000s', 'x'));\n");
		run(config, 1);
		assertEquals(count("jdbc:h2:" + dir.resolve("central") + ";MODE=Oracle;NON_KEYWORDS=KEY,VALUE", "syslog.generic"),
				count("jdbc:sqlite:" + dir.resolve("log.db"), "generic WHERE sentToMasterDB = 1"));
	}

	private Path setUp(Path dir, String rows) throws Exception {
		String local = "jdbc:sqlite:" + dir.resolve("log.db");
		String central = "jdbc:h2:" + dir.resolve("central") + ";MODE=Oracle;NON_KEYWORDS=KEY,VALUE";
		try (Connection c = DriverManager.getConnection(local)) {
			RunScript.execute(c, new FileReader("sql/systemlog_local.sql"));
			RunScript.execute(c, new FileReader("examples/systemlog_rows.sql"));
			RunScript.execute(c, new java.io.StringReader(rows));
		}
		try (Connection c = DriverManager.getConnection(central, "sa", "")) {
			RunScript.execute(c, new FileReader("sql/systemlog_central.sql"));
		}
		Path config = dir.resolve("replicate.properties");
		Files.writeString(config, "cyflex.systemlog.from_db=" + dir.resolve("log.db") + "\ncyflex.systemlog.to_db=" + central
				+ "\ncyflex.systemlog.to_login=sa\ncyflex.systemlog.to_password=\ncyflex.systemlog.schema=syslog\n"
				+ "cyflex.systemlog.site='tcl'\ncyflex.systemlog.testcell=1\n");
		return config;
	}

	private String run(Path config, int exit) throws Exception {
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), SystemLogReplicate.class.getName(), config.toString())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(exit, p.waitFor(), out);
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
