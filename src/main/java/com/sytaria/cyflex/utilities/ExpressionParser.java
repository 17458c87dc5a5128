package com.sytaria.cyflex.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser of CyFlex expressions: numbers (optionally with [units]), variable labels, the operators
 * || && == != < <= > >= + - * / % ^ ** !, parentheses and function calls name(arg, ...).
 * parseExpression throws IllegalArgumentException on a syntax error; getLiterals then lists
 * the operands of the last expression parsed as "text;NUMBER", "name;VARIABLE" or "name;FUNCTION".
 */
public class ExpressionParser {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:((?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?(?:\\[[^\\]]*\\])?)"
            + "|([A-Za-z_][A-Za-z0-9_.]*)(\\[[^\\]]*\\])?|(\\*\\*|<=|>=|==|!=|&&|\\|\\||[-+*/%^<>!(),]))");
    private static final String[][] LEVELS = {{"||"}, {"&&"}, {"==", "!="}, {"<", "<=", ">", ">="},
            {"+", "-"}, {"*", "/", "%"}, {"^", "**"}};

    private List<String> tokens;
    private List<String> kinds;
    private int position;
    private List<String> literals = new ArrayList<>();

    public void parseExpression(String expression) {
        tokens = new ArrayList<>();
        kinds = new ArrayList<>();
        literals = new ArrayList<>();
        Matcher m = TOKEN.matcher(expression);
        int at = 0;
        while (at < expression.length() && !expression.substring(at).isBlank()) {
            if (!m.find(at) || m.start() != at)
                throw new IllegalArgumentException("Invalid character at: " + expression.substring(at).trim());
            if (m.group(1) != null) {
                tokens.add(m.group(1));
                kinds.add("NUMBER");
            } else if (m.group(2) != null) {
                tokens.add(m.group(2));
                kinds.add("NAME");
            } else {
                tokens.add(m.group(4));
                kinds.add("OP");
            }
            at = m.end();
        }
        position = 0;
        binary(0);
        if (position < tokens.size())
            throw new IllegalArgumentException("Unexpected: " + tokens.get(position));
    }

    public List<String> getLiterals() {
        return literals;
    }

    private void binary(int level) {
        if (level == LEVELS.length) {
            unary();
            return;
        }
        binary(level + 1);
        while (isOperator(LEVELS[level])) {
            position++;
            binary(level == LEVELS.length - 1 ? level : level + 1);
        }
    }

    private void unary() {
        if (isOperator(new String[] {"-", "+", "!"})) {
            position++;
            unary();
            return;
        }
        String token = next();
        String kind = kinds.get(position - 1);
        if (token.equals("(")) {
            binary(0);
            expect(")");
        } else if (kind.equals("NUMBER")) {
            literals.add(token + ";NUMBER");
        } else if (kind.equals("NAME") && isOperator(new String[] {"("})) {
            literals.add(token + ";FUNCTION");
            position++;
            if (!isOperator(new String[] {")"})) {
                binary(0);
                while (isOperator(new String[] {","})) {
                    position++;
                    binary(0);
                }
            }
            expect(")");
        } else if (kind.equals("NAME")) {
            literals.add(token + ";VARIABLE");
        } else {
            throw new IllegalArgumentException("Operand expected at: " + token);
        }
    }

    private boolean isOperator(String[] operators) {
        if (position >= tokens.size() || !kinds.get(position).equals("OP"))
            return false;
        for (String op : operators)
            if (op.equals(tokens.get(position)))
                return true;
        return false;
    }

    private String next() {
        if (position >= tokens.size())
            throw new IllegalArgumentException("Incomplete expression");
        return tokens.get(position++);
    }

    private void expect(String token) {
        if (!isOperator(new String[] {token}))
            throw new IllegalArgumentException("Missing " + token);
        position++;
    }
}
