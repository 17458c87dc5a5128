/*
 * Accepts a value only when it equals one of the given strings, exactly or ignoring case depending
 * on the inherited caseSensitive flag.
 */
package com.sytaria.cyflex.specfiles;

import java.util.Arrays;

/** One of the given strings. */
public class StringsValidator extends ValidatorBase {
    private final String[] values;

    public StringsValidator(boolean caseSensitive, String[] values) {
        this.caseSensitive = caseSensitive;
        this.values = values;
    }

    /**
     * The first match wins. With {"A","B"} and case ignored, "a" passes, while "c" fails with the
     * message "\"c\" must be one of [A, B]."
     */
    public boolean valid(String value) {
        for (String s : values)
            if (caseSensitive ? s.equals(value) : s.equalsIgnoreCase(value)) return check(true, null);
        return check(false, "\"" + value + "\" must be one of " + Arrays.toString(values) + ".");
    }
}
