package com.sytaria.cyflex.specfiles;

/**
 * Names for section and field numbers of spec files, as used in cru_specs.xml.
 */
public class SpecFileConstants {
    public static final int ALIAS_LABEL = 0;
    public static final int ALIAS_VARIABLE = 1;

    //  The value of the named constant, or -1 when there is none.
    public static int findConstant(String name) {
        try {
            return SpecFileConstants.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return -1;
        }
    }
}
