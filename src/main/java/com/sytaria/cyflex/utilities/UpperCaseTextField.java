/*
 * Upper-cases text as it enters the document by installing a DocumentFilter on the field's
 * document.
 */
package com.sytaria.cyflex.utilities;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A text field that turns what is typed into upper case. */
public class UpperCaseTextField extends JTextField {
    public UpperCaseTextField(int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            // insertString handles text inserted directly into the document.
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet a) throws BadLocationException {
                super.insertString(fb, offset, text.toUpperCase(), a);
            }
            // Typing, pasting and setText reach the document as replace calls, so they are all
            // upper-cased here.
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet a) throws BadLocationException {
                // A replace that only deletes passes null text, which must pass through unchanged.
                super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), a);
            }
        });
    }
}
