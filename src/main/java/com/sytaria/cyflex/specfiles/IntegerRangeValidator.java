/*
 * Accepts text that parses as an integer within inclusive limits. By default the limits are the
 * whole int range.
 */
package com.sytaria.cyflex.specfiles;

/** An integer between the lower and upper limits (inclusive). */
public class IntegerRangeValidator extends ValidatorBase {
    private int lower = Integer.MIN_VALUE, upper = Integer.MAX_VALUE;

    public IntegerRangeValidator() {}
    public IntegerRangeValidator(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }
    /**
     * Only the lower limit changes; the upper limit keeps its value.
     */
    public void setLowerLimit(int lower) { this.lower = lower; }

    public boolean valid(String value) {
        try {
            // The value is parsed as a long, so 3000000000 is reported as out of range rather than
            // as not an integer.
            long v = Long.parseLong(value.trim());
            return check(v >= lower && v <= upper, "\"" + value + "\" must be from " + lower + " to " + upper + ".");
        } catch (NumberFormatException e) {
            return check(false, "\"" + value + "\" is not an integer.");
        }
    }
}
