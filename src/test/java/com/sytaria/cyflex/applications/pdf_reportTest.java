/*
 * Runs pdf_report as a separate JVM with this test's class path and java executable, working in a
 * temporary directory. Each test checks the process exit code; the first also checks the PDF form
 * fields, read with iText, and the second checks what was written to stderr.
 */
package com.sytaria.cyflex.applications;

import static org.junit.jupiter.api.Assertions.*;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class pdf_reportTest {
    @TempDir
    Path dir;

    private int run(String pdf, String... more) throws Exception {
        // Paths are made absolute because the child process runs with the temporary directory as
        // its working directory.
        String base = new File(".").getAbsolutePath();
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Dcyflex.values=" + base + "/examples/values.txt",
                "-Dcom.sytaria.cyflex.specfiles.xmlBase=" + base + "/specfilegui/xmlfiles/", "com.sytaria.cyflex.applications.pdf_report",
                "-pdf", pdf, "-xfdf", base + "/examples/data.xfdf", "-object_name", "rpt", "-output", "out.pdf"));
        command.addAll(List.of(more));
        // inheritIO passes output through to the test run, while redirectError then sends stderr
        // to err.txt for the connection test to read.
        return new ProcessBuilder(command).directory(dir.toFile()).inheritIO().redirectError(dir.resolve("err.txt").toFile()).start().waitFor();
    }

    @Test
    void fillsFormFields() throws Exception {
        // The filled fields show formatted values: speed with a thousands separator and one
        // decimal, and oil with its unit in brackets.
        assertEquals(0, run(new File("examples/form.pdf").getAbsolutePath()));
        AcroFields fields = new PdfReader(dir.resolve("out.pdf").toString()).getAcroFields();
        assertEquals("1,850.2", fields.getField("speed"));
        assertEquals("45.03[psi]", fields.getField("oil"));
        assertEquals("ON", fields.getField("dyno"));
        // A plain run must not write an updated.xfdf.
        assertFalse(dir.resolve("updated.xfdf").toFile().exists());
    }

    @Test
    void missingPdfExits7() throws Exception {
        assertEquals(7, run("no_such.pdf"));
    }

    @Test
    void unknownConnectionExits7() throws Exception {
        assertEquals(7, run(new File("examples/form.pdf").getAbsolutePath(), "-connection", "remote9"));
        assertTrue(Files.readString(dir.resolve("err.txt")).matches("(?s)Failed to get CyFlex connection: .*remote9.*"));
        // When the connection fails the process exits before any output PDF is written.
        assertFalse(dir.resolve("out.pdf").toFile().exists());
    }
}
