/*
 * Builds, once per editor, a table from each keyword name to the typed fields its definition
 * declares, then walks every mode's keywords to read those fields' values and record where each
 * appears as a cross reference. The constructor fills gp_testItems, and parseVariables reads it
 * later. readFile hands the file path to the editor's gp_test object. parseVariables then reads
 * modes from that same object, so it depends on readFile having run first. Single-value fields
 * give one location each, and multiple-value fields give one location per record.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.gp_test.Keyword;
import com.sytaria.cyflex.gp_test.KeywordDefinition;
import com.sytaria.cyflex.gp_test.KeywordElement;
import com.sytaria.cyflex.gp_test.Mode;
import com.sytaria.cyflex.gp_test.ModeList;
import com.sytaria.cyflex.gp_test.gp_test;
import com.sytaria.cyflex.gp_test.gp_testEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class gp_testFile extends CyFlexFile {
	
	private gp_testEditor editor;
	
	/**
	 * Keyed by keyword name; holds only keywords that have at least one field with a non-empty
	 * field type.
	 */
	Hashtable<String, ArrayList<gp_testItem>> gp_testItems; 

	public gp_testFile(gp_testEditor gp_test) {
		this.editor = gp_test;
		processKeywords();
	}

	@Override
	public void invokeEditor() {}
	
	/**
	 * Set up, per keyword, an ArrayList of the items in gp_test files that need extracting.
	 */
	private void processKeywords() {
		gp_test gp_test = editor.getgp_test();
		Hashtable<String, KeywordDefinition> keywordDefinitions = gp_test.getKeywordDefinitions();
		gp_testItems = new Hashtable<String, ArrayList<gp_testItem>>(100);
		for (KeywordDefinition kd : keywordDefinitions.values()) {
			ArrayList<gp_testItem> items = new ArrayList<gp_testItem>(10);
			// Pass 0 scans the single elements and pass 1 the multiple elements, and singleValue
			// records which pass an item came from.
			for (int i = 0; i < 2; i++) {
				Vector<KeywordElement> elements = i == 0 ? kd.getSingleElements() : kd.getMultipleElements();
				if (elements != null) {
					int j = 0;
					for (KeywordElement ke : elements) {
						String fieldType = ke.getFieldType().toUpperCase();
						if (fieldType != null && !fieldType.isEmpty()) {		// is it one we want?
							gp_testItem item = new gp_testItem();
							item.keywordName = kd.getKeywordName();
							item.singleValue = i == 0;
							// j counts every element, skipped ones included, so fieldNumber is the
							// element's position in its vector. For types "", "X", "" the only
							// item gets fieldNumber 1, which later indexes the value array or
							// record directly.
							item.fieldNumber = j;
							item.fieldType = FieldType.findType(ke.getFieldType());	// get as real field type
							items.add(item);
						}
						j++;
					}
				}
			}
			// Keywords with no typed fields are left out, so the lookup in parseVariables returns
			// null for them and they are skipped.
			if (items.size()>0)
				gp_testItems.put(kd.getKeywordName(), items);
		}
	}

	@Override
	public Collection<String> readFile() {
		return editor.getgp_test().read(getFile().getAbsolutePath());
	}

	@Override
	public void parseVariables(HashMap<String, VariableInfo> crossReferences) {
		ModeList modes = editor.getgp_test().getModes();
		for (Mode m : modes.getModes()) {
			if (m == null || m.getKeywords() == null)
				continue;
			for (Keyword k : m.getKeywords()) {
				// Keywords are matched to items by name alone, so every keyword instance sharing a
				// name uses the same field positions.
				ArrayList<gp_testItem> items = gp_testItems.get(k.getKeywordName());
				if (items == null) continue;	// none of interest for this keyword
				for (gp_testItem item : items) {
					if (item.singleValue) {
						KeywordDefinition kd = k.getKeywordDefinition();
						FieldType fieldType = 
							FieldType.findType(kd.getSingleElements().get(item.fieldNumber).getFieldType());
						gp_testLocation location = new gp_testLocation();
						location.setKeywordDefinition(k.getKeywordDefinition());
						location.setSingleField(true);
						location.setModeNumber(m.getModeNumber());
						location.setFieldNumber(item.fieldNumber);
						// A record number of -1 marks a single-value location, while
						// multiple-value locations get the zero-based record index.
						location.setRecordNumber(-1);
						location.setFile(new File(editor.getMediator().getCurrentFilename()));
						String value = k.getSingleValues()[item.fieldNumber];
						CRULib.addLocation(value, fieldType, crossReferences, location);
					} else {
						// i counts the records of this keyword in order, giving each location its
						// record index.
						int i = 0;
						for (String [] values : k.getMultipleValues()) {
							KeywordDefinition kd = k.getKeywordDefinition();
							gp_testLocation location = new gp_testLocation();
							location.setKeywordDefinition(k.getKeywordDefinition());
							FieldType fieldType = 
								FieldType.findType(kd.getMultipleElements().get(item.fieldNumber).getFieldType().toUpperCase());
							location.setSingleField(item.singleValue);
							location.setModeNumber(m.getModeNumber());
							location.setFieldNumber(item.fieldNumber);
							location.setRecordNumber(i);
							location.setFile(new File(editor.getMediator().getCurrentFilename()));
							// The same fieldNumber picks the column out of each record.
							String value = values[item.fieldNumber];
							CRULib.addLocation(value, fieldType, crossReferences, location);
							i++;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Define something in the file this class is interested in for parsing out cross-reference info.
	 */
	private static class gp_testItem {
		String keywordName;
		boolean singleValue;
		int fieldNumber;
		FieldType fieldType;
	}
}
