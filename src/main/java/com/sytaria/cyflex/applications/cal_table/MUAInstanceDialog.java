/*
 * Shows a list of the MUA instances on the cell, with name and description columns, and records
 * the chosen instance name in the inherited value. The instances are read once from the instances
 * file and kept in a static cache shared by every dialog. Accept or the list's edit gesture takes
 * the selected row; Cancel closes and leaves value unchanged. Row numbers map straight to entries
 * in the cached vector, because the list is built in the same order.
 */
package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.Dialog;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.specfiles.SpecListAdapter;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Implement dialog to select one of the MUA instances possible on the cell.
 */
public class MUAInstanceDialog extends Dialog {
    /**
     * Loaded on the first createDialog and kept for the life of the program, so later edits to the
     * file are not seen.
     */
    private static MUAInstances muaInstances = null;
    private SpecListAdapter specListAdapter;

    public MUAInstanceDialog() {
    }

    public MUAInstanceDialog(Mediator mediator) {
        super(mediator);
    }

    public MUAInstanceDialog(String title) {
        super(title);
    }

    protected JDialog createDialog() {
        JPanel panel = new JPanel();
        dialog.add(panel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        FieldDefinition[] fields = new FieldDefinition[2];
        fields[0] = new FieldDefinition.Builder().setLabel("Instance Name")
                .setSize(20).build();
        fields[1] = new FieldDefinition.Builder().setLabel("Description")
                .setSize(60).build();

        specListAdapter = new SpecListAdapter(fields) {
            // The list's edit gesture acts like pressing Accept.
            protected void editAction() {
                acceptAction();
            }
        };

        if (muaInstances == null) {
            // If no file is found, the file lookup gives null and the list is empty, so any Accept
            // reports that nothing is selected.
            muaInstances = new MUAInstances(MUAInstances.getMUAInstancesFile());
        }
        Vector<ListItem> values = new Vector<>(muaInstances.getMUAInstances().size());
        for (String[] instance: muaInstances.getMUAInstances()) {
            ListItem listItem = new ListItem(2);
            // Each instance is a two-element array of name and description, matching the two
            // columns defined above.
            listItem.inputValues = instance;
            values.add(listItem);
        }
        specListAdapter.setValues(values);

        panel.add(specListAdapter.getPanel());
        specListAdapter.populateGUI();

        JButton acceptButton = new JButton("Accept");
        acceptButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                acceptAction();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        panel.add(CyflexLib.createSaveCancelBox(acceptButton, cancelButton));
        dialog.pack();
        return dialog;
    }

    private void acceptAction() {
        // A negative row means nothing is selected; the dialog stays open so the user can choose
        // or cancel.
        int row = specListAdapter.getRow();
        if (row < 0) {
            CyflexLib.showMessage("No Selection","Nothing selected. Please select and try"
                    + "\nagain or 'Cancel'");
            return;
        }

        // Only the instance name, the first column, becomes the dialog's value.
        value = muaInstances.getMUAInstances().get(row)[0];
        dialog.dispose();
    }
}
