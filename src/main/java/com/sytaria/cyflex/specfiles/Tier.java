/*
 * Holds a spec file's components, wires each one to the SpecFile and its mediator, and stacks
 * their panels vertically. getPanel builds that stack only once, so components set later do not
 * appear in an existing panel. populateGUI simply forwards to every component.
 */
package com.sytaria.cyflex.specfiles;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The components of a spec file and the panel that shows them. */
public class Tier {
    protected String subTitle;
    private SpecComponent[] components = new SpecComponent[0];
    private JPanel panel;

    public Tier() {}

    public void initializeSpecComponents(SpecFile specFile, SpecComponent[] components) {
        this.components = components;
        for (SpecComponent c : components) {
            c.specFile = specFile;
            c.mediator = specFile.mediator;
        }
    }

    public SpecComponent[] getSpecComponents() { return components; }

    public JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            for (SpecComponent c : components) panel.add(c.getPanel());
        }
        return panel;
    }

    public void populateGUI() {
        for (SpecComponent c : components) c.populateGUI();
    }
}
