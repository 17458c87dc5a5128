/*
 * Lays out a SpringLayout container as a grid whose columns take their widest cell and rows their
 * tallest. The container must use SpringLayout and hold at least rows times cols components in
 * row-major order.
 */
package com.sytaria.cyflex.utilities;

import java.awt.Container;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/** Lays out a SpringLayout container as a grid whose columns and rows take their widest/tallest cell. */
public class SpringUtilities {
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            // Component r * cols + c is row r, column c; the column width is the largest width in
            // that column.
            for (int r = 0; r < rows; r++) width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints k = layout.getConstraints(parent.getComponent(r * cols + c));
                k.setX(x);
                k.setWidth(width);
            }
            // Each column starts after the previous one plus xPad: with initialX 5, widths 50 and
            // 80 and xPad 10, the columns start at 5 and 65 and x ends at 155.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints k = layout.getConstraints(parent.getComponent(r * cols + c));
                k.setY(y);
                k.setHeight(height);
            }
            // Rows advance in the same way, by height plus yPad.
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pc = layout.getConstraints(parent);
        // Setting the container's south and east edges to the final sums gives it a preferred size
        // that covers the grid plus one trailing pad.
        pc.setConstraint(SpringLayout.SOUTH, y);
        pc.setConstraint(SpringLayout.EAST, x);
    }
}
