/*
 * A JList that acts as its own drag source and drop target so the user can move an item to a new
 * position. The drag gesture records the dragged row in draggedIndex; drop removes that row from
 * the model and inserts it at the row under the pointer. The model must be a DefaultListModel,
 * since drop casts to it.
 */
package com.sytaria.cyflex.utilities;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/** A list whose items the user reorders by dragging them. */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class ReorderableJList extends JList implements DropTargetListener {
    public void dragExit(DropTargetEvent e) {
    }
    public void dragOver(DropTargetDragEvent e) {
    }
    public void dropActionChanged(DropTargetDragEvent e) {
    }
    public ReorderableJList() {
        // The list registers itself as the DropTarget, so dragEnter and drop on this class receive
        // the events.
        new DropTarget(this, this);
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_MOVE, dge -> {
                    // A press outside any row gives -1 and no drag starts.
                    draggedIndex = locationToIndex(dge.getDragOrigin());
                    if (draggedIndex >= 0) {
                        // The transferred data is never read; drop moves the row recorded in
                        // draggedIndex.
                        dge.startDrag(null, new StringSelection(""));
                    }
                });
    }
    protected Object dropTargetCell;
    protected int draggedIndex = -1;
    public void dragEnter(DropTargetDragEvent dtde) {
        // draggedIndex is -1 unless the drag began on this list, so drags from elsewhere are
        // rejected.
        if (draggedIndex < 0) {
            dtde.rejectDrag();
        } else {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }
    }
    public void drop(DropTargetDropEvent dtde) {
        int index = locationToIndex(dtde.getLocation());
        // Dropping below the rows gives index -1 and the drop is refused.
        if (draggedIndex < 0 || index < 0) {
            dtde.rejectDrop();
            return;
        }
        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
        DefaultListModel model = (DefaultListModel) getModel();
        // The row is removed before insertion, so the target index counts positions in the
        // shortened list: with A B C D, dragging row 0 onto row 2 gives B C A D.
        model.add(index, model.remove(draggedIndex));
        dropTargetCell = null;
        // Clearing the index means a later drag from outside is rejected again.
        draggedIndex = -1;
        dtde.dropComplete(true);
    }
}
