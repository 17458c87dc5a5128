/*
 * Builds the editor panel for a quick value display: the user moves variables from a table of
 * available variables into an ordered Selected Variables list, by the arrow button or by dragging,
 * and sets format, sets across, font and font size. The list model is the shared state; the
 * assign, blank, drop and delete actions and readFile change it, and writeFile turns it plus the
 * settings into an operator_display XML page that readFile parses back. Preview and Display write
 * the spec to a file, point the first launchItem of a launcher XML at that file and run the launch
 * action. getPanel must run before any other method, since it creates every widget and the model
 * that the others use.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.cui.CUILib;
import com.sytaria.cyflex.cui.Mediator;
import com.sytaria.cyflex.cui.OperatorInterfaceAction;
import com.sytaria.cyflex.cui.display.DisplayVariableData;
import com.sytaria.cyflex.cui.display.DisplayVariableDialog;
import com.sytaria.cyflex.cui.display.ValueDisplayFactory;
import com.sytaria.cyflex.specfiles.ComponentInputVerifier;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.StringsValidator;
import com.sytaria.cyflex.specfiles.ValidatorFactory;
import com.sytaria.cyflex.specfiles.VariableGrid;
import com.sytaria.cyflex.specfiles.VariableTableDialog;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.IterableTransferHandler;
import com.sytaria.cyflex.utilities.ReorderableJList;
import com.sytaria.cyflex.utilities.Validator;
import com.sytaria.cyflex.utilities.VariableInfo;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QuickDisplayComponent extends SpecComponent {
	/**
	 * The little button allows free-form drags to create blank strings.
	 */
	class DraggableButton extends JButton implements DragGestureListener,
			DragSourceListener {
		/**
		 * Source for the drag gestures recognised on this button; the recognizer created in the
		 * constructor reports to this button, with copy as the only allowed action.
		 */
		DragSource dragSource = new DragSource();

		DraggableButton(String label) {
			super(label);
			dragSource.createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY, this);
		}

		/**
		 * Each drag carries a one-item list holding the string "blank", which the
		 * selected-variables list's drop handler turns into a blank entry at the drop point.
		 */
		public void dragGestureRecognized(DragGestureEvent dge) {
			ArrayList<String> list = new ArrayList<String>();
			list.add("blank");
			Transferable transferable = new IterableTransferHandler.IterableTransferable(
					list);
			dragSource.startDrag(dge, Cursor.getDefaultCursor(), transferable,
					this);
		}

		/**
		 * The remaining DragSourceListener callbacks have nothing to do, since the drop side
		 * handles the insertion.
		 */
		public void dragDropEnd(DragSourceDropEvent dsde) {
		}

		public void dragEnter(DragSourceDragEvent dsde) {
		}

		public void dragExit(DragSourceEvent dse) {
		}

		public void dragOver(DragSourceDragEvent dsde) {
		}

		public void dropActionChanged(DragSourceDragEvent dsde) {
		}
	}

	/**
	 * This list accepts drops.
	 */
	class DropableReorderableJList extends ReorderableJList {
		/**
		 * Accepts drags that carry the iterable flavor, as from the variable table or the Blank
		 * button; any other drag goes to the inherited reorder handling.
		 */
		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			if (dtde.isDataFlavorSupported(IterableTransferHandler.flavor)) {
				dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			} else {
				super.dragEnter(dtde);
			}
		}

		public void drop(DropTargetDropEvent dtde) {
			if (dtde.isDataFlavorSupported(IterableTransferHandler.flavor)) {
				// An empty list has no cell under the pointer, so drops into it start at index 0;
				// otherwise the items go before the cell at the drop point.
				int index = getModel().getSize() == 0 ? 0 : locationToIndex(dtde.getLocation());
				// A drop with no cell under it is refused and reported as failed.
				if (index == -1) {
					dtde.rejectDrop();
					dtde.dropComplete(false);
					return;
				}

				@SuppressWarnings("unchecked")
				DefaultListModel<DisplayVariableData> model = (DefaultListModel<DisplayVariableData>) (getModel());
				try {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					@SuppressWarnings("unchecked")
					Iterable<Object> iterable = (Iterable<Object>) dtde
							.getTransferable().getTransferData(
									IterableTransferHandler.flavor);
					// The index advances per item so dropped items keep their order: dropping two
					// items at index 3 puts them at 3 and 4 and moves the old item 3 to 5. Items
					// that are neither a String nor a VariableInfo are skipped.
					for (Object object : iterable) {
						if (object instanceof String) {
							String vname = (String) object;
							model.add(index++, createDisplayVariableData(vname));
						} else if (object instanceof VariableInfo) {
							VariableInfo varInfo = (VariableInfo) object;
							model.add(index++,
									createDisplayVariableData(varInfo));
						}
					}
					// Clears the inherited drag-tracking state so that no drop marker stays
					// painted.
					dropTargetCell = null;
					draggedIndex = -1;
					repaint();
				} catch (Exception ex) {
					System.out.println(ex);
					dtde.rejectDrop();
				}
				dtde.dropComplete(true);
			} else {
				super.drop(dtde);
			}
		}
	}

	/**
	 * Entries of the Selected Variables list, in display order; shared by the drop handler, the
	 * buttons, readFile and writeFile.
	 */
	DefaultListModel<DisplayVariableData> model;

	FieldDefinition fontFieldDefinition;

	JComponent fontField;

	FieldDefinition fontSizeFieldDefinition;

	JComponent fontSizeField;

	/**
	 * Label and action command of the third launch button; because it starts with "Display",
	 * displayAction treats it like Display for the save prompt and for closing the window.
	 */
	private static final String DISPLAY_SEPARATE = "Display as separate task";

	public void populateGUI() {

	}

	JComboBox<String> formatCombo;

	JList list;

	JTextField setsAcross;

	/**
	 * Table of available variables; its multi-row selection feeds assignAction and its drags feed
	 * the list's drop handler.
	 */
	VariableTableDialog variableDialog;

	/**
	 * Creates every widget and the list model; the action handlers, readFile and writeFile all use
	 * these fields, so this must run first.
	 */
	public JPanel getPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		Box box = Box.createHorizontalBox();
		panel.add(box);
		JLabel label = new JLabel("Format: ");
		box.add(label);
		formatCombo = new JComboBox<String>(ValueDisplayFactory.styleList);
		formatCombo
				.setToolTipText("Select how the variable, value and units should be displayed.");
		box.add(formatCombo);
		box.add(Box.createHorizontalGlue());
		box = Box.createHorizontalBox();
		panel.add(box);
		label = new JLabel("Sets across: ");
		box.add(label);
		setsAcross = new JTextField(4);
		setsAcross
				.setToolTipText("How many variables / columns across should be displayed.");
		setsAcross.setMaximumSize(setsAcross.getPreferredSize());
		setsAcross.setInputVerifier(new ComponentInputVerifier(setsAcross,
				ValidatorFactory.getPositiveIntegerValidator(), setsAcross));
		box.add(setsAcross);
		// Sets across starts at 1, and the input verifier only lets positive integers leave the
		// field.
		setsAcross.setText("1");

		// The font field is validated against the names of the font families installed locally.
		Validator stringsValidator = new StringsValidator(false,
				GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getAvailableFontFamilyNames());
		fontFieldDefinition = new FieldDefinition("Font", "Monospaced", true,
				15, 2, stringsValidator,
				"Enter a value for the font");
		box.add(CyflexLib.createHorizontalArea(15));
		box.add(new JLabel("Font: "));
		fontField = VariableGrid.createFieldComponent(fontFieldDefinition, 0,
				mediator);
		box.add(fontField);
		fontField
				.setToolTipText("Select the font for the display.");
		VariableGrid.setFieldValue(fontField, fontFieldDefinition, "Monospaced");

		fontSizeFieldDefinition = new FieldDefinition("Font size", "15", true, 5,
				0, ValidatorFactory
						.getPositiveIntegerValidator(),
				"Enter a value for the font size");
		box.add(CyflexLib.createHorizontalArea(15));
		box.add(new JLabel("Font size: "));
		fontSizeField = VariableGrid.createFieldComponent(
				fontSizeFieldDefinition, 0, mediator);
		box.add(fontSizeField);
		fontSizeField
				.setToolTipText("Select the font size for the display");

		box.add(Box.createHorizontalGlue());
		VariableGrid.setFieldValue(fontSizeField, fontSizeFieldDefinition, "15");

		box = Box.createHorizontalBox();
		panel.add(box);
		label = new JLabel("Available Variables");
		box.add(label);
		box.add(Box.createHorizontalGlue());

		// Box for the variable selection list and the buttons.
		Box variableBox = Box.createHorizontalBox();
		panel.add(variableBox);
		variableDialog = new VariableTableDialog.Builder().setTitle(
				"Select Variables").setVisibleRows(12).setDragable(true)
				.setSingleSelection(false).build();
		variableBox.add(variableDialog.getPanel());

		JTable table = variableDialog.getTable();
		// Hides three columns of the variable table; the header popup installed below lets the
		// user choose which columns are shown.
		TableColumnChooser.hideColumns(table, new int[] { 2, 3, 4 });
		TableColumnChooserPopupMenuCustomizer customizer = new TableColumnChooserPopupMenuCustomizer();
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(
				table);
		installer.addTableHeaderPopupMenuCustomizer(customizer);

		variableBox.add(CyflexLib.createHorizontalArea(10));

		box = Box.createVerticalBox();
		variableBox.add(box);
		box.add(Box.createVerticalGlue());

		JButton assignButton = new JButton("->");
		box.add(assignButton);
		assignButton
				.setToolTipText("Append selected Available Variables into the Selected Variables.");
		assignButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				assignAction();
			}
		});

		box.add(Box.createRigidArea(new Dimension(0, 15)));

		assignButton = new DraggableButton("Blank ->");
		box.add(assignButton);
		assignButton
				.setToolTipText("Click to append a blank to the Selected Variables or drag to anywhere in the list.");
		assignButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				blankAssignAction();
			}
		});

		box.add(Box.createVerticalGlue());

		variableBox.add(CyflexLib.createHorizontalArea(10));

		list = new DropableReorderableJList();
		list.setVisibleRowCount(15);
		model = new DefaultListModel<DisplayVariableData>();
		list.setModel(model);
		// The prototype value fixes the cell width and height from an 18-character string instead
		// of measuring every entry.
		list.setPrototypeCellValue("MMMMMMMMMMMMMMMMMM");

		box = Box.createVerticalBox();
		variableBox.add(box);
		label = new JLabel("Selected Variables");
		box.add(label);
		JScrollPane scroller = new JScrollPane(list);
		box.add(scroller);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// A double-click edits the entry under the pointer.
				if (event.getClickCount() == 2) {
					propertiesAction(list.locationToIndex(event.getPoint()));
				} 
			}
		});

		JButton deleteButton = new JButton("Delete Selections");
		box.add(deleteButton);
		deleteButton
				.setToolTipText("Delete all selected items in this list.");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				deleteAction();
			}
		});

		panel.add(CyflexLib.createVerticalArea(15));
		box = Box.createHorizontalBox();
		JButton button;
		panel.add(box);
		box.add(Box.createHorizontalGlue());


		button = new JButton("Preview");
		box.add(button);
		button
				.setToolTipText("See the display resulting from your settings.");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				displayAction("Preview");
			}
		});
		
		box.add(Box.createHorizontalGlue());
		box.add(CyflexLib.createVerticalArea(15));

		button = new JButton("Display");
		box.add(button);
		button
				.setToolTipText("Produce your display and exit this editor.");
		box.add(Box.createHorizontalGlue());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				displayAction("Display");
			}
		});
		
		box.add(Box.createHorizontalGlue());
		// The separate-task button only appears for an internal mediator, because an external one
		// always launches in a new window anyway.
		if (!mediator.isExternal()) {
			box.add(CyflexLib.createVerticalArea(15));

			button = new JButton(DISPLAY_SEPARATE);
			box.add(button);
			box.add(Box.createHorizontalGlue());
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					displayAction(DISPLAY_SEPARATE);
				}
			});

			box.add(Box.createHorizontalGlue());
		}
		return panel;
	}

	/**
	 * Opens a DisplayVariableDialog for the entry at index, placed relative to the list.
	 */
	private void propertiesAction(int index) {
		// An empty list has no item under the mouse.
		if (index < 0) {
			return;
		}
		DisplayVariableData displayVariableData = model.getElementAt(index);
		DisplayVariableDialog displayVariableDialog = new DisplayVariableDialog(
				(Mediator) mediator, displayVariableData, null);
		CyflexLib.positionDialog(displayVariableDialog, list);
		displayVariableDialog.setVisible(true);
	}

	/**
	 * Return the selected indices
	 * 
	 * @return null or a non-empty array if anything is in the selected list to
	 *         act upon.
	 */
	private int[] getIndices() {
		// Get the list and insure that there is a selection
		int[] indices = list.getSelectedIndices();
		if (indices == null || indices.length == 0) {
			CyflexLib
					.showMessage("No Selections",
							"Please select one or more variables\nfrom 'Selected Variables' and try again.");
			return null;
		}
		return indices;
	}

	/**
	 * Serves Preview, Display and the separate-task button: it writes the current spec to a file,
	 * points the launcher's first launchItem at it and performs the launch; the two Display
	 * commands also close this editor afterwards.
	 */
	private void displayAction(String actionCommand) {
		if (model.getSize() == 0) {
			CyflexLib.showMessage("No Variables",
					"Please select some variables first.");
			return;
		}

		// Only commands starting with "Display" prompt, so Preview never asks; Cancel aborts, Yes
		// saves through the standard menu, and No continues without saving.
		if (actionCommand.startsWith("Display")
				&& !specFile.getFileSaved()) {
			int response = JOptionPane
					.showConfirmDialog(list,
							"Do you want to save your data to a\nfile before exiting this editor?",
							"Save File?", JOptionPane.YES_NO_CANCEL_OPTION);
			if (response == JOptionPane.CANCEL_OPTION) {
				return;
			} else if (response == JOptionPane.YES_OPTION) {
				specFile.getStandardMenu().actionPerformed(
						new ActionEvent(this, 0, "Save"));
			}
		}
		// The launcher XML is found under the specfilegui path and validated against the
		// ActionGroup schema; a failure is only printed to the console.
		File launcherFile = new File(mediator.getFindCyflexFile().getFile(
				"specfilegui"),
				"xmlfiles/cui/quick_display_internal.xml");
		Document launcherDocument = CUILib.getXMLHelper().getDocument(
				launcherFile.getAbsolutePath(), "cui/ActionGroup.xsd");
		if (launcherDocument == null) {
			System.out.println("Error reading launcher file:\n"
					+ CUILib.getXMLHelper().getErrors());
			return;
		}
		Element launchItem = (Element) CyflexLib.pathToNode(
				"//launchItem[1]", launcherDocument);

		File file = specFile.getFileName();
		String filename;
		try {
			// With no file name yet, the spec goes to a new temporary file; otherwise the named
			// file itself is overwritten with the current state.
			filename = (file == null) ? File.createTempFile("quick_display_",
					".xml").getAbsolutePath() : file.getAbsolutePath();
		} catch (IOException e) {
			CyflexLib
					.showMessage(
							"Unable To Create Temp File",
							"There was an I/O error trying to create a temporary\nfile for holding display information.\n"
									+ e);

			return;
		}
		try {
			PrintWriter outFile = new PrintWriter(new FileWriter(filename));
			specFile.writeFile(outFile);
			outFile.close();
		} catch (IOException e) {
			CyflexLib.showMessage("I/O Error", "I/O Error in saving file: " + e);
			e.printStackTrace();
			return;
		}

		// The launch item's text becomes the path of the file just written.
		launchItem.setTextContent(filename);

		// The action gets a new Mediator built from this editor's mediator.
		Mediator localMediator = new Mediator((Mediator) mediator);
		OperatorInterfaceAction action = new OperatorInterfaceAction(
				launchItem, localMediator);

		String launchCommand;
		// An external mediator always opens a new window; otherwise only the separate-task command
		// does. The second performAction argument is true exactly when a temporary file was used.
		if (mediator.isExternal()) {
			launchCommand = "Launch in new window";
		} else {
			launchCommand = (actionCommand.equals(DISPLAY_SEPARATE)) ? "Launch in new window"
					: "Launch";
		}
		action.performAction(launchCommand, specFile.getFileName() == null);
		// Both Display commands close the editor window after launching, while Preview leaves it
		// open.
		if (actionCommand.startsWith("Display")) {
			mediator.getWindow().dispose();
		}
	}

	/**
	 * getSelectedIndices returns ascending indices, so removing from the end keeps the earlier
	 * ones valid: with {1, 3} selected, item 3 goes first and then item 1, whereas front to back
	 * would remove the old item 4 instead of 3.
	 */
	private void deleteAction() {
		int[] indices = getIndices();
		if (indices == null) {
			return;
		}
		for (int i = indices.length - 1; i >= 0; i--) {
			model.remove(indices[i]);
		}
	}

	/**
	 * Appends a placeholder entry named "blank", the same value the Blank button's drag carries,
	 * and marks the spec unsaved.
	 */
	private void blankAssignAction() {
		addElement("blank");
		specFile.setFileSaved(false);
	}

	private void addElement(String name) {
		model.addElement(createDisplayVariableData(name));
	}

	private void addElement(VariableInfo info) {
		model.addElement(createDisplayVariableData(info));
	}

	/**
	 * Variable name and display name both start as the given name; readFile may then override the
	 * display name.
	 */
	private DisplayVariableData createDisplayVariableData(String name) {
		DisplayVariableData displayVariableData = new DisplayVariableData();
		displayVariableData.setVariableName(name);
		displayVariableData.setDisplayName(name);
		return displayVariableData;
	}

	/**
	 * Adds the variable's units to the entry built from its name.
	 */
	private DisplayVariableData createDisplayVariableData(VariableInfo info) {
		DisplayVariableData displayVariableData = createDisplayVariableData(info.variableName);
		displayVariableData.setUnits(info.units);
		return displayVariableData;
	}

	/**
	 * Appends every selected available variable to the end of the list, then clears the table
	 * selection and marks the spec unsaved.
	 */
	private void assignAction() {
		VariableInfo[] selections = variableDialog.getSelectedVariables();
		if (selections == null) {
			CyflexLib
					.showMessage("No Selections",
							"Please select one or more variables\nfrom 'Selcted Variables' and try again.");
			return;
		}

		for (VariableInfo info : selections) {
			addElement(info);
		}

		variableDialog.getTable().clearSelection();
		specFile.setFileSaved(false);
	}

	/**
	 * Parses the spec file by its name against the operator interface schema instead of reading
	 * from inFile, then restores the settings from the first value_grid and rebuilds the list from
	 * its variable elements.
	 */
	public void readFile(BufferedReader inFile) {
		String filename = specFile.getFilename();
		Document document = CUILib.getXMLHelper().getDocument(filename,
				"cui/operator_interface.xsd");
		inFile.lines().count(); // read by name above; leave no tail for the spec-file reader
		Element element = (Element) CyflexLib.pathToNode(
				"//value_grid[1]", document);
		// Without a value_grid nothing is changed, including the current list.
		if (element == null) {
			// A problem.
			return;
		}
		setsAcross.setText(element.getAttribute("setsAcross"));
		formatCombo.setSelectedItem(element.getAttribute("style"));
		VariableGrid.setFieldValue(fontField, fontFieldDefinition, element.getAttribute("font"));
		VariableGrid.setFieldValue(fontSizeField, fontSizeFieldDefinition, element.getAttribute("fontSize"));

		NodeList variableList = CyflexLib.pathToNodeList("//variable",
				element);
		if (variableList == null) {
			// A problem.
			return;
		}

		// The list is cleared only once a variable list was found; each entry gets its name and,
		// when present, a separate displayName.
		model.clear();
		for (int i = 0; i < variableList.getLength(); i++) {
			element = (Element) variableList.item(i);
			DisplayVariableData displayVariableData = createDisplayVariableData(element
					.getAttribute("name"));
			if (element.hasAttribute("displayName"))
				displayVariableData.setDisplayName(element.getAttribute("displayName"));
			model.addElement(displayVariableData);
		}
	}

	/**
	 * Writes the operator_display page that readFile reads back: one value_grid carrying the
	 * current settings at position 0,0, then one saved element per list entry in list order.
	 */
	public void writeFile(PrintWriter outFile) {
		outFile.println("<operator_display>");
		outFile.println("   <display_page>");
		StringBuilder builder = new StringBuilder(100);
		// The format is written as the text of the selected combo item, and readFile reselects it
		// by that text.
		int style = formatCombo.getSelectedIndex();
		builder.append("      <value_grid setsAcross=\"");
		builder.append(setsAcross.getText());
		builder.append("\" style=\"");
		builder.append(formatCombo.getItemAt(style));
		builder.append("\" font=\"");
		builder.append(VariableGrid.getFieldValue(fontFieldDefinition, fontField));
		builder.append("\" fontSize=\"");
		builder.append(VariableGrid.getFieldValue(fontSizeFieldDefinition, fontSizeField));
		builder.append("\" x=\"0\" y=\"0\" >");
		outFile.println(builder.toString());
		for (int i = 0; i < model.getSize(); i++) {
			model.getElementAt(i).save(outFile, "         ");
		}
		outFile.println("      </value_grid>");
		outFile.println("   </display_page>");
		outFile.println("</operator_display>");
	}
}
