package com.sytaria.cyflex.specfiles;

import java.awt.Component;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** A modal dialog that edits a field's value: subclasses fill the dialog in createDialog() and set value on save. */
public class Dialog {
    protected JDialog dialog;
    protected String title;
    protected String value;
    protected com.sytaria.cyflex.specfiles.Mediator mediator;

    public Dialog() {}
    public Dialog(String title) { this.title = title; }
    public Dialog(com.sytaria.cyflex.specfiles.Mediator mediator) { this.mediator = mediator; }

    protected JDialog createDialog() { return dialog; }
    protected void saveAction() { dialog.dispose(); }
    protected void cancelAction() { dialog.dispose(); }
    public void setValue(String value) { this.value = value; }
    public String getValue() { return value; }

    /** Shows the dialog over the parent's window until it is closed; returns its value. */
    String show(Component parent) {
        dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title,
            java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        createDialog().setVisible(true);
        return getValue();
    }
}
