/*
 * Locates a variable inside a spec file by component and field, keeping both their indexes and
 * display names. The copy constructor turns a template location into a concrete one: it copies
 * every position field but takes the file from the given SpecFile.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.SpecFile;

import java.io.File;

/** A location in a SpecFile file.

 */

public class SpecFileLocation extends Location {
    private int specComponent;
    private String specComponentName;
    private int field;
    private int units;
    private String fieldName;
    private int recordNumber;

    public SpecFileLocation() {}

    public SpecFileLocation(SpecFileLocation location, SpecFile specFile) {
        super(location);

        // Replaces the file that super copied with the spec file's own file name.
        setFile(new File(specFile.getFilename()));
        this.specComponent = location.specComponent;
        this.specComponentName = location.specComponentName;
        this.field = location.field;
        this.units = location.units;
        this.fieldName = location.fieldName;
        this.recordNumber = location.recordNumber;
    }

    @Override
    public String getShortDisplay() {
        return getFile().getName();
    }

    /**
     * Gives three lines: the absolute path, the component name and the field name. Units and
     * record number are not shown.
     */
    @Override
    public String getFullDisplay() {
        StringBuilder sb = new StringBuilder(80);

        sb.append("File: ").append(getFile().getAbsolutePath()).append("\n")
                .append("Component: ").append(specComponentName).append("\n")
                .append("Field: ").append(fieldName);

        return sb.toString();
    }

    /**
     * CyflexSpecFile uses this as an index into the main tier's spec components, and getField as
     * an index into each list item's input values.
     */
    public int getSpecComponent() {
        return specComponent;
    }

    public void setSpecComponent(int specComponent) {
        this.specComponent = specComponent;
    }

    public void setSpecComponentName(String specComponentName) {
        this.specComponentName = specComponentName;
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(int recordNumber) {
        this.recordNumber = recordNumber;
    }
}
