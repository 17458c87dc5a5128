/*
 * Locates a variable by file and line number, shown as the file name alone or with the line
 * number.
 */
package com.sytaria.cyflex.applications.cru;

public class SimpleLocation extends Location {
    private int lineNumber;

    public SimpleLocation() {}

    /**
     * Throws ClassCastException unless the argument is a SimpleLocation.
     */
    public SimpleLocation(Location location) {
        super(location);

        lineNumber = ((SimpleLocation) location).lineNumber;
    }

    @Override
    public String getShortDisplay() {
        return getFile().getName();
    }

    @Override
    public String getFullDisplay() {
        return "File: " + getFile().getName() + " Line number:" + lineNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }
}
