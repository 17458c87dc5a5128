package com.sytaria.cyflex.cui.display;

/** The styles of a value grid: which of name, value and units each set shows. */
public class ValueDisplayFactory {
    public static String[] styleList = { "Name Value Units", "Name Value", "Value Units", "Value" };
}
