/*
 * A dialog shows a ShellResult's return value and output, with an empty output when it is null, in
 * a read-only monospaced area of 20 rows by 80 columns. Close disposes the dialog, and the
 * one-argument constructor makes it non-modal.
 */
package com.sytaria.cyflex.cui;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShellResult;

import java.awt.BorderLayout;
import java.awt.Font;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows a shell command's return value and output; modal when asked. */
public class DisplayShellResults extends JDialog {
    public DisplayShellResults(ShellResult result) {
        this(result, false);
    }
    public DisplayShellResults(ShellResult result, boolean modal) {
        super(CyflexLib.getFrame(), "Shell Results", modal);
        JTextArea text = new JTextArea("Return value: " + result.returnValue + "\n"
                + (result.output == null ? "" : result.output), 20, 80);
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // With no constraint given, the scroll pane fills the centre and the button sits below it.
        add(new JScrollPane(text));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        add(close, BorderLayout.SOUTH);
        pack();
    }
}
