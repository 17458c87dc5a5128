package com.sytaria.cyflex.specfiles;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A modal dialog to edit comment lines; each line is written as a "#" comment. */
public class EditViewComments {
    private String[] comments;

    public EditViewComments(String[] comments, JFrame frame) {
        this.comments = comments;
        JTextArea text = new JTextArea(String.join("\n", comments == null ? new String[0] : comments), 10, 60);
        if (JOptionPane.showConfirmDialog(frame, new JScrollPane(text), "Comments", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
        String t = text.getText().replaceAll("\\s+$", "");
        this.comments = t.isEmpty() ? new String[0] : t.split("\n");
        for (int i = 0; i < this.comments.length; i++)
            if (!this.comments[i].startsWith("#") && !this.comments[i].isBlank()) this.comments[i] = "# " + this.comments[i];
    }

    /** The edited comments; the same array when cancelled. */
    public String[] getComments() { return comments; }
}
