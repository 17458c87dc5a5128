/*
 * Pairs an integer return value with its output text in public fields.
 */
package com.sytaria.cyflex.utilities;

public class ShellResult {
    public int returnValue;
    public String output;
}
