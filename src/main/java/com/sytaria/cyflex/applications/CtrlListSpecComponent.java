/*
 * Reads and writes a list of control loops stored in keyword form. Each loop is a run of keyword
 * lines, each followed by a data line, and ends with a "$" line; a leading "#~" marks a disabled
 * loop. readFile maps each keyword through the keywords table onto a contiguous range of one
 * 38-value ListItem, keeps the comments found before and after each keyword for each loop, and
 * validates the item. writeFile walks the same table in order to write the keywords again, reusing
 * those comments through the loop's position in loopsRead. The output-channel keyword alone spans
 * several data lines, which are joined into one field edited through CtrlOutputChannelField.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SimpleTokenizer;
import com.sytaria.cyflex.utilities.Validator;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CtrlListSpecComponent extends ListSpecComponent {

	/**
	 * One constant per value slot of a loop's ListItem; index equals the ordinal, so
	 * inputValues[], fields[] and validator[] share these positions, and END_OF_LIST (38) is the
	 * slot count rather than a field.
	 */
	public static enum FieldIndex {
		LABEL_ROOT,
		COMMAND_OUTPUT_UNITS,
		INTERVAL,
		OPEN_LOOP_RAMP_RATE,
		CONTROLLED_LABEL,
		CLOSED_LOOP_RAMP_RATE,
		ERROR_TERM_TOLERANCE,
		PROPORTIONAL_GAIN,
		INTEGRAL_GAIN,
		DERIVATIVE_GAIN,
		OUTPUT_CHANNEL,
		TR_VARIABLE_OPTIONS,
		RF_VARIABLE_OPTIONS,
		ER_VARIABLE_OPTIONS,
		CM_VARIABLE_OPTIONS,
		PT_VARIABLE_OPTIONS,
		IT_VARIABLE_OPTIONS,
		DT_VARIABLE_OPTIONS,
		FF_VARIABLE_OPTIONS,
		OL_VARIABLE_OPTIONS,
		TL_VARIABLE_OPTIONS,
		FA_VARIABLE_OPTIONS,
		COMMAND_LOWER_BOUND,
		COMMAND_UPPER_BOUND,
		INTEGRAL_TERM_LOWER_BOUND,
		INTEGRAL_TERM_UPPER_BOUND,
		TARGET_LOWER_BOUNDS,
		TARGET_UPPER_BOUNDS,
		HYSTERESIS,
		COMMAND_MAP_FILE,
		ERROR_SCALING_VARIABLE,
		FEED_FORWARD_VARIABLE,
		FEED_FORWARD_INITIAL_STATE,
		FEED_FORWARD_GAIN,
		LOCAL_COMMAND_LABEL,
		REMOTE_SENSE_LOGICAL_VARIABLE,
		INITIAL_MODE,
		INITIAL_SET_POINT,
		END_OF_LIST;
		
		public final int index;
		FieldIndex() {
			index = ordinal();
		}
	}
	/**
	 * Ties a keyword to the inclusive field range its data line fills, plus the heading and
	 * comma-separated formats used when writing; formatted entries carry one format per field,
	 * e.g. 4 formats for fields 0..3.
	 */
	static class CtrlKeyword {
		public String keyword;
		public FieldIndex startIndex;
		public FieldIndex endIndex;
		public String lineHeading;
		public String formatting;
		
		public CtrlKeyword(String keyword, FieldIndex startIndex, FieldIndex endIndex, String lineHeading) {
			this(keyword, startIndex, endIndex, lineHeading, null);
		}
		public CtrlKeyword(String keyword, FieldIndex startIndex, FieldIndex endIndex, String lineHeading, String formatting) {
			this.keyword = keyword;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.lineHeading = lineHeading;
			this.formatting = formatting;
		}
		
		public ListItem createListItem(ListItem mainItem) {
			final int start = startIndex.index, end = endIndex.index;
			ListItem newItem = new ListItem(end - start + 1);
			for (int i=start; i<=end; ++i) {
				newItem.inputValues[i-start] = mainItem.inputValues[i];
			}
			return newItem;
		}
	}

	/**
	 * The table order is the write order. writeFile always writes entries 0-2 and treats entry 3
	 * as the multi-line output channel; the other entries are written only when they hold
	 * non-default values.
	 */
	static CtrlKeyword[] keywords =  null;

	static {
		keywords = new CtrlKeyword[25];
		keywords[0] = new CtrlKeyword("@USER_LOOP_CTRLER",FieldIndex.LABEL_ROOT,       FieldIndex.OPEN_LOOP_RAMP_RATE,  "label        command          interval     open-loop|root         control units                 ramp rate","L13,L16,L12,L9");     
		keywords[1] = new CtrlKeyword("@CTRLER_FEEDBACK_VRBL",FieldIndex.CONTROLLED_LABEL,FieldIndex.ERROR_TERM_TOLERANCE, "label           closed-loop      error-term|                ramp rate        tolerance","L16,L16,L13");
		keywords[2] = new CtrlKeyword("@CTRLER_GAINS",        FieldIndex.PROPORTIONAL_GAIN,    FieldIndex.DERIVATIVE_GAIN,      "proportional   integral   derivative", "R14,R9,R12");                           
		keywords[3] = new CtrlKeyword("@CTRLER_OUTPUT_CHAN",  FieldIndex.OUTPUT_CHANNEL,       FieldIndex.OUTPUT_CHANNEL,       "");
		keywords[4] = new CtrlKeyword("@USER_LOOP_VRBL_OPTS_TR", FieldIndex.TR_VARIABLE_OPTIONS,FieldIndex.TR_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[5] = new CtrlKeyword("@USER_LOOP_VRBL_OPTS_RF", FieldIndex.RF_VARIABLE_OPTIONS,FieldIndex.RF_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[6] = new CtrlKeyword("@USER_LOOP_VRBL_OPTS_ER", FieldIndex.ER_VARIABLE_OPTIONS,FieldIndex.ER_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[7] = new CtrlKeyword("@USER_LOOP_VRBL_OPTS_CM", FieldIndex.CM_VARIABLE_OPTIONS,FieldIndex.CM_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[8] = new CtrlKeyword("@USER_LOOP_VRBL_OPTS_PT", FieldIndex.PT_VARIABLE_OPTIONS,FieldIndex.PT_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[9] = new CtrlKeyword("@USER_LOOP_VRBL_OPTS_IT", FieldIndex.IT_VARIABLE_OPTIONS,FieldIndex.IT_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[10]= new CtrlKeyword("@USER_LOOP_VRBL_OPTS_DT", FieldIndex.DT_VARIABLE_OPTIONS,FieldIndex.DT_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[11]= new CtrlKeyword("@USER_LOOP_VRBL_OPTS_FF", FieldIndex.FF_VARIABLE_OPTIONS,FieldIndex.FF_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[12]= new CtrlKeyword("@USER_LOOP_VRBL_OPTS_OL", FieldIndex.OL_VARIABLE_OPTIONS,FieldIndex.OL_VARIABLE_OPTIONS,"display      history    history|precision    active     tolerance");    
		keywords[13]= new CtrlKeyword("@USER_LOOP_VRBL_OPTS_TL", FieldIndex.TL_VARIABLE_OPTIONS,FieldIndex.TL_VARIABLE_OPTIONS,"","L5");                                                                          
		keywords[14]= new CtrlKeyword("@USER_LOOP_VRBL_OPTS_FA", FieldIndex.FA_VARIABLE_OPTIONS,FieldIndex.FA_VARIABLE_OPTIONS,"","L5");                                                                          
		keywords[15]= new CtrlKeyword("@CTRLER_OUTPUT_BOUNDS",        FieldIndex.COMMAND_LOWER_BOUND,         FieldIndex.COMMAND_UPPER_BOUND,         "lower_bound       upper_bound","L18,L11");                                                      
		keywords[16]= new CtrlKeyword("@CTRLER_INTEGRAL_BOUND_LABELS",FieldIndex.INTEGRAL_TERM_LOWER_BOUND,  FieldIndex.INTEGRAL_TERM_UPPER_BOUND,  "lower_bound       upper_bound","L18,L11");                      
		keywords[17]= new CtrlKeyword("@CTRLER_HYSTERSIS",            FieldIndex.HYSTERESIS,                  FieldIndex.HYSTERESIS,                  "","L20");                                                                          
		keywords[18]= new CtrlKeyword("@CTRLER_COMMAND_MAP_FILE",FieldIndex.COMMAND_MAP_FILE,FieldIndex.COMMAND_MAP_FILE,"","L50");                                                                          
		keywords[19]= new CtrlKeyword("@CTRLER_ERROR_SCALING_LABEL",FieldIndex.ERROR_SCALING_VARIABLE,FieldIndex.ERROR_SCALING_VARIABLE,"", "L25");                                                                     
		keywords[20]= new CtrlKeyword("@CTRLER_FEED_FORWARD", FieldIndex.FEED_FORWARD_VARIABLE, FieldIndex.FEED_FORWARD_GAIN,  "variable        initial state   gain","L16,L15,L10");                                                                          
		keywords[21]= new CtrlKeyword("@CTRLER_LOCAL_COMMAND_LABEL",FieldIndex.LOCAL_COMMAND_LABEL,FieldIndex.LOCAL_COMMAND_LABEL,"", "L50");                                                                        
		keywords[22]= new CtrlKeyword("@CTRLER_REMOTE_SENSE_LABEL",FieldIndex.REMOTE_SENSE_LOGICAL_VARIABLE,FieldIndex.REMOTE_SENSE_LOGICAL_VARIABLE,"", "L50");                                                                        
		keywords[23]= new CtrlKeyword("@USER_LOOP_TARGET_BOUNDS",     FieldIndex.TARGET_LOWER_BOUNDS,         FieldIndex.TARGET_UPPER_BOUNDS,         "lower_bound       upper_bound","L18,L11");                                           
		keywords[24]= new CtrlKeyword("@INITIAL_CTRLER_STATE",        FieldIndex.INITIAL_MODE,                FieldIndex.INITIAL_SET_POINT,           "initial mode    initial state","L16,L15");                                                                           

	}

	public CtrlListSpecComponent() {
		// Only creates the comment vectors; outputChannelField is set only by the other
		// constructor.
		init();
		// this should be set by the xml file, but just in case
		commentEachLine = false;
	}

	public CtrlListSpecComponent(FieldDefinition[] fields) {
		super(fields);
		// The field definition at OUTPUT_CHANNEL must use CtrlOutputChannelField, or this cast
		// fails.
		outputChannelField = (CtrlOutputChannelField)fields[FieldIndex.OUTPUT_CHANNEL.index].field;
		init();
	}
	private CtrlOutputChannelField outputChannelField;

	// after readFile is called, preKeywordComments.size() will be the 
	// number of lists and, if non-null, preKeywordComments.elementAt(listIndex).elementAt(keywordIndex)
	// will have the comments (if any)
	Vector<Vector<String[]>> preKeywordComments, postKeywordComments;
	// the loops as read: the comments of a loop are found by its index here
	Vector<ListItem> loopsRead = new Vector<ListItem>();



	/**
	 * Growth by 1 keeps these vectors sized to the number of loops read.
	 */
	private void init() {
		preKeywordComments = new Vector<Vector<String[]>>(1, 1);
		postKeywordComments = new Vector<Vector<String[]>>(1, 1);
	}

	/**
	 * Case and surrounding blanks are ignored; returns the table position used for both comment
	 * vectors, or -1 for an unknown keyword.
	 */
	protected int findKeywordIndex(String keyword) {
		String localKeyword = keyword.trim().toUpperCase();
		for (int i=0; i<keywords.length; ++i) {
			if (localKeyword.equals(keywords[i].keyword))
				return i;
		}
		return -1;
	}

	private String stripDisable(String line) {
		if (line == null) return null;
		if (line.trim().isEmpty())
			return "";
		else if (line.length() > 1) {
			return
					line.trim().startsWith("#~") ?
							line.trim().substring(2) :
								line.trim();
		}
		return line.trim();
	}

	@Override
	public void readFile(BufferedReader inFile) {
		// Clears every earlier result so that a second read does not mix loops or comments.
		values.clear();
		preKeywordComments.clear();
		postKeywordComments.clear();
		loopsRead.clear();

		RetrievedComments keywordRetrievedComments;
		RetrievedComments dataRetrievedComments;

		// un-necessary to actually grab the comment lines, but that's what the routine does, so...
		keywordRetrievedComments = readRecord(inFile);

		// This test checks if this is an old format file.
		if (keywordRetrievedComments != null && keywordRetrievedComments.nextLine != null 
				&& !keywordRetrievedComments.nextLine.trim().startsWith("@")
				&& !keywordRetrievedComments.nextLine.trim().startsWith("#~@")) {
			// Reached when the first non-comment line starts with neither "@" nor "#~@"; values
			// stays empty then.
			addReadError("This appears to be an old format ctrl_specs file.");
			addReadError("This editor can only handle the new keyword format files.");
			return;
		}

		SimpleTokenizer st = new SimpleTokenizer();
		int keywordIndex;
		Vector<String> parsedValues = new Vector<String>(3, 3);
		String keyword;
		int index;
		ListItem ctrlLoopListItem;	
		int i,j;
		Vector<String> errors;
		List<RetrievedComments> channelData;

		// One pass per control loop, until the terminator record.
		while (!checkForTerminatorLine(keywordRetrievedComments)) {

			// Filled with one null per keyword so setElementAt below can store at any keyword's
			// table position.
			Vector<String[]> preComments = new Vector<String[]>(keywords.length); 
			Vector<String[]> postComments = new Vector<String[]>(keywords.length); 
			preKeywordComments.add(preComments);
			postKeywordComments.add(postComments);
			for (j=0; j<keywords.length; ++j) {
				preComments.addElement(null);
				postComments.addElement(null);
			}

			// Every slot starts at its default, so keywords absent from the file keep default
			// values.
			ctrlLoopListItem = new ListItem(FieldIndex.END_OF_LIST.index);

			for (j=0; j<FieldIndex.END_OF_LIST.index; ++j)
				ctrlLoopListItem.inputValues[j] = fields[j].defaultValue;

			// The loop's enabled state comes from its first keyword record.
			ctrlLoopListItem.enabled = keywordRetrievedComments.isEnabled();

			// keywordRetrievedComments is advanced to the next record at the end of each pass
			while (keywordRetrievedComments != null && keywordRetrievedComments.nextLine != null &&
					!(keywordRetrievedComments.nextLine.trim().startsWith("$") ||
							keywordRetrievedComments.nextLine.trim().startsWith("#~$"))) {
				keyword = stripDisable(keywordRetrievedComments.nextLine.trim());

				dataRetrievedComments = readRecord(inFile);

				if (dataRetrievedComments == null || dataRetrievedComments.nextLine == null || 
						dataRetrievedComments.nextLine.trim().startsWith("$") || 
						dataRetrievedComments.nextLine.trim().startsWith("#~$")) {
					addReadError("Keyword "+keyword+" is not followed by a data line.");
					// The "$" record has already been used up as data here, so the outer
					// readRecord moves on to the next loop.
					break;
				}

				keywordIndex = findKeywordIndex(keyword);

				if (keywordIndex >= 0) {
					// Pre comments are those read before the keyword line, post comments those
					// between it and its data line.
					preComments.setElementAt(keywordRetrievedComments.comments, keywordIndex);
					postComments.setElementAt(dataRetrievedComments.comments, keywordIndex);
				}

				// An unknown keyword's data line is skipped by the readRecord at the end of the
				// pass.
				if (keywordIndex < 0)
					addReadError("Invalid keyword: "+keyword);
				else if (keywords[keywordIndex].keyword.startsWith("@USER_LOOP_VRBL_OPTS")) {
					// Option lines are stored whole, one field each, without tokenizing.
					ctrlLoopListItem.inputValues[keywords[keywordIndex].startIndex.index] = stripDisable(dataRetrievedComments.nextLine.trim());
				}
				else if (keywords[keywordIndex].keyword.equals("@CTRLER_OUTPUT_CHAN")) {
					// Gathers this data line and every following line up to the next "@" or "$"
					// line, with or without "#~", as channel lines.
					channelData = new ArrayList<RetrievedComments>();
					channelData.add(dataRetrievedComments);
					dataRetrievedComments = readRecord(inFile);
					while (dataRetrievedComments != null && dataRetrievedComments.nextLine != null &&
							!(dataRetrievedComments.nextLine.trim().startsWith("@") ||
									dataRetrievedComments.nextLine.trim().startsWith("#~@") ||
									dataRetrievedComments.nextLine.trim().startsWith("$") || 
									dataRetrievedComments.nextLine.trim().startsWith("#~$"))) {
						channelData.add(dataRetrievedComments);
						dataRetrievedComments = readRecord(inFile);
					}
					// The record that ended the gathering is the next keyword, with its preceding
					// comments; continue skips the readRecord at the bottom, which would otherwise
					// lose it.
					keywordRetrievedComments = dataRetrievedComments;
					inputOutputChannel(channelData,ctrlLoopListItem);
					continue;
				}
				else {
					// Tokens fill consecutive fields from startIndex: "1.0 0.5" for @CTRLER_GAINS
					// sets slots 7 and 8 and leaves 9 at its default, while a fourth token would
					// reach slot 10 and be reported.
					parsedValues.clear();
					st.setString(stripDisable(dataRetrievedComments.nextLine));
					String token = st.nextToken();

					while (token != null) {
						parsedValues.addElement(token.trim());
						token = st.nextToken();
					}
					for (i=0; i<parsedValues.size(); ++i) {
						index = keywords[keywordIndex].startIndex.index+i;
						if (index > keywords[keywordIndex].endIndex.index) {
							addReadError("Too many values for keyword "+keyword);
							addReadError("Line: "+dataRetrievedComments.nextLine);
						}
						else {
							ctrlLoopListItem.inputValues[index] = parsedValues.elementAt(i);
						}
					}
				}
				keywordRetrievedComments = readRecord(inFile);
			}

			// The loop is kept even when validation fails; the errors only go to the read-error
			// list.
			errors = validate(ctrlLoopListItem, getValidator());

			if (errors.size() > 0) {
				// Slot 0 is LABEL_ROOT, the loop's label.
				addReadError("Errors reading ctrl loop "+ctrlLoopListItem.inputValues[0] + ": ");
				for (String error : errors)
					addReadError(error);
			}

			values.add(ctrlLoopListItem);
			// loopsRead positions match the comment vectors, letting writeFile find a loop's
			// comments after values is edited or reordered.
			loopsRead.add(ctrlLoopListItem);
			keywordRetrievedComments = readRecord(inFile);

		} // end read loop while 

	}

	/**
	 * Joins the channel lines with "\n" into the single OUTPUT_CHANNEL value.
	 */
	void inputOutputChannel(List<RetrievedComments> dataChannels, ListItem listItem) {
		StringBuilder sb = new StringBuilder();
		boolean firstTime = true;
		// a disabled loop writes its "#~" before each channel line; lines that don't all carry it are kept as they are
		boolean loopDisable = !listItem.enabled && dataChannels.stream().noneMatch(RetrievedComments::isEnabled);
		for (RetrievedComments rc : dataChannels) {
			if (firstTime)
				firstTime = false;
			else
				sb.append("\n");
			// Drops the two-character "#~" marker from each line when the whole loop is disabled.
			sb.append(loopDisable ? rc.nextLine.trim().substring(2) : rc.nextLine);
		}
		listItem.inputValues[FieldIndex.OUTPUT_CHANNEL.index] = sb.toString();
	}

	@Override
	public Vector<String> validate(ListItem listItem, Validator[] validator) {
		Vector<String> errors = new Vector<String>();

		// go thru the part of the list that doesn't involve array fields:
		// ok, this is dumb. we go thru this loop twice to get the errors in the "right" order.
		validateRange(errors, listItem, validator, 0, FieldIndex.OUTPUT_CHANNEL.index);

		if (listItem.inputValues[FieldIndex.OUTPUT_CHANNEL.index] != null) {
			// here if we need to validate the output array
		}

		validateRange(errors, listItem, validator, FieldIndex.TR_VARIABLE_OPTIONS.index, FieldIndex.END_OF_LIST.index);

		if (errors.size() > 0)
			return errors;

		// here if all is well
		return validateRecord(listItem);

	}
	/**
	 * Checks slots start to end-1; a null validator skips the slot, and a null value is reported
	 * instead of being passed to the validator.
	 */
	public void validateRange(Vector<String> errors, ListItem listItem, Validator[] validator, int start, int end) {
		for (int j=start; j<end; ++j) {
			if (validator[j] != null) {
				if (listItem.inputValues[j] == null) {
					errors.add(" Field: "+fields[j].label+" has a null value");
				}
				else if (!validator[j].valid(listItem.inputValues[j]))
					errors.add(" Field: "+fields[j].label+" "+validator[j].getMessage());
			}
		}
	}






	@Override
	public void writeFile(PrintWriter outFile) {
		int keywordIndex;
		int loopIndex = 0;

		for (ListItem listItem : values) {
			keywordIndex = 0;
			// Loops added after reading get loopsRead.size(), past every stored comment entry, so
			// they are written with blank lines and headings instead.
			loopIndex = loopsRead.contains(listItem) ? loopsRead.indexOf(listItem) : loopsRead.size();
			// write the item's comments
			printStringArray(listItem.comments, outFile);

			for (CtrlKeyword ctrlKeyword: keywords) {
				if (keywordIndex < 3) {
					// there must always be values for the principal fields
					printKeyword(loopIndex, keywordIndex, ctrlKeyword, listItem, outFile);
				}
				else if (keywordIndex != 3) {
					// A keyword is skipped when each of its fields is blank or equal to its
					// default; e.g. a HYSTERESIS still at its default writes nothing.
					boolean allDefault = true;
					for (int j=ctrlKeyword.startIndex.index; j<=ctrlKeyword.endIndex.index; ++j) {
						if (!listItem.inputValues[j].trim().equals("") &&
								!listItem.inputValues[j].equals(fields[j].defaultValue)) {
							allDefault = false;
							break;
						}
					}
					if (!allDefault) {
						printKeyword(loopIndex, keywordIndex, ctrlKeyword, listItem, outFile);
					}
				}
				else {
					printOutputChannel(loopIndex, listItem, ctrlKeyword, outFile);
				}
				++keywordIndex;
			}
			outFile.println((listItem.enabled ? "" : "#~") + "$END");
			++loopIndex;
		}
		// Calls specList.dataChanged() once the whole list has been written.
		specList.dataChanged();
	}

	/**
	 * Writes the channel block with keyword position 3 for its comments, since the channel is
	 * stored as one multi-line value.
	 */
	protected void printOutputChannel(int loopIndex, ListItem listItem, CtrlKeyword ctrlKeyword, PrintWriter outFile) {
		printPreComments(loopIndex, 3, outFile);
		outFile.println((listItem.enabled ? "" : "#~") + keywords[3].keyword);
		// For a disabled loop the pattern inserts "#~" at the start of each non-empty line, so
		// "a\nb" becomes "#~a\n#~b"; this matches what readFile strips.
		outFile.println(listItem.inputValues[FieldIndex.OUTPUT_CHANNEL.index].replaceAll("(?m)^(?=.)", listItem.enabled ? "" : "#~"));
		printPostComments(loopIndex, 3, outFile, ctrlKeyword);
	}

	/**
	 * Writes a blank line when no comments are stored, separating keyword blocks.
	 */
	protected void printPreComments(int loopIndex, int keywordIndex, PrintWriter outFile) {
		if (preKeywordComments.size() > loopIndex
				&& preKeywordComments.elementAt(loopIndex).size() > keywordIndex
				&& preKeywordComments.elementAt(loopIndex).elementAt(keywordIndex) != null
				&& preKeywordComments.elementAt(loopIndex).elementAt(keywordIndex).length > 0)
			printStringArray(preKeywordComments.elementAt(loopIndex).elementAt(keywordIndex), outFile);
		else
			outFile.println("");
	}

	/**
	 * Stored comments take precedence over the default heading; without either, nothing is
	 * written.
	 */
	protected void printPostComments(int loopIndex, int keywordIndex, PrintWriter outFile, CtrlKeyword ctrlKeyword) {
		if (postKeywordComments.size() > loopIndex
				&& postKeywordComments.elementAt(loopIndex).size() > keywordIndex
				&& postKeywordComments.elementAt(loopIndex).elementAt(keywordIndex) != null
				&& postKeywordComments.elementAt(loopIndex).elementAt(keywordIndex).length > 0)
			printStringArray(postKeywordComments.elementAt(loopIndex).elementAt(keywordIndex), outFile);
		else if (ctrlKeyword.lineHeading != null && ctrlKeyword.lineHeading.length() > 0)
			writeHeading(outFile, ctrlKeyword.lineHeading);
	}

	protected void printKeyword(int loopIndex, int keywordIndex, CtrlKeyword ctrlKeyword, ListItem listItem,
			PrintWriter outFile) {
		printPreComments(loopIndex, keywordIndex, outFile);
		String enabler = (listItem.enabled ? "" : "#~");

		outFile.println(enabler + ctrlKeyword.keyword);

		printPostComments(loopIndex, keywordIndex, outFile, ctrlKeyword);

		// Only entries with no formatting (the option keywords) join their values with single
		// spaces after the disable marker.
		if (ctrlKeyword.formatting == null) {
			StringBuilder sb = new StringBuilder(40);
			sb.append(enabler);
			for (int i=ctrlKeyword.startIndex.index; i <= ctrlKeyword.endIndex.index; ++i) {
				sb.append(listItem.inputValues[i]);
				if (i < ctrlKeyword.endIndex.index)
					sb.append(" ");
			}
			outFile.println(sb.toString());
		}
		else {
			ListItem keywordItem = ctrlKeyword.createListItem(listItem);
			keywordItem.enabled = listItem.enabled;
			// formats is shared with writeRecordFormatted, so it must be set just before each
			// formatted write.
			formats = ctrlKeyword.formatting.split(",");
			writeRecordFormatted(keywordItem, outFile);
			listItem.saveOriginalValues(false);
		}		
	}

	@Override
	public boolean itemSave(int index) {
		if (isOutputChannelActive()) {
			return false;
		}
		return super.itemSave(index);
	}

	@Override
	public boolean itemCancel() {
		if (isOutputChannelActive()) {
			return false;
		}
		return super.itemCancel();
	}
	private boolean isOutputChannelActive() {
		if (outputChannelField.isActive()) {
			CyflexLib.showMessage("Output Channel Editing Active", 
					"Output channels are presently being entered or edited.\nPlease 'Save' or 'Cancel' before proceeding.");
			return true;
		}
		return false;
	}
	// ------------------------------------------------------------------------
	// here is how to deal with disable. we set the keyword line to have a
	// leading "#~" string if enable is false, but when we parse, we should
	// eliminate a leading "#~" in order to accept the line. 

}
