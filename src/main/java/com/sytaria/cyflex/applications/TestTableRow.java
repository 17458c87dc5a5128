/*
 * Holds one table row's cells as strings, plus optional comments that clear resets along with the
 * cells.
 */
package com.sytaria.cyflex.applications;

import java.util.ArrayList;

public class TestTableRow {
	
	String	comments[];
	ArrayList<String> columns;
	
	TestTableRow() {
		columns=new ArrayList<String>(1);
	}
	TestTableRow(int elements) {
		columns=new ArrayList<String>(elements);
	}
	void	clear() {
		comments=null;
		columns.clear();		
	}
	/**
	 * Overwrites cells from index m and appends past the end, e.g. ["a","b"] with m=1 and tokens
	 * x,y,z becomes ["a","x","y","z"].
	 */
	void addElements(int m,String[] tokens) {
		for(int i=0;i<tokens.length;i++) {
			if(columns.size()<=(m+i))
				columns.add(tokens[i]);
			else
				columns.set(m+i,tokens[i]);
		}
	}
	public ArrayList<String> getColumns() {
		return columns;
	}
	
}
