/*
 * Holds the settings of one record field as public fields, which editors and validators read
 * directly. The constructors fill the common settings and turn a null default into an empty
 * string. The copy constructor also copies subtype and hidden, but not field. Builder edits a
 * private instance and build returns a copy of it.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.Validator;

/** One field of a record: what the XML definition gives (see specfiles.xsd). */
public class FieldDefinition {
    public String label;
    public String defaultValue;
    public boolean required;
    public int size;
    public int precision;
    public String toolTip;
    public String[] values;
    public String type;
    public String subtype;
    public boolean hidden;
    public Field field;
    public Validator validator;

    public FieldDefinition(String label, String defaultValue, boolean required, int size, int precision, Validator validator) {
        // The shorter constructors pass null for toolTip, values and type.
        this(label, defaultValue, required, size, precision, validator, null, null, null);
    }
    public FieldDefinition(String label, String defaultValue, boolean required, int size, int precision, Validator validator, String toolTip) {
        this(label, defaultValue, required, size, precision, validator, toolTip, null, null);
    }
    public FieldDefinition(String label, String defaultValue, boolean required, int size, int precision, Validator validator, String toolTip, String[] values, String type) {
        this.label = label;
        // A null default becomes "", so callers can call isEmpty on it without a null check.
        this.defaultValue = defaultValue == null ? "" : defaultValue;
        this.required = required;
        this.size = size;
        this.precision = precision;
        this.validator = validator;
        this.toolTip = toolTip;
        this.values = values;
        this.type = type;
    }
    public FieldDefinition(FieldDefinition o) {
        // values is copied by reference, so the copy and the original share one array.
        this(o.label, o.defaultValue, o.required, o.size, o.precision, o.validator, o.toolTip, o.values, o.type);
        subtype = o.subtype;
        hidden = o.hidden;
    }

    public static class Builder {
        /**
         * The Builder starts with an empty label and default, size 10, precision 3, not required
         * and no validator.
         */
        private final FieldDefinition fd = new FieldDefinition("", "", false, 10, 3, null);
        public Builder() {}
        public FieldDefinition.Builder setLabel(String label) { fd.label = label; return this; }
        public FieldDefinition.Builder setSize(int size) { fd.size = size; return this; }
        public FieldDefinition.Builder setDefaultValue(String value) { fd.defaultValue = value; return this; }
        public FieldDefinition.Builder setRequired(boolean required) { fd.required = required; return this; }
        /**
         * Each build returns a new copy, so later setters do not change definitions already built.
         * A null set by setDefaultValue becomes "" in the copy.
         */
        public FieldDefinition build() { return new FieldDefinition(fd); }
    }
}
