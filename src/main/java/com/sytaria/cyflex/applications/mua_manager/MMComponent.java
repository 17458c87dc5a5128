package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.specfiles.PAMChannelDialog;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.UpperCaseTextField;
import com.jidesoft.comparator.ComparableComparator;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Builds the filter buttons, search field and sortable table over MMData, and applies the
 * radio-button filter as their ActionListener.
 */
class MMComponent implements ActionListener
{
	MMData tableModel;
	MMMediator mediator;
	
	SortableTable   table;
	AutoFilterTableHeader autoFilterTableHeader;
	
	ButtonGroup bg;
	JRadioButton defaultButton;
	
	MMComponent(MMMediator mediator, MMData tableModel)
	{
		this.mediator = mediator;
		this.tableModel   = tableModel;
	}
	
	public JPanel getPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		
		Box box = Box.createHorizontalBox();
		panel.add(box);
		
		bg = new ButtonGroup();
		
		// The button text is its action command, so this label must match the "MUA + PAM" string
		// that setDefaultFiltering and MMData.filterRecords compare against.
		defaultButton = createRadioButton("MUA + PAM");
		box.add(defaultButton);
		
		box.add(createRadioButton("MUA"));
		box.add(createRadioButton("PAM"));
		box.add(createRadioButton("All"));
		
		box.add(CyflexLib.createHorizontalArea(50));
		JButton clearFilters = new JButton("Show all");
		box.add(clearFilters);
		clearFilters.setToolTipText("Clear all filtered columns. All rows will become visible again.");
		clearFilters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the filters alone does not re-run filtering; the refresh makes the
				// hidden rows visible again.
				autoFilterTableHeader.clearFilters();
				autoFilterTableHeader.getFilterableTableModel().refresh();
			}
		});

		
		box.add(Box.createHorizontalGlue());
		CyflexLib.setFixedHeight(box);
		
		/*
		 * Create a Filter field which allows the user to type in keyword(s) to search for a specific label.
		 */
		QuickTableFilterField filterField = new QuickTableFilterField(tableModel, new int[]{0});
		filterField.setHintText("Type here to search labels");
		// The search field only searches column 0, the label column.
		CyflexLib.setFixedHeight(filterField);
		panel.add(filterField);
		
		/*
		 * Create a table based on the above filtered data model. 
		 */
		CellEditorManager.initDefaultEditor();
		// These registrations go to JIDE's static managers, so they apply to every JIDE table in
		// the application, not only this one.
		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		});
		// Both the boxed and the primitive class are registered so the check box is used whichever
		// class a column reports.
		CellEditorManager.registerEditor(boolean.class, new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		});
		CellRendererManager.initDefaultRenderer();
		CellRendererManager.registerRenderer(Boolean.class, new BooleanCheckBoxCellRenderer());
		CellRendererManager.registerRenderer(boolean.class, new BooleanCheckBoxCellRenderer());
		
		// The table sits on the search field's wrapped model, so view rows and columns differ from
		// MMData's and must be converted with TableModelWrapperUtils before indexing it.
		table = new SortableTable(filterField.getDisplayTableModel());
		
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		panel.add(new JScrollPane(table));
		
		autoFilterTableHeader = new AutoFilterTableHeader(table) {
			protected IFilterableTableModel createFilterableTableModel(TableModel model) {
				return new FilterableTableModel(model) {
					// Label is searched through the field above, and To PAM and PAM Keyword get no
					// filter drop-down.
					public boolean isColumnAutoFilterable(int column) {
						return column != MMRecord.ColumnIndex.LABEL.ordinal() && column != MMRecord.ColumnIndex.TO_PAM.ordinal() && column != MMRecord.ColumnIndex.PAM_KEYWORD.ordinal();
					}
				};
			}
		};
		autoFilterTableHeader.setAutoFilterEnabled(true);
		table.setTableHeader(autoFilterTableHeader);
		
		/*
		 * Add a mouse listener to determine when to create a dialog for editing.
		 * This uses right click for begin editing, left click is used for filtering.
		 */
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Left click stays free for the header filters; only a right click opens the edit
				// dialogs.
				if (SwingUtilities.isRightMouseButton(e))
					editColumn(e);
			}
		});
		
		/*
		 * Set the renderer for the instance name field.
		 */
		table.getColumnModel().getColumn(MMRecord.ColumnIndex.INSTANCE_NAME.ordinal()).setCellRenderer(new MMInstanceInfo.TableCellRenderer());
		// Lets sorting on the instance column use MMInstanceInfo's own ordering.
		ObjectComparatorManager.registerComparator(MMInstanceInfo.class, ComparableComparator.getInstance());
		
		JComboBox<String> aver_snap = new JComboBox<String>();
		// The empty entry lets the user clear the AVER/SNAP value.
		aver_snap.addItem("");
		aver_snap.addItem("AVER");
		aver_snap.addItem("SNAP");
		table.getColumnModel().getColumn(MMRecord.ColumnIndex.AVER_SNAP.ordinal()).setCellEditor(new DefaultCellEditor(aver_snap));
		table.getColumnModel().getColumn(MMRecord.ColumnIndex.PAM_KEYWORD.ordinal()).setCellEditor(new DefaultCellEditor(new UpperCaseTextField(20)));
		table.getColumnModel().getColumn(MMRecord.ColumnIndex.INSTANCE_NAME.ordinal()).setCellEditor(new InstanceCellEditor());
		
		return panel;
	}
	
	/**
	 * Selects the right-clicked cell and, for the PAM keyword or instance columns, edits it
	 * through a dialog instead of in place.
	 */
	private void editColumn(MouseEvent e) {
		/*
		 * Finish any current editing.
		 */
		finishEditing();
		
		/*
		 * Get the row and column clicked.
		 */
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(column, column);
		
		// Converts to MMData indices, which address displayedRecords.
		row    = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
		column = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column);
		
		/*
		 * The PAM keyword and instance name columns are edited through dialogs.
		 */
		if (column == MMRecord.ColumnIndex.PAM_KEYWORD.ordinal()) {
			PAMChannelDialog dialog = new PAMChannelDialog(
					CyflexLib.getFrame(), "Select a PAM Keyword");
			dialog.setVisible(true);
			String value = dialog.getChannel();
			if(value != null)
				tableModel.setValueAt(value, row, column);
		} else if (column == MMRecord.ColumnIndex.INSTANCE_NAME.ordinal()) {
			String results = null;
			String calTableName = mediator.getCalTableForVariable((String) tableModel.getValueAt(row, MMRecord.ColumnIndex.LABEL.ordinal()));
			MMInstanceInfo instanceInfo = (MMInstanceInfo) tableModel.getValueAt(row, column);
			boolean specs;
			// An existing instance keeps its source; a new one is chosen from the MUA specs search
			// only when the variable has no calibration table.
			if (instanceInfo == null)
				specs = calTableName == null;
			else
				specs = instanceInfo.fromMUASpecs;
			if (specs) {
				InstanceSearchDialog instanceSearchDialog = new InstanceSearchDialog(mediator);
				instanceSearchDialog.setLocation(100, 100);
				instanceSearchDialog.setSelectedInstanceName(instanceInfo == null ? "" : instanceInfo.toString());
				instanceSearchDialog.setVisible(true);
				results = instanceSearchDialog.getInstanceNameSelected();
				if(results != null)
					tableModel.setValueAt(results, row, MMRecord.ColumnIndex.INSTANCE_NAME.ordinal());
			} else {
				// "none" is passed when the row has no instance yet.
				MMCalTableInstance calTableInstance = new MMCalTableInstance((String) tableModel.getValueAt(row, MMRecord.ColumnIndex.LABEL.ordinal()), calTableName, instanceInfo == null ? "none" : instanceInfo.instanceName, mediator);
				calTableInstance.setLocation(100, 100);
				calTableInstance.setVisible(true);
				results = calTableInstance.getInstanceNameSelected();
				if(results != null)
					tableModel.updateInstance(calTableName, results);
			} 
		}
	}
	
	/**
	 * Since a dialog is opened up when editing is desired, when the dialog closes, no editing occurs.
	 * However, all other editing done for this table requires loss of focus to finish the editing.
	 * Therefore, to mimic this action, a method is created here to make sure all editing is finished
	 * and to call it from other classes which may instigate changes.
	 */
	void finishEditing() {
		// removeEditor drops the editor without calling stopCellEditing, so a value that has not
		// been committed yet is not written to the model.
		if (table.isEditing())
			table.removeEditor();
	}
	
	/**
	 * Create a radio button and add it to the ButtonGroup.
	 * @param title Label of the radio button.
	 * @return Newly created radio button.
	 */
	private JRadioButton createRadioButton(String title) {
		JRadioButton radio = new JRadioButton(title);
		
		// The action command defaults to the button text, which filterRecords uses as the filter
		// level.
		radio.addActionListener(this);
		
		bg.add(radio);
		
		return radio;
	}
		
	/**
	 * This method is called when a radio button is activated.
	 * By getting a command based off the selected button, we can add the appropriate filtering.
	 */
	public void actionPerformed(ActionEvent e) {
		tableModel.filterRecords(e.getActionCommand());
	}
	
	void setDefaultFiltering() {
		tableModel.filterRecords("MUA + PAM");
		// setSelected fires no ActionEvent, so the filter is applied directly first.
		defaultButton.setSelected(true);
	}
	
	/**
	 * In-place editor for the instance column; it shows only the instance name and returns the
	 * edited text as a String.
	 */
	class InstanceCellEditor extends AbstractCellEditor implements TableCellEditor {
		JTextField textField;
		MMInstanceInfo instanceInfo;
		
		InstanceCellEditor() {
			textField  = new JTextField(20);
		}
		public Object getCellEditorValue() {
			return textField.getText();
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
			// The view row is converted because displayedRecords is indexed by MMData rows.
			int actualRow    = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
			
			instanceInfo = tableModel.displayedRecords[actualRow].instanceInfo;
			textField.setText(instanceInfo == null ? "" : instanceInfo.instanceName);
			return textField;
		}
		
		
	}
}
