package com.sytaria.cyflex.applications.cru;

/**
 * Type of variable field. This enum is used to indicate
 * the purpose of a given field in the input file.
 * @see SpecFileProcessing.SpecField
 */
public enum FieldType {
    DEFINITION,
    EXPRESSION,
    REFERENCE;

    /**
     * Find the FieldType enum for the given name.
     * @param typeName Name of type to find.
     * @return The found type, or null if none matches.
     */
    public static FieldType findType(String typeName) {
        // The match ignores case, so "definition" gives DEFINITION. Unknown input, including null,
        // prints a message and returns null.
        for (FieldType ft : values())
            if (ft.name().equalsIgnoreCase(typeName))
                return ft;

        System.out.println("Bad type: " + typeName);
        return null;
    }
}
