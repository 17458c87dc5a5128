/*
 * Backs a table editor with two header rows: row 0 holds variable names and row 1 their units for
 * table columns 2 and up. Each later row maps to a TestTableRow whose first cell is an integer
 * index, shown in column 1. Cell edits go through setValueAt, which checks indexes and expressions
 * and marks the parent component's data as changed. Pasted text goes through processPasteData, and
 * copied text comes from getCopyString. getEditorContextAt picks one of the three editor contexts
 * registered in the constructor, and the expression editor sends right-clicks, drags and
 * ctrl-C/ctrl-V back to the parent component.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.CyflexExpression;
import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.UnitsField;
import com.sytaria.cyflex.specfiles.VariableField;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Units;
import com.sytaria.cyflex.utilities.Variables;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class TestTableModel extends AbstractTableModel implements ContextSensitiveTableModel {
	/**
	 * Layout: data row r is rows.get(r-ROW_BIAS). Header cells use index column-2, while data
	 * cells use column-1 because the index sits in cell 0.
	 */
	public static final int	LABEL_ROW=0;
	public static final int UNITS_ROW=1;
	public static final int ROW_BIAS=2;
	
	public static final int COUNTER_COLUMN=0;
	public static final int INDEX_COLUMN=1;

	ArrayList<TestTableRow> rows;
	TestTableComponent parent;
	/**
	 * Header rows whose columns lists start at table column 2; the size of variables.columns sets
	 * the column count.
	 */
	TestTableRow units,variables;
	FieldDefinition	variableFieldDefinition=new FieldDefinition("Variable Name","",false,12,3,null,null,null,"combobox");
	FieldDefinition	unitsFieldDefinition=new FieldDefinition("Units","",false,12,3,null);

	public TestTableModel(ArrayList<TestTableRow> rows,TestTableRow units,TestTableRow variables,TestTableComponent parent) {
		this.rows=rows;
		this.units=units;
		this.variables=variables;
		this.parent=parent;
		
		// Each factory builds a new editor per request, and these context names must match the
		// ones getEditorContextAt returns.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new FieldCellEditor(new VariableField(),variableFieldDefinition);
            }
        }, new EditorContext("Variable"));
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new UnitsFieldCellEditor(new UnitsField(),unitsFieldDefinition);
            }
        }, new EditorContext("Units"));
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new ExpressionCellEditor();
            }
        }, new EditorContext("Expression"));
	}
	
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public int getRowCount() {
		return ROW_BIAS+rows.size();
	}

	public int getColumnCount() {
		// Counter and index columns plus one per variable; shorter units or data rows show their
		// missing cells as a blank.
		return 2+variables.columns.size();
	}

    public void setValueAt(Object aValue, int row, int column) {
    	String	value;

    	value=(String) aValue;
    	// Renaming a variable also fills its units when Variables knows them; the full
    	// data-changed event refreshes the units cell in row 1.
    	if(row==LABEL_ROW && column>INDEX_COLUMN) {
    		if(variables.columns.get(column-2).equals(value))
    			return;
    		variables.columns.set(column-2, value);
    		parent.setHeader(column,value);
    		String unit=Variables.variableToUnits(value);
    		if(unit!=null) {
    			units.columns.set(column-2,unit);
    			fireTableDataChanged();
    		}
 			parent.setDataChanged(true);
    	}
    	else if(row==UNITS_ROW && column>INDEX_COLUMN) {
    		if(units.columns.get(column-2).equals(value))
    			return;
    		units.columns.set(column-2, value);
 			parent.setDataChanged(true);			
    	}
    	else if(row>UNITS_ROW && column>COUNTER_COLUMN) {
    		TestTableRow	ttr=rows.get(row-ROW_BIAS);

    		if(ttr.columns.get(column-1).equals(value))
    			return;
    		// A value such as "12a" shows a message and returns, so the cell keeps its old value.
    		if(column==INDEX_COLUMN) {  // it had better be a valid number
    			try {
    				Integer.parseInt(value);
    			}
    			catch(NumberFormatException e) {
    				CyflexLib.showMessage("Bad Number", "Invalid integer value: " + value);
    				return;
    			}
    		}
    		else { // it is probably an expression and it had better be valid
    			// A value that fails as an expression is retried as a quoted string literal; the
    			// message shown when both fail does not stop the assignment below.
    			if(parent.expression.parseValue(value)==CyflexExpression.ValueType.INVALID)
    				if(parent.expression.parseValue("\""+value+"\"")==CyflexExpression.ValueType.INVALID)
        				CyflexLib.showMessage("Bad Expression / Value", "Invalid expression/value: " + value);
    		}
    		ttr.columns.set(column-1,value);
 			parent.setDataChanged(true);			
    	}
    }

    /**
     * The counter column shows the row captions. Cells past the end of a shorter row read as a
     * single space, and rows past the list read as an empty string.
     */
    public Object getValueAt(int row, int column) {
    	if(column==COUNTER_COLUMN)
    		if(row==LABEL_ROW)
    			return "Label";
    		else if(row==UNITS_ROW)
    			return "Units";
    		else
    			return " ";
    	else
    	if(row==LABEL_ROW) 
    		return column==INDEX_COLUMN ? "" : (column-2)>=variables.columns.size() ? " ": variables.columns.get(column-2);
    	else if(row==UNITS_ROW) 
    		return column==INDEX_COLUMN ? "" : (column-2)>=units.columns.size() ? " ": units.columns.get(column-2);
    	else {
    		if((row-ROW_BIAS)>=rows.size())
    			return "";
    		TestTableRow ttr=rows.get(row-ROW_BIAS);
    		
    		return (column-1)>=ttr.columns.size() ? " ": ttr.columns.get(column-1);
    	}
    }

    /**
     * The counter column is never editable, and index cells are editable only on data rows.
     */
    public boolean isCellEditable(int row, int column) { return	(column==COUNTER_COLUMN ? false : (column==INDEX_COLUMN && row<ROW_BIAS)?false:true); }

	/**
	 * Pastes whitespace-separated tokens, one table row per line starting at row, overwriting or
	 * appending cells from column onward; lines past the last row are dropped.
	 */
	void	processPasteData(int row,int column,String data) {
		Pattern pattern=Pattern.compile("(?m)^.*$");
		Matcher matcher=pattern.matcher(data);
		boolean		badIndex=false;
		boolean	columnZero=(column==COUNTER_COLUMN);
		
		// Pasting into the counter column drops each line's first token and starts at the index
		// column, e.g. "1 5 7 9" on a data row gives index 5 and cells 7, 9.
		if(columnZero) // auto synch with what indexes expect to insert their data into
			column++;
		
		while(matcher.find() && row<getRowCount()) {
			String	line=matcher.group();
			String	tokens[]=line.split("\\s+");
			
			if(columnZero) {
				String[] t=new String[Math.max(tokens.length-1,0)];
				
				for(int i=0;i<t.length;i++)
					t[i]=tokens[i+1];
				tokens=t;
			}
			
			if(row==LABEL_ROW) {
				variables.addElements(column-2, tokens);
				parent.setHeader(column, variables.columns.get(column-2));
			}
			else if(row==UNITS_ROW)
				units.addElements(column-2, tokens);
			else {
				TestTableRow ttr=rows.get(row-ROW_BIAS);

				ttr.addElements(column-1, tokens);
				// Only a paste that starts at the index column is checked, and a bad index is
				// still stored; it only triggers the warning below.
				if((column-1)==0 && tokens.length>0) { // plain integers for indexes
					try {
						Integer.parseInt(tokens[0]);
					}
					catch(NumberFormatException e) {
						badIndex=true;
					}				
				}
			}
			row++;
		}
		parent.setDataChanged(true);
		// A true result from adjustSizes is reported as blank cells created, and the structure
		// event lets the table pick up a changed column count.
		boolean error=parent.adjustSizes();
        if(error) {
        	this.fireTableStructureChanged();
			CyflexLib.showMessage("Blank Cells Generated", 
					"This operation created some blank cells in the table.\n"
					+ "Be sure to populate them before trying to save your data");
        }
        if(badIndex) {
        	this.fireTableDataChanged();
			CyflexLib.showMessage("Bad Indexes Generated", 
					"This operation created some index cells in the table\n"
					+ "which were invalid.  Please check them.");
        }
		else {
        	this.fireTableDataChanged();				
		}
	}
	
	/**
	 * Builds tab-separated text in the order of the arrays, with rows joined by
	 * CyflexLib.lineSeparator and no trailing separator, e.g. rows {2,3} and columns {1,2} give
	 * "i2\tv2", the separator, then "i3\tv3". Values come from getValueAt, so captions and blanks
	 * are copied as shown.
	 */
	String getCopyString(int rows[],int columns[]) {
		StringBuilder	sb=new StringBuilder(rows.length*columns.length*10);
		
		for(int m=0;m<rows.length;m++) {
			for(int n=0;n<columns.length;n++) {
				sb.append(getValueAt(rows[m],columns[n]));
				if(n<(columns.length-1))
					sb.append("\t");
			}
			if(m<(rows.length-1))
				sb.append(CyflexLib.lineSeparator);
		}
		return sb.toString();
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return String.class;
	}
	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		return null;
	}
	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		// Header caption cells and all counter cells get no context; index cells of data rows fall
		// through to the Expression editor.
		if(rowIndex<ROW_BIAS && columnIndex<2)
			return null;
		if(columnIndex==COUNTER_COLUMN)
			return null;
		if(rowIndex==LABEL_ROW)
			return new EditorContext("Variable");
		if(rowIndex==UNITS_ROW)
			return new EditorContext("Units");
		if(columnIndex==COUNTER_COLUMN)
			return new EditorContext("TableIndex");
		return new EditorContext("Expression");
	}

	/**
	 * Adapts a specfiles Field to a table editor; one field is reused for every cell this editor
	 * edits.
	 */
	private class FieldCellEditor extends AbstractCellEditor implements TableCellEditor {

		Component	component;
		Field field;
		
		public FieldCellEditor(Field field,FieldDefinition fd) {
			super();
			this.field=field;
			field.setFieldDefinition(fd);
			component=field.getComponent();
		}
		
		public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int rowIndex,int colIndex) {
			// Only a selected cell's value is pushed into the field; otherwise the field keeps its
			// previous value.
			if(isSelected)
				field.setValue((String) value);
			return component;
		}
		public Object getCellEditorValue() {
			return field.getValue(); 
		}
		
	}
	private class UnitsFieldCellEditor extends AbstractCellEditor implements TableCellEditor {

		Component	component;
		UnitsField field;
		
		public UnitsFieldCellEditor(UnitsField field,FieldDefinition fd) {
			super();
			this.field=field;
			field.setFieldDefinition(fd);
			component=field.getComponent();
		}
		
		public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int rowIndex,int colIndex) {
			// Clearing the subtype first keeps a column without known units from inheriting the
			// previous column's units restriction.
			field.fieldDefinition.subtype=null;
			if((rowIndex-ROW_BIAS)<variables.columns.size()) {
				String	variable=variables.columns.get(colIndex-2),units=Variables.variableToUnits(variable);

				if(units!=null) 
					field.fieldDefinition.subtype="unitsType:"+Units.unitsToUnitsType(units)+";defaultUnits:"+units;  
			}
			field.revalidate();
			field.setValue(((String) value).toUpperCase());
			return component;
		}
		public Object getCellEditorValue() {
			return field.getValue(); 
		}
		
	}
	private class ExpressionCellEditor extends AbstractCellEditor implements TableCellEditor {

		JTextField	component=new JTextField(15);
		
		public ExpressionCellEditor() {
			super();
			component.setBorder(null);
			component.addMouseListener(new MouseAdapter() {
				public	void mousePressed(MouseEvent e) {
					if(SwingUtilities.isRightMouseButton(e)) {
						// Shifts the point by the text field's offset so that editExpression
						// receives table coordinates.
						e.translatePoint(component.getX(),component.getY());
						parent.editExpression(e);
					}
				}
			});
			component.addMouseMotionListener(new MouseMotionAdapter() {
				public void	mouseDragged(MouseEvent e) {
					// Drags are converted to table coordinates so that a drag from an edited cell
					// acts like one from the table.
					parent.startDrag(SwingUtilities.convertMouseEvent(component,e,parent.table));
				}
			});
			// Without this, the text field would handle ctrl-C/ctrl-V itself and copy only its own
			// text.
			fixCtrlCV(component);
		}
		
		public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int rowIndex,int colIndex) {
			component.setText((String)value);
			return component;
		}
		public Object getCellEditorValue() {
			return component.getText(); 
		}
		
	}
    private void copy() {
    	parent.copy();
    }
    private void paste() {
    	parent.paste();
    }
    
    // route ctrl-C / ctrl-V of the component to the table's copy and paste
    void fixCtrlCV(JComponent	component) {
    	InputMap	mapIn=component.getInputMap();
    	KeyStroke ctrlV = KeyStroke.getKeyStroke("ctrl pressed V");
    	KeyStroke ctrlC = KeyStroke.getKeyStroke("ctrl pressed C");
        // allKeys also lists keys bound in parent maps, so a look-and-feel binding is found here
        // and the put below shadows it; a key is rebound only if it is already bound.
        for (KeyStroke ks:mapIn.allKeys())
        	if (ks.equals(ctrlV)) {
        		updateKeyAction(ks,"MyPaste",component,mapIn,new AbstractAction("MyPaste") {
        			public void actionPerformed(ActionEvent actionEvent) {
        				paste();
        			}
        		});
        	}
        	else if (ks.equals(ctrlC)) {
        		updateKeyAction(ks,"MyCopy",component,mapIn,new AbstractAction("MyCopy") {
        			public void actionPerformed(ActionEvent actionEvent) {
        				copy();
        			}
        		});
        	}
    }
    private void updateKeyAction(KeyStroke ks,String actionName,JComponent component,InputMap mapIn,AbstractAction action) {
		// Removes any local binding, then maps the keystroke to the action name that the
		// component's ActionMap resolves to the new action.
		mapIn.remove(ks);
		mapIn.put(ks,actionName);
		ActionMap	map=component.getActionMap();
		map.put(actionName,action);
    }
}
