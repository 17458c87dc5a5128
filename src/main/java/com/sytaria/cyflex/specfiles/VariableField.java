/*
 * A Field subclass that adds nothing and behaves exactly as Field.
 */
package com.sytaria.cyflex.specfiles;

public class VariableField extends Field {
    public VariableField() {}
}
