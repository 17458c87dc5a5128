/*
 * Shows one ListSpecComponent's records, one formatted line each, above a row of buttons that
 * drive a small state machine with the states "waiting", "new" and "editing". Each button calls
 * one of the component's item methods, and when that call returns true, done() stores the new
 * state and clears the selection unless the state is editing. done() then rebuilds the list
 * through dataChanged(), which refreshes the buttons through setButtons(). Picking a row calls the
 * component's itemSelected, and a true answer switches the panel to editing. The component must be
 * set before any click or selection, because both paths use it without a null check.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** The list of a component's records with the New/Add/Save/Cancel/Delete/Disable/Comments buttons. */
public class SpecList extends JPanel implements ActionListener {
    /**
     * Only "waiting", "new" and "editing" are compared anywhere, and setButtons derives every
     * button's enabled flag from this value.
     */
    protected String state = "waiting";
    ListSpecComponent component;
    final DefaultListModel<String> model = new DefaultListModel<>();
    final JList<String> list = new JList<>(model);
    final JButton newB = button("New"), add = button("Add"), save = button("Save"), cancel = button("Cancel"),
        delete = button("Delete"), enable = button("Disable"), comments = button("Comments");
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /**
     * True while this code changes the model or the selection itself, so the listener ignores
     * those events instead of calling select again.
     */
    private boolean selecting;

    public SpecList() {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        list.setVisibleRowCount(8);
        // Sizes the list's preferred width to 64 monospaced characters without measuring the
        // actual rows.
        list.setPrototypeCellValue("X".repeat(64));
        list.addListSelectionListener(e -> {
            // Skips events that are still adjusting, events this code caused, and deselection,
            // which reports index -1.
            if (!e.getValueIsAdjusting() && !selecting && list.getSelectedIndex() >= 0) select(list.getSelectedIndex());
        });
        for (JButton b : new JButton[] {newB, add, save, cancel, delete, enable, comments}) buttons.add(b);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private JButton button(String text) {
        JButton b = new JButton(text);
        // All buttons share one listener, and actionPerformed tells them apart by comparing the
        // event source with each button.
        b.addActionListener(this);
        return b;
    }

    public void setDisplayedLines(int lines) { list.setVisibleRowCount(lines); }

    /**
     * Passing true hides the Disable and Comments buttons, and passing false shows them again.
     */
    void setNoCommentsOrEnabling(boolean b) {
        enable.setVisible(!b);
        comments.setVisible(!b);
    }

    /**
     * In waiting only New is enabled. In new, Add and Cancel are enabled. In editing, everything
     * except Add is enabled.
     */
    public void setButtons() {
        boolean waiting = state.equals("waiting"), editing = state.equals("editing");
        newB.setEnabled(!state.equals("new"));
        add.setEnabled(state.equals("new"));
        save.setEnabled(editing);
        cancel.setEnabled(!waiting);
        delete.setEnabled(editing);
        enable.setEnabled(editing);
        comments.setEnabled(editing);
        // The row index doubles as the index into component.values, which holds because
        // dataChanged adds rows in values order; an enabled record offers "Disable".
        if (editing && component != null && list.getSelectedIndex() >= 0)
            enable.setText(component.values.get(list.getSelectedIndex()).enabled ? "Disable" : "Enable");
    }

    /**
     * Enabling restores the state-based pattern through setButtons rather than leaving every
     * button on.
     */
    public void enableAll(boolean b) {
        list.setEnabled(b);
        for (java.awt.Component c : buttons.getComponents()) c.setEnabled(b);
        if (b) setButtons();
    }

    /** Shows the component's records again. */
    public void dataChanged() {
        // The selection is restored only in editing and only while it is still in range; for
        // example, index 2 is dropped when two rows remain.
        int index = list.getSelectedIndex();
        // Clearing the model fires selection changes that must not reach select.
        selecting = true;
        model.clear();
        if (component != null)
            for (ListItem item : component.values) model.addElement(component.formatLine(item.enabled, item.inputValues, true));
        if (index < model.size() && state.equals("editing")) list.setSelectedIndex(index);
        selecting = false;
        setButtons();
    }

    /** Empties the shown list. */
    public void removeAll() { model.clear(); }

    /**
     * When the component refuses the row, the selection is cleared so no row looks selected, and
     * the state stays as it was.
     */
    private void select(int index) {
        if (component.itemSelected(index)) state = "editing";
        else {
            selecting = true;
            list.clearSelection();
            selecting = false;
        }
        setButtons();
    }

    void done(String newState) {
        state = newState;
        if (!newState.equals("editing")) {
            selecting = true;
            list.clearSelection();
            selecting = false;
        }
        dataChanged();
    }

    /**
     * A false answer from the component leaves the state unchanged. Each later branch also tests
     * the source, so no other branch runs.
     */
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        int index = list.getSelectedIndex();
        if (s == newB && component.itemNew()) done("new");
        else if (s == add && component.itemAdded(index)) done("waiting");
        else if (s == save && component.itemSave(index)) done("waiting");
        else if (s == cancel && component.itemCancel()) done("waiting");
        else if (s == delete && CyflexLib.confirmMessage("Delete", "Delete the selected record?") == 0) {
            // confirmMessage returning 0 means the user confirmed. The record is then removed by
            // its row index, and itemCancel, changed and the return to waiting follow.
            component.values.remove(index);
            component.itemCancel();
            component.changed();
            done("waiting");
        } else if (s == enable || s == comments) {
            ListItem item = component.values.get(index);
            if (s == enable) item.enabled = !item.enabled;
            else {
                // Getting the same array back means nothing changed, so the method returns without
                // marking the component changed.
                String[] c = new EditViewComments(item.comments, CyflexLib.getFrame()).getComments();
                if (c == item.comments) return;
                item.comments = c;
            }
            // Toggling Enable or storing new comments keeps the editing state, so dataChanged
            // keeps the row selected.
            component.changed();
            dataChanged();
        }
    }
}
