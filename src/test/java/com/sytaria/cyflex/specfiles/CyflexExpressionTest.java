/*
 * Checks how CyflexExpression classifies a value. A number may carry an exponent and a bracketed
 * unit, and a quoted single name is a variable. Unquoted operators or an unbalanced quoted call
 * are invalid.
 */
package com.sytaria.cyflex.specfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytaria.cyflex.specfiles.CyflexExpression.ValueType;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.util.List;

import org.junit.jupiter.api.Test;

class CyflexExpressionTest {

    @Test
    void classifiesValuesAndListsOperands() {
        CyflexExpression e = new CyflexExpression(null);
        assertEquals(ValueType.NUMBER, e.parseValue("-12.5e2[rpm]"));
        assertEquals(ValueType.VARIABLE, e.parseValue("\"oil_temp\""));
        assertEquals(ValueType.INVALID, e.parseValue("a+b"));
        assertEquals(ValueType.INVALID, e.parseValue("\"max(a,\""));
        // After setValue, the shared parser lists the operands in order of appearance as
        // name;kind. Operators and bracketed units are left out.
        assertEquals(ValueType.EXPRESSION, e.setValue("\"-max(a[degC], 2)^b^2 >= !c && (d % 3)\""));
        assertEquals(List.of("max;FUNCTION", "a;VARIABLE", "2;NUMBER", "b;VARIABLE", "2;NUMBER", "c;VARIABLE",
                "d;VARIABLE", "3;NUMBER"), CyflexLib.getParser().getLiterals());
    }
}
