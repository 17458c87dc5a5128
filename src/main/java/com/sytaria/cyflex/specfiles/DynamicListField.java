package com.sytaria.cyflex.specfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/** A combo box of the field's values; actions fire when the selection changes and carry it as their command. */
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
    public void setValue(String value) { ((JComboBox<?>) getComponent()).setSelectedItem(value); }
    public void addActionListener(ActionListener l) {
        JComboBox<?> c = (JComboBox<?>) getComponent();
        String[] last = {getValue()};
        c.addActionListener(e -> {
            if (getValue().equals(last[0])) return;
            last[0] = getValue();
            l.actionPerformed(new ActionEvent(c, e.getID(), last[0]));
        });
    }
}
