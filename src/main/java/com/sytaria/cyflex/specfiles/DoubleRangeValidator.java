/*
 * Accepts text that parses as a double within inclusive limits and gives a message naming the
 * limits or the bad text.
 */
package com.sytaria.cyflex.specfiles;

/** A number between the lower and upper limits (inclusive). */
public class DoubleRangeValidator extends ValidatorBase {
    private final double lower, upper;

    public DoubleRangeValidator(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean valid(String value) {
        try {
            // parseDouble also accepts forms like 1e3 and NaN. A NaN fails both comparisons and is
            // reported as out of range.
            double v = Double.parseDouble(value.trim());
            return check(v >= lower && v <= upper, "\"" + value + "\" must be from " + lower + " to " + upper + ".");
        } catch (NumberFormatException e) {
            return check(false, "\"" + value + "\" is not a number.");
        }
    }
}
