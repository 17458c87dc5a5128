package com.sytaria.cyflex.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class XMLHelperTest {
    static final String XSD = "specfilegui/xmlfiles/launcher.xsd";

    @Test
    void invalidOrMalformedFilesGiveNullAndErrors() throws Exception {
        XMLHelper helper = new XMLHelper();
        assertNotNull(helper.getDocument("examples/launcher.xml", XSD));
        Path bad = Files.createTempFile("launcher", ".xml");
        Files.writeString(bad, "<launcher><group label='x'><launchItem/></group></launcher>");
        assertNull(helper.getDocument(bad.toString(), XSD));
        assertTrue(helper.getErrors().contains("label"));
        Files.writeString(bad, "<launcher><group>");
        assertNull(helper.getDocument(bad.toString(), null));
        assertFalse(helper.getErrors().isEmpty());
    }
}
