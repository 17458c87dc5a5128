/*
 * Hands out a new validator on each call: one for doubles, one for integers with
 * IntegerRangeValidator's own default range, and one for integers from 1 to Integer.MAX_VALUE.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.Validator;

public class ValidatorFactory {
    public static Validator getDoubleValidator() {
        return new DoubleValidator();
    }
    public static Validator getIntegerValidator() {
        return new IntegerRangeValidator();
    }
    public static Validator getPositiveIntegerValidator() {
        return new IntegerRangeValidator(1, Integer.MAX_VALUE);
    }
}
