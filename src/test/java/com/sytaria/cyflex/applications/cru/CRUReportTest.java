package com.sytaria.cyflex.applications.cru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CRUReportTest {

    /**
     * Runs the report in its own JVM on this classpath, so its exit status can be checked without
     * ending the test JVM. The three properties are passed on as they are, and an unset one
     * arrives as the text "null".
     */
    static int run(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        for (String p : List.of("com.sytaria.cyflex.specfiles.xmlBase", "cyflex.cell", "cyflex.cyflex"))
            cmd.add("-D" + p + "=" + System.getProperty(p));
        cmd.add(CRUReport.class.getName());
        cmd.addAll(List.of(args));
        return new ProcessBuilder(cmd).inheritIO().start().waitFor();
    }

    /**
     * Collects the lines after title up to the next line that starts with ***. Blank lines and
     * lines that start with a comma are skipped, because a comma line carries a further entry for
     * the name above it. If title is missing, indexOf gives -1 and the scan starts at the first
     * line.
     */
    static Set<String> section(List<String> lines, String title) {
        Set<String> names = new TreeSet<>();
        for (int i = lines.indexOf(title) + 1; i < lines.size() && !lines.get(i).startsWith("***"); i++)
            if (!lines.get(i).startsWith(",") && !lines.get(i).isEmpty())
                names.add(lines.get(i));
        return names;
    }

    @Test
    void reportsDoublyDefinedUndefinedAndUnreferenced(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("out.csv");
        assertEquals(0, run("-input_files", "examples/cru/list.txt", "-format", "csv", "-destination_file", out.toString()));
        List<String> lines = Files.readAllLines(out);
        assertEquals(Set.of("dup_var,site_special"), section(lines, "Doubly defined variables:"));
        // The second definition of dup_var is on the next line, with the name column left empty.
        assertEquals(",cell_special", lines.get(lines.indexOf("dup_var,site_special") + 1));
        assertEquals(Set.of("torque,,gp_test.1,er_specs.1", "cool_temp,,pam_specs.1",
                "fuel_mass_flow,,pam_specs.1,mua_specs.1", "torque_1,,pam_specs.1,mua_specs.1"), section(lines, "Undefined variables:"));
        assertEquals(Set.of("dup_var,site_special", "cell_var,cell_special", "power,gp_test.1",
                "oil_press,inpt_specs.1", "cool_press,inpt_specs.1"),
                section(lines, "Unreferenced variables:"));
        assertEquals(0, run("-input_files", "examples/cru/list.txt", "-format", "html", "-destination_file", out.toString()));
        assertTrue(Files.readString(out).contains("<h2>Undefined variables:</h2>"));
    }

    @Test
    void missingFormatExits7(@TempDir Path dir) throws Exception {
        assertEquals(7, run("-input_files", "examples/cru/list.txt", "-destination_file", dir.resolve("o").toString()));
    }
}
