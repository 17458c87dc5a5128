package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.DoubleRangeValidator;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JPanel;

/**
 * This component is used in the processing of controller spec files to support
 * a list of output channel definitions (AO, CO, RV and DO), each written with a
 * specific line format.
 * 	
 * @see ListSpecComponent
 */
public class CtrlOutputChannelSpecComponent extends ListSpecComponent {
	/**
	 * All of the fields allowed for a single output channel entry
	 */
	enum Field {
		/**
		 * Ordinals index both the fields array and ListItem.inputValues: OUTPUT_CHANNEL is 0,
		 * CHANNEL_NUMBER to ENABLE_LABEL are 1 to 11, and END_OF_LIST is 12. The visibility rows
		 * and startEnd ranges assume exactly this order.
		 */
		OUTPUT_CHANNEL,
		CHANNEL_NUMBER,
		ZERO_VALUE,
		SPAN_VALUE,
		FILTER_CONSTANT,
		TARGET_LABEL,
		BIAS,
		GAIN,
		FILTER_CONSTANT_2,
		PWM_LABEL,
		BASE_PERIOD,
		ENABLE_LABEL,
		END_OF_LIST
	}

	/**
	 * The visibility for each channel by each of the output channel types.<br>
	 * The columns are AO, CO, RV, DO and then Dummy
	 */
	private static final boolean[][] visibility = {
			{ true, true,  false, false, false},
			{ true, true,  false, false, false},
			{ true, true,  false, false, false},
			{ true, true,  false, false, false},
			{false,false,   true, false, false},
			{false,false,   true, false, false},
			{false,false,   true, false, false},
			{false,false,   true, false, false},
			{false,false,  false,  true, false},
			{false,false,  false,  true, false},
			{false,false,  false,  true, false}
	};
	
	/**
	 * The starting field and ending field for each of the output channel types
	 * first value is start and second value is end<br>
	 * the columns are AO, CO, RV and DO
	 */
	private static final int[][] startEnd = {
			{1, 4},
			{1, 4},
			{5, 8},
			{9, 11}
	};
	
	/**
	 * The comma separated list of field formats for each of the channel types
	 */
	private static final String[] typeFormats = {
			"L4,L11,L14,L14,L15",
			"L4,L11,L14,L14,L15",
			"L4,L20,L10,L10,L10",
			"L4,L15,L25,L25"
	};
	
	/**
	 * Rows follow the getTypeIndex order: AO, CO, RV, DO.
	 */
	private static final String[] headings = {
		"AO  <channel>   <zero_value>   <span_value>   <filter_constant>",
		"CO  <channel>   <zero_value>   <span_value>   <filter_constant>",
		"RV  <target label>       <bias>     <gain>   <filter constant>",
		"DO  <PWM label>     <base period>             <enable label>"
	};
	
	/**
	 * Create an instance of this component
	 * 
	 * @param fields is the list of field definitions to be used for the component
	 */
	public CtrlOutputChannelSpecComponent(FieldDefinition[] fields) {
		super(fields);
	}
	
	/**
	 * Get the panel for this component.
	 */
	public JPanel getPanel() {		
		JPanel panel = super.getPanel();
		
		// Shows the AO/CO field set before any selection event arrives.
		outputTypeSelected("AO");
		// The action command is used as the type string, so anything other than AO, CO, RV or DO
		// hides every type field.
		fields[Field.OUTPUT_CHANNEL.ordinal()].field.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				outputTypeSelected(e.getActionCommand());
			}
		});
		
		// Set the validators
		fields[Field.FILTER_CONSTANT.ordinal()].validator = new DoubleRangeValidator(0.0,1.0);
		// These validators are consulted only when the field definition has no field of its own;
		// see validateField.
		fields[Field.FILTER_CONSTANT_2.ordinal()].validator = new DoubleRangeValidator(0.0,1.0);
		
		return panel;
	}
	
	/**
	 * Handler for the display when a new output type is selected.
	 * 
	 * @param type is the selected output type.
	 */
	private void outputTypeSelected(String type) {
		// Starts at CHANNEL_NUMBER, so the type selector stays visible. Visibility row j-1 belongs
		// to field j, so row 0 is field 1.
		for(int j=Field.CHANNEL_NUMBER.ordinal(); j<Field.END_OF_LIST.ordinal(); j++)
			vg.getFullComponent(j).setVisible(visibility[j-1][getTypeIndex(type)]);
	}
	
	/**
	 * Get the type index.
	 * 
	 * @param type is the output channel type
	 * @return 0 to 3 for AO, CO, RV and DO, or 4 for an unknown type
	 */
	private int getTypeIndex(String type) {
		// The match is exact and case-sensitive, so callers upper-case the type first.
		switch(type) {
			case "AO":
				return 0;
				
			case "CO":
				return 1;
				
			case "RV":
				return 2;
				
			case "DO":
				return 3;
		}
		
		// Index 4 selects the all-false Dummy column of visibility. It is also at least
		// typeFormats.length, which callers treat as an invalid type.
		return 4;
	}
	
	/**
	 * Handler that gets called when an element in the list is selected.
	 */
	public boolean itemSelected(int index) {
		if(!super.itemSelected(index))
			return false;
		
		// Restores the field set that matches the stored item's type.
		outputTypeSelected(
				values.elementAt(index).inputValues[Field.OUTPUT_CHANNEL.ordinal()]);
		
		return true;
	}
	
	/**
	 * When you prepare to edit a new entry, hide all of the
	 * type dependent fields.
	 */
	@Override
	public boolean itemNew() {
		if(!super.itemNew())
			return false;
		
		// An empty type maps to index 4, which hides all type fields.
		outputTypeSelected("");
		
		return true;
	}
	
	/**
	 * When saving back an entry, validate first and only save it if
	 * validated.
	 */
	@Override
	public boolean itemSave(int index) {
		// Get the current data
		ListItem listItem = vg.getListItemValues();
		
		// Validate
		StringBuilder sb = new StringBuilder();
		// Errors are appended to sb, so a non-empty buffer means the item must not be saved.
		validateItem(listItem, sb);
		if(sb.length() > 0) {
			CyflexLib.showMessage(
					"Invalid Data", 
					"The data entered is invalid:\n" + sb.toString(), 
					mediator.getWindow().getContainer());
			return false;
		}
		
		//Then save
		return super.itemSave(index);
	}
	
	/**
	 * Read a file containing a list of entries for this component.  Remove any existing
	 * entries in the list.
	 * 
	 * @param inFile is the file containing the list of entries for the list
	 */
	public void readFile(BufferedReader inFile) {
		// Existing entries are dropped first. If an IOException occurs, the entries read before it
		// are kept.
		values.clear();
		
		// Read in each line and parse it and add it
		try {
			String line = inFile.readLine();
			while(line != null) {
				ListItem listItem = parseLine(line);
				// Lines with an unknown type, including blank lines, give null and are skipped.
				if(listItem != null) values.add(listItem);
				line = inFile.readLine();
			}
		} catch(IOException e) {}
	}
	
	/**
	 * Write the values for this component to the file.
	 * 
	 * @param outFile is the file to write to
	 */
	public void writeFile(PrintWriter outFile) {
		for(ListItem listItem : values) {
			writeItem(outFile, listItem);
		}
	}
	
	/**
	 * This writes out a single line of the item
	 * @param outFile the file to write to
	 * @param listItem the list item to write
	 */
	private void writeItem(PrintWriter outFile, ListItem listItem) {
		// Pick out the row handling information based on the type
		String channelType = listItem.inputValues[Field.OUTPUT_CHANNEL.ordinal()];
		int index = getTypeIndex(channelType);
		
		// Invalid channel type
		if(index >= typeFormats.length) {
			System.err.println("Invalid channel type: " + channelType);
			return;
		}
		
		// Create an array to write out
		String[] outputStrings = new String[startEnd[index][1] - startEnd[index][0] + 2];
		// Slot 0 holds the type and the rest hold the type's field range. The size is end - start
		// + 2: RV gives 8-5+2 = 5 and DO gives 11-9+2 = 4, matching the number of entries in
		// typeFormats.
		outputStrings[0] = channelType;
		int j=1;
		for(int i=startEnd[index][0]; i<=startEnd[index][1]; i++,j++) {
			outputStrings[j] = listItem.inputValues[i];
		}
				
		// Get formatting and heading
		String lineHeading = headings[index];
		// formats is the state formatValues reads, so it must be set for this type before each
		// line is written.
		formats = typeFormats[index].split(",");
		
		// Write the data
		formatValues(listItem.enabled, outputStrings, outFile, false);
	}
	
	/**
	 * Parse a single line of the input file.
	 * 
	 * @param line is a line of the input file
	 * @return the parsed item created from the input line
	 */
	private ListItem parseLine(String line) {
		// A leading "#~" marks a disabled entry. The marker is removed and the rest is parsed as
		// normal.
		boolean enabled = !line.trim().startsWith("#~");
		// Tokens are separated by runs of spaces only. A blank line splits to a single empty
		// token, which is then rejected as an invalid type.
		String[] v = line.trim().replaceFirst("^#~", "").trim().split(" +");
		String channelType = v[0].toUpperCase();
		
		int index = getTypeIndex(channelType);
		
		// Invalid channel type
		if(index >= typeFormats.length) {
			System.err.println("Invalid input line: " + line);
			return null;
		}
		
		// Get the list item and fill in the entries
		ListItem listItem = newListItem();
		listItem.enabled = enabled;
		listItem.inputValues[Field.OUTPUT_CHANNEL.ordinal()] = channelType;
		int j=1;
		// On a short line the remaining fields keep their newListItem defaults. Extra tokens are
		// ignored.
		for(int i=startEnd[index][0]; i<=startEnd[index][1] && j<v.length; i++,j++)
			listItem.inputValues[i] = v[j];
		
		return listItem;
	}
	
	// Validation
	
	/**
	 * Validates all of the entries in the list.
	 * 
	 * @return null if all entries are valid, otherwise the error messages
	 */
	public String completeValidation() {
		StringBuilder sb = new StringBuilder();
		
		for(ListItem listItem : values) {
			validateItem(listItem, sb);
		}
		
		return sb.length()==0 ? null : sb.toString();
	}
	
	/**
	 * This validates an entire row of input data.
	 * @param listItem the input data to validate
	 * @param sb the buffer to use for error messages
	 */
	private void validateItem(ListItem listItem, StringBuilder sb) {
		// Trimmed and upper-cased so the lookup matches regardless of case.
		String channelType = listItem.inputValues[Field.OUTPUT_CHANNEL.ordinal()].trim().toUpperCase();
		int index = getTypeIndex(channelType);
		
		// Invalid channel type
		if(index >= typeFormats.length) {
			if(sb.length()>0) sb.append("\n");
			sb.append("Invalid channel type: " + channelType);
			return;
		}
		
		// Each field has to have a value for this channel type
		for(int i=startEnd[index][0]; i<=startEnd[index][1]; i++)
			validateField(i, listItem.inputValues[i], sb, channelType);
	}
	
	/**
	 * This does a validation of an individual field
	 * @param fieldIndex the index of the field to be validated
	 * @param fieldValue the value of the field
	 * @param sb the buffer to use for error messages
	 * @param channelType the channel type being validated
	 */
	private void validateField(int fieldIndex, String fieldValue, StringBuilder sb, String channelType) {
		FieldDefinition fd = fields[fieldIndex];
		// An empty value is reported and no further checks are made on it.
		if(fieldValue==null || fieldValue.trim().isEmpty()) {
			if(sb.length()>0) sb.append("\n");
			sb.append("For channel type ").append(channelType).append(" field ").
				append(fd.label).append(" must have a value.");
			return;
		}
		
		// When the definition has a field, its check replaces the validator, and the validator is
		// never consulted.
		if(fd.field!=null) {
			if(!fd.field.valid(fieldValue)) {
				sb.append("\nField '").append(fd.label).append("' invalid: ").
					append(fd.field.getMessage());
			}

			return;
		}

		if(fd.validator!=null) {
			if(!fd.validator.valid(fieldValue)) {
				sb.append("\nField ").append(fd.label).append(" invalid: ").
					append(fd.validator.getMessage());
			}
			
			return;
		}
	}
}
