package com.sytaria.cyflex.gp_test;

import java.util.Vector;

/** A keyword's single values (on the keyword line) and multiple values (one row per line, up to $). */
public class KeywordDefinition {
    private final String keywordName;
    private final Vector<KeywordElement> singleElements;
    private final Vector<KeywordElement> multipleElements;

    KeywordDefinition(String keywordName, Vector<KeywordElement> singleElements, Vector<KeywordElement> multipleElements) {
        this.keywordName = keywordName;
        this.singleElements = singleElements;
        this.multipleElements = multipleElements;
    }

    public String getKeywordName() {
        return keywordName;
    }

    public Vector<KeywordElement> getSingleElements() {
        return singleElements;
    }

    public Vector<KeywordElement> getMultipleElements() {
        return multipleElements;
    }
}
