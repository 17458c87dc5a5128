/*
 * A reusable tokenizer: setString resets the position and each nextToken returns the next token,
 * or null when none remain. For a, "b c" d it returns a, then b c, then d; with retainQuotes the
 * middle token is "b c" including its quotes.
 */
package com.sytaria.cyflex.utilities;

/**
 * Splits a string into tokens separated by whitespace or commas; a double-quoted string is one token.
 */
public class SimpleTokenizer {
    private String s = "";
    private int pos;
    private boolean retainQuotes;

    public SimpleTokenizer() {}
    public SimpleTokenizer(String s) { setString(s); }
    public void setString(String s) {
        this.s = s;
        pos = 0;
    }
    public void setRetainQuotes(boolean retain) { retainQuotes = retain; }
    public String nextToken() {
        // Runs of spaces and commas count as one separator, so "a,,b" yields two tokens, not an
        // empty one between them.
        while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ','))
            pos++;
        if (pos >= s.length())
            return null;
        int start = pos;
        if (s.charAt(pos) == '"') {
            int end = s.indexOf('"', pos + 1);
            // An unterminated quote takes the rest of the string as the token.
            pos = end < 0 ? s.length() : end + 1;
            // A quoted "" yields an empty string, which differs from the null returned at the end.
            return retainQuotes ? s.substring(start, pos) : s.substring(start + 1, end < 0 ? pos : end);
        }
        while (pos < s.length() && !Character.isWhitespace(s.charAt(pos)) && s.charAt(pos) != ',')
            pos++;
        return s.substring(start, pos);
    }
}
