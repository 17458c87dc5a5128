/*
 * Classifies a text value as a number, a variable label or a quoted expression, and keeps the
 * text, its type and the reason it was refused. setValue stores the text and caches what
 * parseValue returns, and getValueType and getErrorMessage report on the last value set. Quotes
 * only decide whether other text may be tried as an expression, so a quoted number or label still
 * counts as NUMBER or VARIABLE.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;

/**
 * A value that CyFlex evaluates: a number (optionally value[units]) or a variable label, or,
 * inside double quotes, also an expression.
 */
public class CyflexExpression {
    /**
     * Matches 12, -3., .5, 1e-3 and 2.5[kPa]; the bracketed units may be empty, as in 4[].
     */
    private static final String NUMBER = "[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?(\\[[^\\]]*\\])?";
    private static final String LABEL = "[A-Za-z_][A-Za-z0-9_.]*";

    private String value;
    private ValueType valueType = ValueType.INVALID;
    private String errorMessage;

    public CyflexExpression(FieldDefinition fd) {}

    public CyflexExpression.ValueType parseValue(String value) {
        errorMessage = null;
        String text = value == null ? "" : value.trim();
        // A lone quote character is too short to count as quoted.
        boolean quoted = text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"");
        if (quoted)
            text = text.substring(1, text.length() - 1).trim();
        if (text.isEmpty()) {
            errorMessage = "A value is required.";
            return ValueType.INVALID;
        }
        if (text.matches(NUMBER))
            return ValueType.NUMBER;
        if (text.matches(LABEL))
            return ValueType.VARIABLE;
        // Unquoted text such as a+b is refused here and never reaches the parser.
        if (!quoted) {
            errorMessage = "An expression must be enclosed in double quotes.";
            return ValueType.INVALID;
        }
        try {
            CyflexLib.getParser().parseExpression(text);
            return ValueType.EXPRESSION;
        } catch (IllegalArgumentException e) {
            errorMessage = "Invalid expression: " + e.getMessage();
            return ValueType.INVALID;
        }
    }

    public CyflexExpression.ValueType setValue(String value) {
        this.value = value;
        valueType = parseValue(value);
        return valueType;
    }

    public CyflexExpression.ValueType getValueType() {
        return valueType;
    }

    public String getValue() {
        return value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static enum ValueType {
        INVALID, NUMBER, VARIABLE, EXPRESSION;
    }
}
