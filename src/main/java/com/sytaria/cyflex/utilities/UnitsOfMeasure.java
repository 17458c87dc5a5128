/*
 * One unit of the units table. Values convert through the type's base unit: base = value * factor
 * + offset.
 */
package com.sytaria.cyflex.utilities;

/**
 * One unit of the units table: value in the type's base unit = value * factor + offset.
 */
public class UnitsOfMeasure {
    final String keyword, type;
    private final int code, typeCode;
    private final double factor, offset;

    UnitsOfMeasure(String keyword, String type, int code, int typeCode, double factor, double offset) {
        this.keyword = keyword;
        this.type = type;
        this.code = code;
        this.typeCode = typeCode;
        this.factor = factor;
        this.offset = offset;
    }
    /**
     * Goes to the base unit and back out: from factor 2, offset 10 to factor 4, offset 2, value 3
     * gives (6 + 10 - 2) / 4 = 3.5. Both units should be of the same type; no check is made.
     */
    public double convert(UnitsOfMeasure to, double value) { return (value * factor + offset - to.offset) / to.factor; }
    public float convert(UnitsOfMeasure to, float value) { return (float) convert(to, (double) value); }
    public int getCode() { return code; }
    public int getTypeCode() { return typeCode; }
    public String getKeyword() { return keyword; }
}
