/*
 * Runs the cross-reference viewer. The constructor builds a CRU from the command-line arguments,
 * registers itself with the CRU's mediator and processes the files, showing any input errors in a
 * separate window. display builds the frame around a sortable, filterable table whose
 * CRUTableModel is filled from the CRU's cross-references. setEditing then hands the CyFlex files
 * to the menu bar. Table clicks are mapped from view to model coordinates; a left click opens the
 * full location text and a right click opens a popup of edit actions. main fixes the order:
 * construct, then display, then setEditing.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.GenericPopupListener;
import com.sytaria.cyflex.utilities.ShowFile;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** The Cross-Reference Utility (CRU) Viewer.

 */
public class CRUView {
    private CRU cru;
    CRUMenuBar cruMenuBar;
    private CRUTableModel model;
    private SortableTable table;

    /**
     * Construct the CRU and process the command line arguments.
     * @param args Command line arguments.
     * @throws Exception On invalid command line options.
     */
    CRUView(String[] args) throws Exception {
        cru = new CRU(args);

        // Registered before process so the mediator can reach this view, but getModel stays null
        // until display runs.
        cru.getMediator().setCruView(this);

        cru.process();

        if ( cru.getErrors().size() > 0 ) {
            List<String> errors = cru.getErrors();

            // Puts a heading and a blank line at the top of the list, so the first error appears
            // on the third line of the window.
            errors.add(0, "Input Errors");
            errors.add(1, "");

            ShowFile showFile = new ShowFile(errors, "Input Errors");
            showFile.setVisible(true);
        }
    }

    /**
     * Needs cruMenuBar, which display creates, so it must run after display.
     */
    private void setEditing() {
        cruMenuBar.setEditItems(cru.getCyflexFiles());
    }

    private void display() {
        //  Create JFrame.
        CyflexLib.createFrame("CyFlex Cross-Reference Program");

        JFrame frame = CyflexLib.getFrame();

        //  Add menu bar.
        cruMenuBar = new CRUMenuBar(frame);

        //  Add center panel.
        JPanel panel = new JPanel();
        frame.add(panel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        //	Create Table Model.
        model = new CRUTableModel();
        model.setVariableInfo(cru.getCrossReferences().values());

        //	Create Table.
        table = new SortableTable(model) {

            @Override
            public String getToolTipText(MouseEvent e) {
                int column = table.columnAtPoint(e.getPoint());
                int row = table.rowAtPoint(e.getPoint());

                // The point gives view positions, and sorting and the auto filter wrap the model,
                // so both are mapped back to the underlying CRUTableModel before asking it for the
                // tool tip.
                column = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column);
                row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);

                return model.getToolTip(row, column);
            }
        };

        panel.add(new JScrollPane(table));

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = table.columnAtPoint(e.getPoint());
                int row = table.rowAtPoint(e.getPoint());

                column = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column);
                row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);

                if (SwingUtilities.isRightMouseButton(e))
                    rightClick(row, column, e.getPoint());
                else
                    click(row, column);
            }
        });

        //	Add filter support.
        AutoFilterTableHeader autoFilterTableHeader = new AutoFilterTableHeader(table) {
            protected IFilterableTableModel createFilterableTableModel(TableModel tableModel) {
                return new FilterableTableModel(tableModel) {
                    // Only column 1, the column click reads definitions from, gets an auto-filter
                    // drop-down in the header.
                    public boolean isColumnAutoFilterable(int column) {
                        //	Only the second column is filterable.
                        return column == 1;
                    }
                };
            }
        };

        autoFilterTableHeader.setAutoFilterEnabled(true);
        table.setTableHeader(autoFilterTableHeader);

        //  Set column widths.
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);

            // Preferred widths are set before pack, which sizes the frame from them.
            if (i == 0)
                column.setPreferredWidth(150);
            else if (i == 1)
                column.setPreferredWidth(200);
            else
                column.setPreferredWidth(400);
        }

        frame.pack();
        frame.setVisible(true);
    }

    private void click(int row, int column) {

        // Column 0 has no locations behind it, so clicks there only beep; column 1 shows
        // definitions and any other column shows references.
        if (column == 0) {
            //	Not clickable.
            CyflexLib.beep();
            return;
        }

        ArrayList<Location> locations = (column == 1 ? model.getVariableInfo()[row].getDefinitions() :
                model.getVariableInfo()[row].getReferences());

        if (locations.size() == 0) {
            CyflexLib.beep();
            return;
        }

        StringBuilder sb = new StringBuilder(locations.size() * 100);

        // Each location's text is followed by a blank line. Splitting on newline keeps those blank
        // separators but drops trailing empty strings, so two locations "A\nB" and "C" give the
        // lines A, B, "", C.
        for (Location l : locations)
            sb.append(l.getFullDisplay()).append("\n\n");

        String[] lines = sb.toString().split("\n");

        ShowFile showFile = new ShowFile.Builder().setTitle(column == 1 ? "Definitions" : "References").setStringArray(lines).build();
        showFile.setVisible(true);
    }

    private void rightClick(int row, int column, Point point) {

        if (column == 0) {
            //	Not clickable.
            CyflexLib.beep();
            return;
        }

        ArrayList<Location> locations = (column == 1 ? model.getVariableInfo()[row].getDefinitions() :
                model.getVariableInfo()[row].getReferences());

        if (locations.size() == 0) {
            CyflexLib.beep();
            return;
        }

        // One action per location, in the same order, labelled only with that location's file
        // name, so two locations in one file give two identical labels.
        String[] actions = new String[locations.size()];

        for (int i = 0; i < actions.length; ++i)
            actions[i] = "Edit " + locations.get(i).getFile().getName();

        // Choosing an action only prints its command text to standard output.
        GenericPopupListener listener = new GenericPopupListener(actions) {
            public void actionSelected(String actionCommand) {
                System.out.println(actionCommand);
            }
        };

        // The popup opens at the click point, which is in table coordinates.
        listener.display(table, point.x, point.y);
    }

    /**
     * Create the viewer from command line arguments,
     * process all of the CyFlex files involved and display the results.
     * @param args Command line arguments.
     * @throws Exception For invalid command line arguments.
     */
    public static void main(String[] args) throws Exception {
        CyflexLib.joinLayer("cru_viewer");
        CyflexLib.initialize();

        CRUView program = new CRUView(args);

        program.display();

        program.setEditing();
    }

    public CRU getCru() {
        return cru;
    }

    /**
     * Null until display has built the model.
     */
    public CRUTableModel getModel() {
        return model;
    }
}
