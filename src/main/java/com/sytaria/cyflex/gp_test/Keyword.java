/*
 * A keyword read from one gp_test line: its definition, the values on that line, and the rows from
 * the lines after it. The reader appends those rows to the vector returned by getMultipleValues.
 */
package com.sytaria.cyflex.gp_test;

import java.util.Vector;

/** A keyword as read from a gp_test file. */
public class Keyword {
    private final KeywordDefinition keywordDefinition;
    private final String[] singleValues;
    private final Vector<String[]> multipleValues = new Vector<>();

    Keyword(KeywordDefinition keywordDefinition, String[] singleValues) {
        this.keywordDefinition = keywordDefinition;
        this.singleValues = singleValues;
    }

    public String getKeywordName() {
        return keywordDefinition.getKeywordName();
    }

    public KeywordDefinition getKeywordDefinition() {
        return keywordDefinition;
    }

    public String[] getSingleValues() {
        return singleValues;
    }

    public Vector<String[]> getMultipleValues() {
        return multipleValues;
    }
}
