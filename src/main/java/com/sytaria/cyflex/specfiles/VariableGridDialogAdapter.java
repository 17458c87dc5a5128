/*
 * A modal dialog owned by the application frame. setFieldDefinitions must run before setValue or
 * showing, because it creates the grid. Save runs basicSaveAction, and on success it takes the
 * grid's value, sets dataSaved, runs the saveAction hook and closes. Cancel only closes, leaving
 * value as given and dataSaved false. Callers read isDataSaved and getValue after the modal call
 * returns.
 */
package com.sytaria.cyflex.specfiles;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

/**
 * A modal dialog that edits one ListItem in a VariableGrid; Save closes it only when the values are valid.
 * Arguments 2 and 3 are not used; callers pass null.
 */
@SuppressWarnings("serial")
public class VariableGridDialogAdapter extends JDialog {
    protected VariableGrid variableGrid;
    private final Mediator mediator;
    private ListItem value;
    private boolean dataSaved;

    public VariableGridDialogAdapter(String title, Object arg2, Object arg3, com.sytaria.cyflex.specfiles.Mediator mediator) {
        super(CyflexLib.getFrame(), title, true);
        this.mediator = mediator;
        JButton save = new JButton("Save");
        JButton cancel = new JButton("Cancel");
        save.addActionListener(e -> {
            if (basicSaveAction()) {
                // getValue keeps the comments and enabled flag of the item passed to setValue.
                value = variableGrid.getValue();
                dataSaved = true;
                saveAction();
                dispose();
            }
        });
        cancel.addActionListener(e -> dispose());
        // Pressing Enter triggers Save.
        getRootPane().setDefaultButton(save);
        add(CyflexLib.createSaveCancelBox(save, cancel), BorderLayout.SOUTH);
    }
    public void setFieldDefinitions(FieldDefinition[] fds) {
        variableGrid = new VariableGrid(fds, mediator);
        add(variableGrid.getPanel(), BorderLayout.CENTER);
    }
    public void setValue(ListItem item) {
        value = item;
        variableGrid.setValue(item);
    }
    public ListItem getValue() {
        return value;
    }
    public boolean isDataSaved() {
        return dataSaved;
    }
    /** Hook for subclasses, run after a successful save. */
    protected void saveAction() {
    }
    /** Checks required fields and validators. */
    protected boolean basicSaveAction() {
        ListItem item = variableGrid.getListItemValues();
        FieldDefinition[] fds = variableGrid.getFields();
        for (int i = 0; i < fds.length; i++) {
            // A null value is checked as empty.
            String v = item.inputValues[i] == null ? "" : item.inputValues[i];
            // A definition's own validator takes precedence; otherwise the Field itself validates.
            Validator validator = fds[i].validator != null ? fds[i].validator : fds[i].field;
            // The required check comes before the validator, and the first failing field shows its
            // message and stops the save, so one error appears at a time.
            if (fds[i].required && v.isEmpty()) {
                CyflexLib.showMessage("Missing Value", fds[i].label + " is required.");
                return false;
            }
            if (validator != null && !validator.valid(v)) {
                CyflexLib.showMessage("Invalid Value", fds[i].label + ": " + validator.getMessage());
                return false;
            }
        }
        return true;
    }
}
