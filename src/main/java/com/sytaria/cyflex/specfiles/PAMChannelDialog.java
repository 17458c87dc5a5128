/*
 * Modal dialog listing the PAM keywords, each padded to 16 columns and followed by its
 * description, in a monospaced font so the descriptions line up. A double-click or Select stores
 * the keyword of the selected row and closes the dialog. The caller shows the dialog, then reads
 * getChannel, which stays null if the dialog was closed without a choice.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A modal list of the PAM keywords; getChannel() gives the one chosen, or null. */
public class PAMChannelDialog extends JDialog {
    private final JList<String> list;
    private String channel;

    public PAMChannelDialog(JFrame owner, String title) {
        super(owner, title, true);
        list = new JList<>(PAMChannels.getChannels().entrySet().stream()
            .map(e -> String.format("%-16s %s", e.getKey(), e.getValue())).toArray(String[]::new));
        list.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) { if (e.getClickCount() == 2) select(); }
        });
        add(new JScrollPane(list));
        JButton select = new JButton("Select");
        select.addActionListener(e -> select());
        add(CyflexLib.createSaveCancelBox(select, new JButton(CyflexLib.setupDisposable(this, null))), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private void select() {
        // With nothing selected the dialog stays open.
        if (list.getSelectedValue() == null) return;
        // The first word of the padded row is the keyword; keywords hold no whitespace because
        // PAMChannels splits each line at its first run of whitespace.
        channel = list.getSelectedValue().split("\\s+")[0];
        dispose();
    }

    public String getChannel() { return channel; }
}
