/*
 * Builds a popup menu with one item per command string; a subclass implements actionSelected and
 * display shows the menu at a point on the invoking component.
 */
package com.sytaria.cyflex.utilities;

import java.awt.Component;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** A popup menu of commands; choosing one calls actionSelected with its text. */
public abstract class GenericPopupListener {
    private final JPopupMenu menu = new JPopupMenu();

    public GenericPopupListener(String[] commands) {
        for (String c : commands) {
            JMenuItem item = new JMenuItem(c);
            // Each lambda captures its own command text, so the chosen item reports exactly the
            // string it was built from.
            item.addActionListener(e -> actionSelected(c));
            menu.add(item);
        }
    }
    public abstract void actionSelected(String command);
    public void display(Component invoker, int x, int y) { menu.show(invoker, x, y); }
}
