/*
 * Records where a cross-referenced variable appears in an er_specs file: the spec number, keyword
 * and field. It displays as the file name alone, or as three lines giving the absolute path, the
 * spec and keyword, and the field.
 */
package com.sytaria.cyflex.applications.cru;

/** A location in an er_specs file: a keyword of one event spec.

 */
public class er_specsLocation extends Location {
    private String keyword;
    private int specNumber;
    private String fieldName;

    public er_specsLocation() {}

    @Override
    public String getShortDisplay() {
        return getFile().getName();
    }

    @Override
    public String getFullDisplay() {
        return "File: " + getFile().getAbsolutePath() + "\nSpec: " + specNumber + " Keyword: " + keyword
                + "\nField: " + fieldName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSpecNumber(int n) {
        this.specNumber = n;
    }

    public void setFieldName(String name) {
        this.fieldName = name;
    }
}
