/*
 * Checks that XMLHelper.getDocument returns a document for a valid launcher file. A file that
 * breaks the schema or is not well formed gives null, with the reason in getErrors. An external
 * entity in a DOCTYPE is not expanded into the text.
 */
package com.sytaria.cyflex.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLHelperTest {
    static final String XSD = "specfilegui/xmlfiles/launcher.xsd";

    @Test
    void invalidOrMalformedFilesGiveNullAndErrors() throws Exception {
        XMLHelper helper = new XMLHelper();
        assertNotNull(helper.getDocument("examples/launcher.xml", XSD));
        Path bad = Files.createTempFile("launcher", ".xml");
        Files.writeString(bad, "<launcher><group label='x'><launchItem/></group></launcher>");
        // The empty launchItem fails the schema, and the error text names label.
        assertNull(helper.getDocument(bad.toString(), XSD));
        assertTrue(helper.getErrors().contains("label"));
        Files.writeString(bad, "<launcher><group>");
        // With no schema there is no validation, so this null comes from the unclosed tags alone.
        assertNull(helper.getDocument(bad.toString(), null));
        assertFalse(helper.getErrors().isEmpty());
    }

    @Test
    void externalEntitiesAreNotRead(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("part.txt"), "Test cell tools");
        Path xml = dir.resolve("launcher.xml");
        Files.writeString(xml, "<!DOCTYPE launcher [<!ENTITY part SYSTEM 'part.txt'>]><launcher>&part;</launcher>");
        XMLHelper helper = new XMLHelper();
        // The entity reference gives empty text, not the content of part.txt.
        assertEquals("", helper.getDocument(xml.toString(), null).getDocumentElement().getTextContent());
    }
}
