/*
 * Shows a modal grid with one labelled text field per field definition and fills it from the given
 * item or from the defaults. OK checks each entry in order. A blank entry takes the default, an
 * empty result must not be required, and a non-empty value must pass its validator. On the first
 * failure the dialog shows the reason and stays open. Only a complete pass stores a new ListItem
 * and hides the dialog, so getValues is null after Cancel.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A modal dialog with a text field per field definition; a blank entry takes the field's default. */
public class FieldDefinitionsDialog extends JDialog {
    private final FieldDefinition[] fds;
    private final JTextField[] texts;
    private ListItem values;

    public FieldDefinitionsDialog(String title, FieldDefinition[] fds, ListItem item, com.sytaria.cyflex.specfiles.Mediator mediator) {
        super(CyflexLib.getFrame(), title, true);
        this.fds = fds;
        texts = new JTextField[fds.length];
        JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
        for (int i = 0; i < fds.length; i++) {
            grid.add(new JLabel(fds[i].label));
            // item.inputValues is read by the same index as fds, so it needs at least fds.length
            // entries.
            grid.add(texts[i] = new JTextField(item == null ? fds[i].defaultValue : item.inputValues[i], fds[i].size));
        }
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
        ok.addActionListener(e -> save());
        cancel.addActionListener(e -> setVisible(false));
        // As the default button, OK also runs when Enter is pressed.
        getRootPane().setDefaultButton(ok);
        add(grid);
        add(CyflexLib.createSaveCancelBox(ok, cancel), BorderLayout.SOUTH);
    }

    private void save() {
        ListItem item = new ListItem(fds.length);
        for (int i = 0; i < fds.length; i++) {
            String v = texts[i].getText().trim();
            if (v.isEmpty()) v = fds[i].defaultValue;
            Validator validator = fds[i].validator;
            // An empty value skips the validator, so a value that is not required may stay blank.
            String error = v.isEmpty() ? (fds[i].required ? "A value is required." : null)
                    : validator != null && !validator.valid(v) ? validator.getMessage() : null;
            // The method returns without setting values, so a failed OK leaves the earlier result
            // as it was.
            if (error != null) {
                CyflexLib.showMessage("Invalid Value", fds[i].label + ": " + error, this);
                return;
            }
            item.inputValues[i] = v;
        }
        values = item;
        setVisible(false);
    }

    /** The values entered, or null when cancelled. */
    public ListItem getValues() { return values; }
}
