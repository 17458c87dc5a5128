/*
 * A check on entered text plus the message shown when the check fails.
 */
package com.sytaria.cyflex.utilities;

public interface Validator {
    boolean valid(String value);
    String getMessage();
}
