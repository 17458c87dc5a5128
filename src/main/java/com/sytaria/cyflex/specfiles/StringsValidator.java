package com.sytaria.cyflex.specfiles;

/** Accepts only one of a list of strings. */
public class StringsValidator extends ValidatorBase {
    private final boolean caseSensitive;
    private final String[] values;
    public StringsValidator(boolean caseSensitive, String[] values) {
        this.caseSensitive = caseSensitive;
        this.values = values;
    }
    public boolean valid(String value) {
        for (String v : values) {
            if (caseSensitive ? v.equals(value) : v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
    public String getMessage() {
        return "The value is not one of the allowed values.";
    }
}
