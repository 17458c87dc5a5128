/*
 * Builds a radio-button field for picking one of three rates or a free-text event, and reports the
 * choice as a single string. getComponent creates the buttons, the group and the event text field,
 * so it must run before setValue, getValue or setEnabled. The group also holds a hidden "none"
 * button, selected at the start, that shares the EVENT: command, so until the user picks something
 * getValue returns the event field's text. Clicks on the visible buttons go to at most one
 * registered listener as an event whose source and command are both the current value.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A group of radio buttons used for rates or an event.
 */
public class RateEventField extends Field implements ActionListener {
	ActionListener listener;

	ButtonGroup group;

	JRadioButton buttons[];

	String buttonLabels[] = { "SLO", "MED", "FAS" };

	String buttonValues[] = { "SLO", "MED", "FAS" };

	String value;

	JTextField eventField;

	public RateEventField() {
		listener = null;
	}

	public void setEnabled(boolean state) {
		int i;
		for (i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(state);
		}
	}

	public void actionPerformed(ActionEvent event) {
		if (listener != null) {
			ActionEvent newEvent = new ActionEvent(getValue(),
					1, getValue());
			listener.actionPerformed(newEvent);
		}
	}

	public JComponent getComponent() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		group = new ButtonGroup();
		// There are two slots beyond the rates: one for EVENT: and one for the hidden none button,
		// which joins the group but is never added to the panel.
		buttons = new JRadioButton[buttonLabels.length + 2];
		for (int i = 0; i < buttonLabels.length; i++) {
			buttons[i] = new JRadioButton(buttonLabels[i]);
			buttons[i].setActionCommand(buttonValues[i]);
			buttons[i].addActionListener(this);
			group.add(buttons[i]);
			panel.add(buttons[i]);
			panel.add(CyflexLib.createHorizontalArea(5));
		}
		buttons[buttonLabels.length] = new JRadioButton("EVENT:");
		buttons[buttonLabels.length].setActionCommand("EVENT:");
		buttons[buttonLabels.length].addActionListener(this);
		group.add(buttons[buttonLabels.length]);
		panel.add(buttons[buttonLabels.length]);
		panel.add(CyflexLib.createHorizontalArea(5));

		eventField = new JTextField(20);
		panel.add(eventField);

		buttons[buttonLabels.length + 1] = new JRadioButton("none");
		buttons[buttonLabels.length + 1].setSelected(true);
		buttons[buttonLabels.length + 1].setActionCommand("EVENT:");
		group.add(buttons[buttonLabels.length + 1]);

		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	public String getValue() {
		ButtonModel model = group.getSelection();
		if (model == null) {
			return null;
		}
		// EVENT: and the hidden none button both use this command, so either one returns the event
		// text, which is empty until typed.
		if (model.getActionCommand().equals("EVENT:")) {
			return eventField.getText();
		}
		return model.getActionCommand();
	}

	/**
	 * A rate value selects its button; any other string is taken as an event name, put in the text
	 * field, and the EVENT: button is selected.
	 */
	public void setValue(String value) {
		this.value = value;
		for (int i = 0; i < buttonValues.length; i++) {
			if (value.equals(buttonValues[i])) {
				buttons[i].setSelected(true);
				return;
			}
		}
		eventField.setText(value);
		buttons[buttonValues.length].setSelected(true);
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one.
	 */
	public void addActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public boolean valid(String string) {
		for (int i = 0; i < buttonValues.length; i++) {
			if (string.equals(buttonValues[i])) {
				return true;
			}
		}
		return true;
	}
}
