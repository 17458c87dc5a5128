package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Disposable;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Implement the JTable part for searching and selecting an instance name, embedded in a dialog.
 */
class InstanceSearchComponent implements Disposable {
	
	int testCellNumber;			// number of test cell
	
	JComponent component;

	JDialog dialog;
	
	MMMediator mediator;		// communications mediator
	
	QuickTableFilterField filterField; 
	
	SortableTable table;
	
	String instanceNameSelected;
	
	String site;			// this is the site to use
	
	/**
	 * Displayed field names up to instance name.
	 */
	static final String[] displayNames = {
		"Measurement System", "Model", "Dimension", "Instance Name"
	};
	
	/**
	 * Preferred widths of the fields for a wider dialog.
	 */
	static final int[] preferredWidths = {
		200, 150, 150, 200
	};
	
	/**
	 * Instance records supplied by the mediator; field 3 is the instance name.
	 */
	Vector<String[]> values = null;
	
	/**
	 * Creating InstanceTableModel fills the outer values field from the mediator, so values is set
	 * before any other method runs. It stays null if the mediator returns null.
	 */
	InstanceSearchComponent(MMMediator mediator, JDialog dialog) {
		
		this.dialog = dialog;
		this.mediator = mediator;
		
		this.site = mediator.getSite();
		this.testCellNumber = mediator.getTestCellNumber();
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		/*
		 * Create the table model and the search field on it.
		 */
		filterField = new QuickTableFilterField(new InstanceTableModel());
		filterField.setHintText("Type here to search fields.");
		filterField.setDisplayNames(displayNames);
		CyflexLib.setFixedHeight(filterField);
		panel.add(filterField);
		
		/*
		 * Create the table and put it in a scroll pane.
		 */
		table = new SortableTable(filterField.getDisplayTableModel());
		panel.add(new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
		// Only a double press selects and closes. A single press just moves the table selection.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount()==2)
					rowClicked(e);
			}
		});
		int i = 0;
		int preferredWidth = 0;
		// preferredWidths has exactly four entries, one per model column (getColumnCount is 4).
		// They total 700.
		for (Enumeration<TableColumn> tableColumns = table.getColumnModel().getColumns(); tableColumns.hasMoreElements(); i++) {
			TableColumn tc = tableColumns.nextElement();
			tc.setPreferredWidth(preferredWidths[i]);
			preferredWidth += preferredWidths[i];
		}
		// 700 plus a 50 margin gives a panel 750 wide and 400 high.
		Dimension size = new Dimension(preferredWidth + 50, 400);
		size.width = preferredWidth + 50;		// make the dialog wider
		panel.setPreferredSize(size);		// make the dialog wider
		
		/*
		 *  Set up auto filter line, except on the instance name column
		 */
		AutoFilterTableHeader autoFilterTableHeader = new AutoFilterTableHeader(table) {
			@Override
			protected IFilterableTableModel createFilterableTableModel(TableModel model) {
				return new FilterableTableModel(model) {
					@Override
					public boolean isColumnAutoFilterable(int column) {
					    // Column 3 is the instance name. It gets no header auto filter but still
					    // shows in the quick filter field.
					    return (column!=3);
					}
				};
			}
		};
		autoFilterTableHeader.setAutoFilterEnabled(true);
		table.setTableHeader(autoFilterTableHeader);

		/*
		 * Catch the dialog close by the 'x' in the top corner.
		 */
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing with the window's x goes through dispose(), so no instance counts as
				// selected.
				dispose();
			}
		});
		
		/*
		 * Process the selection from this dialog
		 */
		JButton selectButton = new JButton("Select");
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAction();
			}
		});
		
		/*
		 * Dispose of this dialog without making a selection.
		 */
		JButton cancelButton = new JButton(CyflexLib.setupDisposable(dialog,  this));
		
		/*
		 * Add in the select and cancel button.
		 */
		panel.add(CyflexLib.createSaveCancelBox(selectButton, cancelButton));
		
		/*
		 * Install this component for use.
		 */
		component = panel;
		
		/*
		 * Install cell renderer on the instance name column
		 */
		table.getColumnModel().getColumn(3).setCellRenderer(new InstanceTableCellRenderer());

	}
	
	JComponent getComponent() {
		return component;
	}
	
	void setSelectedInstanceName(String instanceName) {
		int i = 0;
		// i is the model row in values. getRowAt maps it to the row shown after sorting and
		// filtering. If no name matches, the selection is left as it was.
		for (String[] v : values) {
			if (v[3].equals(instanceName)) {
				int row = TableModelWrapperUtils.getRowAt(table.getModel(), i);
				table.setRowSelectionInterval(row, row);
				table.scrollRowToVisible(row);
				return;
			}
			i++;
		}
	}

	/**
	 * Select the instance name of the double clicked row.
	 */
	private void rowClicked(MouseEvent e) {
		
		int row = table.rowAtPoint(e.getPoint());
		// Maps the view row back to the model row before indexing values, since sorting and
		// filtering change the order.
		row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);

		instanceNameSelected = values.elementAt(row)[3];

		dialog.dispose();

	}

	private void selectAction() {

		int row = table.getSelectedRow();
		
		if (row < 0) {
			CyflexLib.showMessage("No Instance Selected", "Please select an instance or 'Cancel'");
			return;
		}

		row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
		instanceNameSelected = values.elementAt(row)[3];
		dialog.dispose();

	}
	
	/**
	 * Clears the selection before closing, so getInstanceNameSelected returns null after a cancel
	 * or window close.
	 */
	public void dispose() {
		instanceNameSelected = null;
		dialog.dispose();
	}
	
	/**
	 * Return instance name selected.
	 */
	public String getInstanceNameSelected() {
		return instanceNameSelected;
	}

	class InstanceTableModel extends AbstractTableModel {
		
		InstanceTableModel() {
			values = mediator.getValues();			// get the values from the database
		}

		public int getRowCount() {
			// A null values list shows as an empty table rather than throwing.
			return values==null? 0 : values.size();
		}

		public int getColumnCount() {
			return 4;
		}

		public Object getValueAt(int row, int column) {
			return values==null? null : values.elementAt(row)[column];
		}
		
		public String getColumnName(int column) {
			return displayNames[column];
		}
		
	}
	
	/**
	 * For setting the tool tip text of the instance name, in case it is bigger than the field.
	 *
	 */
	static class InstanceTableCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent (JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			/*
			 * Get the base component and label it
			 */
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// DefaultTableCellRenderer is a JLabel and returns itself, so this cast holds.
			JLabel label = (JLabel)c;
			
			/*
			 * Set the tool tip text to the instance name if it's the instance name being operated on.
			 */
			label.setToolTipText(column==3?
					(String)value : null);
			
			/*
			 * Return for use.
			 */
			return c;	

		}
		
	}

}
