package com.sytaria.cyflex.specfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/** A combo box of the field's values; each pick sends an action carrying the selected value
 * as its command; setting the value already shown sends none. */
public class DynamicListField extends Field {
    private JComboBox<String> combo;

    public void setListValues(String[] values) {
        JComboBox<String> c = (JComboBox<String>) getComponent();
        c.removeAllItems();
        for (String v : values) c.addItem(v);
    }

    public JComponent getComponent() {
        if (combo == null) combo = new JComboBox<>(fieldDefinition == null || fieldDefinition.values == null ? new String[0] : fieldDefinition.values);
        return combo;
    }
    public String getValue() {
        Object v = ((JComboBox<?>) getComponent()).getSelectedItem();
        return v == null ? "" : v.toString();
    }
    public void setValue(String value) {
        if (!getValue().equals(value)) ((JComboBox<?>) getComponent()).setSelectedItem(value);
    }
    public void addActionListener(ActionListener l) {
        JComboBox<?> c = (JComboBox<?>) getComponent();
        c.addActionListener(e -> l.actionPerformed(new ActionEvent(c, e.getID(), getValue())));
    }
}
