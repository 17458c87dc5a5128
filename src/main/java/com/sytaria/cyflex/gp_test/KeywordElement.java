package com.sytaria.cyflex.gp_test;

/** One value position of a keyword; its field type (definition, expression, reference) or "". */
public class KeywordElement {
    private final String fieldType;

    KeywordElement(String fieldType) {
        this.fieldType = fieldType == null ? "" : fieldType;
    }

    public String getFieldType() {
        return fieldType;
    }
}
