package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.ComponentInputVerifier;
import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.specfiles.ValidatorFactory;
import com.sytaria.cyflex.utilities.CyflexLib;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * An value (double) and units using a combo-list for units.
 */
public class ValueUnitsListField extends Field {
    private DefaultComboBoxModel<String> model;
    private JComboBox<String> unitsCombo;
    private JTextField textField;
    private String[] selections;

    @Override
    public JComponent getComponent() {
        Box box = Box.createHorizontalBox();
        textField = new JTextField(10);
        CyflexLib.setFixedWidth(textField);
        textField.setInputVerifier(new ComponentInputVerifier(
                textField, ValidatorFactory.getDoubleValidator(), textField));
        box.add(textField);
        model = new DefaultComboBoxModel<>();
        unitsCombo = new JComboBox<>(model);
        box.add(Box.createHorizontalStrut(10));
        box.add(unitsCombo);
        box.add(Box.createHorizontalGlue());
        CyflexLib.setFixedHeight(box);
        return box;
    }

    public void setEnabled(boolean enabled) {
        unitsCombo.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    @Override
    public String getValue() {
        // Blank text gives "" with no units.
        String value = textField.getText().trim();
        if (value.isEmpty()) {
            return "";
        }
        int index = unitsCombo.getSelectedIndex();

        // With no unit selected, the first unit in the list is used. For example, "5" with units
        // {psi, kPa} gives "5[psi]".
        return value + "[" + unitsCombo.getItemAt(Math.max(index, 0)) + "]";
    }

    @Override
    public void setValue(String value) {
        if ((value == null) || (value.trim().isEmpty())) {
            textField.setText("");
            // An index of -1 clears the selection.
            unitsCombo.setSelectedIndex(-1);
            return;
        }

        // The value is expected in the form number[units].
        String[] tokens = CyflexLib.parseNameUnits(value);
        textField.setText(tokens[0]);
        unitsCombo.setSelectedItem(tokens[1]);
    }

    /**
     * Set the selection when the combo box populates. This can occur
     * when the units of the values is changed.
     *
     * Note, if the current selection is not in the new list, the
     * selection will be cleared.
     * @param selections new units choices
     */
    void setSelections(String[] selections) {
        // Determine old value and populate new value unless it is changed later
        String value = (String)unitsCombo.getSelectedItem();
        // The old unit is kept only if the new list contains it. Units are compared with equals,
        // so a null old value never matches.
        String newValue = "";

        model.removeAllElements();
        for (String s: selections) {
            model.addElement(s);
            if (s.equals(value)) {
                newValue = value;
            }
        }

        unitsCombo.setSelectedItem(newValue);
    }

    /**
     * Set the units selection to value.
     *
     * Note: Keeps the currently selected value if it is in the set. This
     * prevents invalidating a range when units are not meant to
     * be changed.
     *
     * @param value units to select
     */
    void setUnitsSelection(String value) {
        String currentValue = (String)unitsCombo.getSelectedItem();
        // Example: with psi selected and present in the list, setUnitsSelection("kPa") leaves psi.
        // The value is selected only when the current unit is unset or absent from the list.
        for (int i = 0; i < model.getSize(); i++) {
            if (currentValue != null && currentValue.equals(model.getElementAt(i))) {
                return;
            }
        }

        unitsCombo.setSelectedItem(value);
    }
}
