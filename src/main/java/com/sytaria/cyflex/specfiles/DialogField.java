/*
 * Pairs a text field with a button that opens a modal Dialog on the current text. The text is
 * copied into the dialog before it opens. A result that is not null replaces the text.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A text field with a button that opens a Dialog to edit the value. */
public class DialogField extends Field {
    protected JTextField text;
    private final JButton button;
    /**
     * The zero gaps keep the button right against the text field.
     */
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    public DialogField(com.sytaria.cyflex.specfiles.Dialog dialog, int size, String buttonText) {
        text = new JTextField(size);
        button = new JButton(buttonText);
        button.addActionListener(e -> {
            dialog.setValue(text.getText());
            // show blocks until the modal dialog closes, so dialogFinished gets the final value.
            dialogFinished(dialog.show(panel));
        });
        panel.add(text);
        panel.add(button);
    }

    public void dialogFinished(String result) {
        if (result != null) text.setText(result);
    }

    public JComponent getComponent() { return panel; }
    /**
     * Unlike the base Field, the text is returned without trimming.
     */
    public String getValue() { return text.getText(); }
    public void setValue(String value) { text.setText(value == null ? "" : value); }
    /**
     * Disabling a JPanel does not disable its children, so each child is set here.
     */
    public void setEnabled(boolean b) {
        text.setEnabled(b);
        button.setEnabled(b);
    }
    public void addActionListener(ActionListener l) { text.addActionListener(l); }
}
