/*
 * Edits the monitoring groups of one ECM as list items, and attaches each item's parameter rows as
 * that item's values. The selected group's rows live in a working vector, parameters, which is
 * mirrored as text in lines. The Add and Remove buttons change that vector and mark channels of
 * the ECM data in or out of use, and itemAdded/itemSave attach it to the edited item. setChild
 * must run before the field panel is used, because it installs ParametersField as field 4.
 * writeFile borrows the child component to write each group's rows.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.SpecList;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The monitoring groups of the selected ECM: "<ecm> <first parameter> <rate>" (comment in an
 * EDITOR_DO_NOT_EDIT Comment line), each followed by its parameter lines (the child component).
 * Field 4 shows the group's parameters and the ECM's channel list to pick them from.
 */
public class CutyMonitorSpecComponent extends ListSpecComponent {
    public SpecList monitoringSpecList;
    CutyParametersSpecComponent child;
    CutySpecComponent parent;
    /**
     * Always replaced by showParameters with a new vector, so edits here stay apart from an item's
     * values until itemAdded or itemSave attaches them.
     */
    Vector<ListItem> parameters = new Vector<ListItem>();
    final DefaultListModel<String> lines = new DefaultListModel<String>();
    final JList<String> lineList = new JList<String>(lines);
    final JTextField variable = new JTextField(16);
    final JButton add = new JButton("Add Parameter"), remove = new JButton("Remove Parameter");
    final JPanel channelHolder = new JPanel(new BorderLayout());
    /**
     * Starts without ECM data; setECMData replaces it.
     */
    CutyChannelList channelList = new CutyChannelList(null);
    CutyData ecmData;

    public CutyMonitorSpecComponent(FieldDefinition[] fields) {
        super(fields);
        channelHolder.add(channelList);
        add.addActionListener(e -> addParameters());
        remove.addActionListener(e -> removeParameter());
    }

    protected SpecList createSpecList() {
        return monitoringSpecList = new SpecList();
    }

    public void setChild(CutyParametersSpecComponent child) {
        this.child = child;
        // Field 4 becomes the composite parameters panel, so the field definitions need at least
        // five entries.
        fields[4].field = new ParametersField();
    }

    public void setParent(CutySpecComponent parent) { this.parent = parent; }

    public void setECMData(CutyData data) {
        ecmData = data;
        // The holder is emptied and refilled so the panel already placed in field 4 shows the new
        // list, and revalidate lays it out again; channels can be picked only while a group is
        // selected.
        channelHolder.removeAll();
        channelHolder.add(channelList = new CutyChannelList(data));
        channelHolder.revalidate();
        channelList.setEnabled(listItemSelected != null);
    }

    /** No group is shown: nor are its parameters or the ECM's channels. */
    public void clear() {
        super.clear();
        showParameters(null);
        setECMData(null);
    }

    /** The groups of the ECM just shown, none selected, so no group's parameters. */
    public void populateGUI() {
        super.populateGUI();
        showParameters(null);
    }

    public void enableAll(boolean enabled) {
        getSpecList().enableAll(enabled);
        // Disabling also disables the value grid vg; enabling leaves vg untouched here.
        if (!enabled && vg != null) vg.setEnabled(false);
    }

    public boolean itemNew() {
        if (!super.itemNew()) return false;
        // A new group takes its ECM name from the first field of the parent component's grid and
        // starts with no parameter rows.
        listItemSelected.inputValues[0] = parent.getVariableGrid().getFieldValue(0);
        vg.setValue(listItemSelected);
        showParameters(new Vector<ListItem>());
        return true;
    }

    public boolean itemSelected(int index) {
        if (!super.itemSelected(index)) return false;
        // Shows a copy of the selected item's rows; a null values vector shows as no rows.
        showParameters(values.get(index).values);
        return true;
    }

    public boolean itemAdded(int index) {
        // The item is read before the superclass call, so the rows go onto the item being edited
        // whatever listItemSelected holds afterwards.
        ListItem item = listItemSelected;
        if (!super.itemAdded(index)) return false;
        // The item takes the working vector itself; the next showParameters swaps in a new vector,
        // so later edits do not reach it.
        item.values = parameters;
        return true;
    }

    public boolean itemSave(int index) {
        ListItem item = listItemSelected;
        if (!super.itemSave(index)) return false;
        item.values = parameters;
        return true;
    }

    public boolean itemCancel() {
        showParameters(new Vector<ListItem>());
        return super.itemCancel();
    }

    private void showParameters(Vector<ListItem> params) {
        // Copying keeps the displayed edits away from the item's own vector until it is saved.
        parameters = params == null ? new Vector<ListItem>() : new Vector<ListItem>(params);
        lines.clear();
        // Each row shows as its input values joined by two spaces, for example parameter, units
        // and variable.
        for (ListItem p : parameters) lines.addElement(String.join("  ", p.inputValues));
    }

    /** Adds the channels selected in the ECM's list, with the typed variable or else the parameter's name. */
    private void addParameters() {
        for (Object o : channelList.getSelectedValues()) {
            CutyChannelInfo c = (CutyChannelInfo) o;
            ListItem p = child.newListItem();
            p.inputValues[0] = c.getOtherName();
            p.inputValues[1] = c.getUnitsOfMeasure();
            // With the variable field blank, a channel named rpm gets variable rpm; a typed name
            // is given to every channel selected in this pass.
            p.inputValues[2] = variable.getText().trim().isEmpty() ? c.getOtherName() : variable.getText().trim();
            // The channel is marked in use, and the list is told of the change after the loop.
            c.setInUse(true);
            parameters.add(p);
            lines.addElement(String.join("  ", p.inputValues));
        }
        channelList.clearSelection();
        channelList.fireListChanged();
    }

    private void removeParameter() {
        int i = lineList.getSelectedIndex();
        if (i < 0) return;
        // The channel is found by the row's ECM parameter name; with no ECM data or no match, only
        // the row is removed.
        CutyChannelInfo c = ecmData == null ? null : ecmData.getECMParameter(parameters.get(i).inputValues[0]);
        if (c != null) c.setInUse(false);
        parameters.remove(i);
        lines.remove(i);
        channelList.fireListChanged();
    }

    /** Writes each group line and its parameter section. */
    public void writeFile(PrintWriter out) {
        // The formatting string is split on commas into the column formats used by formatValues.
        if (formatting != null) formats = formatting.split(",");
        for (ListItem item : values) {
            printStringArray(item.comments, out);
            // The group's comment field, index 3, is written as an editor comment line only when
            // it is not blank, after the item's own comment lines.
            if (!item.inputValues[3].trim().isEmpty()) out.println("#:EDITOR_DO_NOT_EDIT Comment " + item.inputValues[3]);
            // Only the first three input values make up the group line.
            formatValues(true, new String[] {item.inputValues[0], item.inputValues[1], item.inputValues[2]}, out, true);
            // The child is emptied and cleared, then given only this group's rows, so its
            // writeFile outputs just those rows.
            child.setValues(new Vector<ListItem>());
            child.clear();
            child.setValues(item.values == null ? new Vector<ListItem>() : item.values);
            child.writeFile(out);
            item.saveOriginalValues(false);
        }
        // Leaves the child with no rows once all groups are written.
        child.setValues(new Vector<ListItem>());
    }

    /** The group's parameters beside the ECM's channel list; its own value is empty. */
    class ParametersField extends Field {
        JPanel panel;

        public JComponent getComponent() {
            // Built on the first call and reused; the list, the channel holder and the buttons are
            // fields of the outer component.
            if (panel == null) {
                panel = new JPanel(new BorderLayout());
                lineList.setVisibleRowCount(6);
                // A prototype of 48 characters fixes the cell width, so long rows do not resize
                // the list.
                lineList.setPrototypeCellValue("X".repeat(48));
                panel.add(new JScrollPane(lineList), BorderLayout.WEST);
                panel.add(channelHolder, BorderLayout.CENTER);
                JPanel buttons = new JPanel();
                buttons.add(new JLabel("CyFlex Variable"));
                buttons.add(variable);
                buttons.add(add);
                buttons.add(remove);
                panel.add(buttons, BorderLayout.SOUTH);
            }
            return panel;
        }

        /**
         * The rows are held in parameters rather than in a text value, so the field reports an
         * empty value and ignores any value set on it.
         */
        public String getValue() { return ""; }
        public void setValue(String value) {}

        public void setEnabled(boolean b) {
            lineList.setEnabled(b);
            variable.setEnabled(b);
            add.setEnabled(b);
            remove.setEnabled(b);
            channelList.setEnabled(b);
        }
    }
}
