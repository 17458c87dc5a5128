/*
 * Edits a date and time in a spinner and moves it to and from text in the MM/dd/yyyy HH:mm:ss
 * form. setValue turns blank or unparseable text into the current time. valid checks text strictly
 * and keeps a message when it fails.
 */
package com.sytaria.cyflex.specfiles;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** A date and time, edited in a spinner; the value text is "MM/dd/yyyy HH:mm:ss" (blank: now). */
public class DateField extends Field {
    private static final String FORMAT = "MM/dd/yyyy HH:mm:ss";
    private JSpinner spinner;

    public DateField() {}

    public JComponent getComponent() {
        // The spinner is built on first use, and every accessor goes through getComponent, so none
        // of them sees a null spinner.
        if (spinner == null) {
            spinner = new JSpinner(new SpinnerDateModel());
            spinner.setEditor(new JSpinner.DateEditor(spinner, FORMAT));
        }
        return spinner;
    }

    public Date getDate() { return (Date) ((JSpinner) getComponent()).getValue(); }
    public void setDate(Date date) { ((JSpinner) getComponent()).setValue(date); }
    public String getValue() { return new SimpleDateFormat(FORMAT).format(getDate()); }

    public void setValue(String value) {
        try {
            // The parse here is lenient, so text like 13/40/2020 rolls over into a later date
            // instead of failing.
            setDate(value == null || value.trim().isEmpty() ? new Date() : new SimpleDateFormat(FORMAT).parse(value.trim()));
        } catch (ParseException e) {
            setDate(new Date());
        }
    }

    public boolean valid(String value) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT);
            // When leniency is off, out-of-range parts such as month 13 or day 40 are refused.
            format.setLenient(false);
            ParsePosition end = new ParsePosition(0);
            // The parse position catches trailing text: "01/02/2020 10:00:00 x" parses but leaves
            // characters unread, so it is refused.
            if (format.parse(value.trim(), end) == null || end.getIndex() < value.trim().length()) throw new ParseException(value, end.getIndex());
            return true;
        } catch (ParseException e) {
            message = "Date must be " + FORMAT + ".";
            return false;
        }
    }
}
