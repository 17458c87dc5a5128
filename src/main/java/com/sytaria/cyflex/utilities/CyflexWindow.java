/*
 * Wraps either a top-level JFrame or a JInternalFrame behind one set of methods, so a program
 * builds its window the same way whether it runs alone or inside a host. Exactly one of frame and
 * internal is non-null, and window always refers to that one; each method dispatches on which is
 * set. Components added through add stack top to bottom, left-aligned, in the content pane.
 */
package com.sytaria.cyflex.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;

/** A program's window: a JFrame, or a JInternalFrame when run inside another program. */
public class CyflexWindow {
    private final JFrame frame;
    private final JInternalFrame internal;
    /**
     * Holds the same object as whichever of frame or internal is set; methods that need only
     * Component behaviour use it directly.
     */
    private final Component window;

    public CyflexWindow(JFrame frame) { this(frame, null, frame); }
    public CyflexWindow(JInternalFrame frame) { this(null, frame, frame); }
    private CyflexWindow(JFrame f, JInternalFrame i, Component w) {
        frame = f;
        internal = i;
        window = w;
        Container c = getContainer();
        // A vertical BoxLayout on the content pane is what makes add stack components top to
        // bottom.
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
    }
    public void setTitle(String title) { if (frame != null) frame.setTitle(title); else internal.setTitle(title); }
    public void add(Component c) {
        // In a Y-axis BoxLayout, components with differing X alignments sit at different offsets;
        // setting every one to 0 lines them up on the left edge.
        if (c instanceof JComponent) ((JComponent) c).setAlignmentX(0);
        getContainer().add(c);
    }
    /**
     * The cast holds for both cases because JFrame and JInternalFrame each implement
     * RootPaneContainer.
     */
    public Container getContainer() { return ((RootPaneContainer) window).getContentPane(); }
    public JMenuBar getJMenuBar() { return frame != null ? frame.getJMenuBar() : internal.getJMenuBar(); }
    public void setJMenuBar(JMenuBar bar) { if (frame != null) frame.setJMenuBar(bar); else internal.setJMenuBar(bar); }
    public void pack() { if (frame != null) frame.pack(); else internal.pack(); }
    public void setSize(int w, int h) { window.setSize(w, h); }
    public void setLocation(int x, int y) { window.setLocation(x, y); }
    public void setVisible(boolean b) { window.setVisible(b); }
    public Dimension getMaximumSize() { return window.getMaximumSize(); }
    public Dimension getSize() { return window.getSize(); }
    /** Closing the frame runs the action (File > Exit) instead of hiding it; an internal frame is left to its host. */
    public void setCloseAction(Runnable action) {
        // For an internal frame the host program handles closing, so no listener is added.
        if (frame == null) return;
        // DO_NOTHING_ON_CLOSE keeps the frame open, so closing it only does what the action does.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { action.run(); }
        });
    }
    public void dispose() { if (frame != null) frame.dispose(); else internal.dispose(); }
}
