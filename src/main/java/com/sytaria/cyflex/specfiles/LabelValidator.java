package com.sytaria.cyflex.specfiles;

/** A CyFlex label: a letter or _, then letters, digits or _. */
public class LabelValidator extends ValidatorBase {
    public LabelValidator() {}

    public boolean valid(String value) {
        return check(value.matches("[A-Za-z_][A-Za-z0-9_]*"),
            "\"" + value + "\" is not a valid label: it must start with a letter or _ and hold only letters, digits and _.");
    }
}
