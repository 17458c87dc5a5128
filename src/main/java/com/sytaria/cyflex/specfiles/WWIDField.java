package com.sytaria.cyflex.specfiles;

/** A worldwide ID: up to 8 digits. */
public class WWIDField extends Field {
    public WWIDField() {}

    @Override
    public boolean valid(String value) {
        message = "A WWID is a number of up to 8 digits.";
        return value.trim().matches("\\d{1,8}");
    }
}
