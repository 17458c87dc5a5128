package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.Validator;

/** Base of the validators: keeps the message of the last refusal. */
public abstract class ValidatorBase implements Validator {
    protected String message;
    protected boolean caseSensitive = true;

    public String getMessage() { return message; }
    public void setCaseInsensitive(boolean b) { caseSensitive = !b; }
    public abstract boolean valid(String value);

    /** Returns ok; when false, sets the message. */
    protected boolean check(boolean ok, String refusal) {
        message = ok ? null : refusal;
        return ok;
    }
}
