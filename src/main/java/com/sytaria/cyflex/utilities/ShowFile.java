/*
 * A modal dialog that shows lines of text read-only in a monospaced, scrolling area with a Close
 * button; the Builder collects a title and lines before constructing it.
 */
package com.sytaria.cyflex.utilities;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// A modal window listing lines of text (errors, reports).
public class ShowFile extends JDialog {
    public ShowFile(String[] lines, String title) {
        // A null owner makes this a modal dialog with no parent window; showing it blocks the
        // caller until it is closed.
        super((Frame) null, title, true);
        JTextArea text = new JTextArea(String.join("\n", lines));
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        add(new JScrollPane(text));
        // The JDialog content pane uses BorderLayout, so the scroll pane added without a
        // constraint fills the centre and Close sits below it.
        add(close, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // After pack sizes the dialog to its text, long content is capped at 900 by 600 pixels and
        // left to the scroll bars.
        setSize(Math.min(getWidth(), 900), Math.min(getHeight(), 600));
        setLocationRelativeTo(null);
    }
    public ShowFile(List<String> lines, String title) { this(lines.toArray(new String[0]), title); }
/**
 * Defaults to an empty title and no lines, so build works even if a setter is skipped.
 */
public static class Builder {
    private String title = "";
    private String[] lines = {};
    public Builder() {}
    public ShowFile.Builder setTitle(String title) { this.title = title; return this; }
    public ShowFile.Builder setStringArray(String[] lines) { this.lines = lines; return this; }
    public ShowFile build() { return new ShowFile(lines, title); }
}

}
