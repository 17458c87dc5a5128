/*
 * With infinite limits, only text that does not parse as a number fails.
 */
package com.sytaria.cyflex.specfiles;

/** Any number. */
public class DoubleValidator extends DoubleRangeValidator {
    public DoubleValidator() { super(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY); }
}
