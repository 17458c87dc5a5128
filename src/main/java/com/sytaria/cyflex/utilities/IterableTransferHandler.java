/*
 * Defines the data flavor and the Transferable used to move a group of items, as one Iterable,
 * within a single JVM. getTransferData hands back the same Iterable object it was given, and only
 * for this one flavor.
 */
package com.sytaria.cyflex.utilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class IterableTransferHandler {
    public static DataFlavor flavor = new DataFlavor(Iterable.class, "Iterable");
    static {
        try {
            // This replaces the flavor built above with one of the JVM-local MIME type; if the
            // class lookup throws, the field keeps the flavor from its initializer.
            flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Iterable");
        } catch (ClassNotFoundException e) {
        }
    }
/**
 * Carries the items in one flavor only, so a drop target must ask for exactly this flavor.
 */
public static class IterableTransferable implements Transferable {
    private final Iterable<?> items;
    public IterableTransferable(Iterable<?> items) {
        this.items = items;
    }
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { flavor };
    }
    public boolean isDataFlavorSupported(DataFlavor f) {
        return flavor.equals(f);
    }
    /**
     * Any other flavor throws UnsupportedFlavorException instead of returning null.
     */
    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(f)) {
            throw new UnsupportedFlavorException(f);
        }
        return items;
    }
}

}
