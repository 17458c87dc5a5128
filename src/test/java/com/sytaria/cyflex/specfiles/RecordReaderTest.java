/*
 * Reads spec file text through one ListSpecComponent inside an anonymous SpecFile, then writes it
 * back unchanged. Comment lines before a record stay with that record, and a record starting with
 * #~ is read as disabled. Comments before the $ terminator stay with the terminator line, and
 * lines after it are kept. The other tests cover pushback and end of input in readRecordStatic,
 * and validators that refuse with a message.
 */
package com.sytaria.cyflex.specfiles;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class RecordReaderTest {
    /**
     * The blank line after # head is kept as an empty comment of record a.
     */
    static final String FILE = "# head\n\na  \"x y\"\n#~b 2\n# before end\n$\n# tail\n";

    @Test
    void readsCommentsDisabledTerminatorAndTailThenWritesThemBack() {
        SpecFile sf = new SpecFile("t") {};
        ListSpecComponent c = new ListSpecComponent(new FieldDefinition[] {
            new FieldDefinition("A", "", true, 5, 0, null), new FieldDefinition("B", "", false, 5, 0, null)});
        c.formatting = "L3";
        sf.getMainTier().initializeSpecComponents(sf, new SpecComponent[] {c});
        sf.readFile(new BufferedPushbackReader(new StringReader(FILE)));
        assertArrayEquals(new String[] {"# head", ""}, c.values.get(0).comments);
        assertEquals("x y", c.values.get(0).inputValues[1]);
        assertFalse(c.values.get(1).enabled);
        assertEquals("2", c.values.get(1).inputValues[1]);
        assertArrayEquals(new String[] {"# before end"}, c.terminatorLine.comments);
        StringWriter out = new StringWriter();
        sf.writeFile(new PrintWriter(out));
        // Line ends are normalized because the writer uses the platform separator.
        assertEquals(FILE, out.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    void emptySectionKeepsOneHeading() {
        SpecFile sf = new SpecFile("t") {};
        ListSpecComponent c = new ListSpecComponent(new FieldDefinition[] {new FieldDefinition("A", "", true, 5, 0, null)});
        c.heading = "h";
        sf.getMainTier().initializeSpecComponents(sf, new SpecComponent[] {c});
        sf.readFile(new BufferedPushbackReader(new StringReader("# h\n$\n")));
        StringWriter out = new StringWriter();
        sf.writeFile(new PrintWriter(out));
        assertEquals("# h\n$\n", out.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    void pushedBackRecordIsReadAgainAndEndGivesNull() {
        BufferedPushbackReader in = new BufferedPushbackReader(new StringReader("# c\nline\n# trailing\n"));
        RetrievedComments rc = SpecComponent.readRecordStatic(in, null);
        // After pushback, the next read returns that same object.
        in.pushback(rc);
        assertSame(rc, SpecComponent.readRecordStatic(in, null));
        // The trailing comment alone makes no record. Reading past the end gives null, and it
        // keeps giving null on later calls.
        assertNull(SpecComponent.readRecordStatic(in, null));
        assertNull(SpecComponent.readRecordStatic(in, null));
    }

    @Test
    void validatorRefusesWithMessage() {
        LabelValidator v = new LabelValidator();
        assertTrue(v.valid("oil_temp"));
        assertFalse(v.valid("1oil"));
        assertTrue(v.getMessage().contains("1oil"));
        assertFalse(new IntegerRangeValidator(1, 255).valid("256"));
    }
}
