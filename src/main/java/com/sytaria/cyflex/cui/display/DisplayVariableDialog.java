/*
 * A modal dialog edits one entry's display name. OK writes the trimmed text straight into the
 * DisplayVariableData, and Cancel closes the dialog without changes.
 */
package com.sytaria.cyflex.cui.display;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.sytaria.cyflex.cui.Mediator;

/** Edits the display name of one value grid entry. */
@SuppressWarnings("serial")
public class DisplayVariableDialog extends JDialog {
    public DisplayVariableDialog(Mediator mediator, DisplayVariableData data, Object third) {
        setTitle("Variable " + data.variableName);
        setModal(true);
        JTextField name = new JTextField(data.displayName, 20);
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(new JLabel("Display name: "));
        panel.add(name);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // Blank text restores the variable name, so save then leaves out displayName because
            // the two match.
            data.displayName = name.getText().trim().isEmpty() ? data.variableName : name.getText().trim();
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        Box box = Box.createVerticalBox();
        box.add(panel);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        box.add(buttons);
        add(box);
        pack();
    }
}
