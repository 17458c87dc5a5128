package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelocityDatabaseInterfaceTest {
	@Test
	void fillsTemplateWithQueryRows(@TempDir Path dir) throws Exception {
		Path vm = Files.createTempFile(Path.of(""), "rows", ".vm"); // a bare file name, in the working directory
		Files.writeString(vm, "#foreach($r in $query)$r.NAME=$r.VAL;#end");
		Path props = dir.resolve("db.properties");
		// database_url is only jdbc:none. The connection comes from the databaseServer property,
		// an in-memory H2 database.
		Files.writeString(props, "template_file=" + vm + "\ndatabase_url=jdbc:none\n"
				+ "driver_name=org.h2.Driver\nusername=sa\npassword=\n"
				+ "query=SELECT * FROM (VALUES ('pump', 3), ('fan', 1)) AS T(NAME, VAL) ORDER BY NAME\n");
		System.setProperty("databaseServer", "jdbc:h2:mem:vdb;MODE=Oracle");
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			VelocityDatabaseInterface vdi = new VelocityDatabaseInterface(props.toString());
			// Output is captured only after construction, so only what process prints is compared.
			System.setOut(new PrintStream(out));
			vdi.process();
		} finally {
			System.setOut(stdout);
			System.clearProperty("databaseServer");
			Files.delete(vm);
		}
		// Rows follow ORDER BY NAME, so fan comes before pump.
		assertEquals("fan=1;pump=3;", out.toString());
	}
}
