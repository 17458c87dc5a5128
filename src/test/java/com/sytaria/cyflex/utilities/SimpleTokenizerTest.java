/*
 * Checks that a quoted string is one token even with commas inside, and that its quotes are
 * dropped unless retainQuotes is set. Commas and blanks both separate tokens, and the end gives
 * null.
 */
package com.sytaria.cyflex.utilities;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SimpleTokenizerTest {
    @Test
    void quotedStringIsOneToken() {
        SimpleTokenizer t = new SimpleTokenizer("\"a\", \"#,##0.0\",b");
        assertEquals("a", t.nextToken());
        assertEquals("#,##0.0", t.nextToken());
        t.setRetainQuotes(true);
        t.setString("x \"#,##0.0\"");
        assertEquals("x", t.nextToken());
        assertEquals("\"#,##0.0\"", t.nextToken());
        assertNull(t.nextToken());
    }
}
