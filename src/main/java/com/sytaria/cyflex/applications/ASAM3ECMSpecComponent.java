package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.utilities.SimpleTokenizer;

import java.io.BufferedReader;
import java.io.PrintWriter;

/********************************************************************************
* ASAM3ECMSpecComponent is a spec component for creating / editing ASAM3 ECM
definitions. Each list item has four visible columns plus a hidden local ECFG file.
*
*******************************************************************************/
public class ASAM3ECMSpecComponent extends CutySpecComponent {

    //items that are in the vector
    private static final int ECM = 0;
    private static final int ECFG = 1;
    private static final int XCAL = 2;
    private static final int CAN = 3;
    private static final int ECFG_LOCAL = 4; //a hidden field

    private static final int NUMBER_ITEMS = 5;

    public ASAM3ECMSpecComponent() {
        super();
        // Points the inherited ecfgFileIndex at the hidden column, which is never written as part
        // of a record.
        this.ecfgFileIndex = ECFG_LOCAL;
    }

    public ASAM3ECMSpecComponent(FieldDefinition[] fds) {
        super(fds);
        this.ecfgFileIndex = ECFG_LOCAL;
    }


    public void readFile(BufferedReader inFile) {
    	try {
    	    RetrievedComments dataLine = RetrievedComments.getNextLine(inFile);
    	    SimpleTokenizer simpleTokenizer = new SimpleTokenizer();

    	    // Reads records until the "$" line; the comments gathered before "$" are kept on
    	    // dataLine for the step below.
    	    while (dataLine != null && !dataLine.nextLine.equals("$")) {
    	        ListItem item = new ListItem(NUMBER_ITEMS);

    	        //add the comments for the line - if any
    	        item.comments = dataLine.comments != null ? dataLine.comments : new String[0];

    	        simpleTokenizer.setString(dataLine.nextLine);

    	        // The record line never carries the hidden fifth token, so ECFG_LOCAL starts as ""
    	        // and is filled from the magic lines below.
    	        for (int i=0; i<NUMBER_ITEMS; i++) {//missing tokens become empty strings
    	            String s = simpleTokenizer.nextToken();
    	            item.inputValues[i] = s == null ? "" : s;
    	        }

    	        this.values.add(item);

    	        dataLine = RetrievedComments.getNextLine(inFile);
    	    }

    	    //now modify ECFG_LOCAL to include the '#:EDITOR_DO_NOT_EDIT <ecm> FILE=<file>' lines
    	    //since they are read as the comment lines of the '$' line
    	    if (dataLine.comments != null) {

    	        // The Nth magic line is given to the Nth list item; the ECM name in the line is
    	        // not matched, so the order writeFile uses matters.
    	        int item = 0; //counter of list items starting at 0
    	        int newArrayLength = 0;


    	        for (int i=0; i<dataLine.comments.length; i++) {

    	            String s = dataLine.comments[i];
    	            if (s.startsWith("#:EDITOR_DO_NOT_EDIT ")) {
    	                //assume this is the magic ECFG_LOCAL line so save into item
    	                String[] parts = s.split(" +");

    	                ListItem listItem = this.values.get(item);
    	                // "#:EDITOR_DO_NOT_EDIT e1 FILE=a.ecfg" splits into three parts; parts[2]
    	                // is "FILE=a.ecfg" and substring(5) leaves "a.ecfg".
    	                listItem.inputValues[ECFG_LOCAL] = parts[2].substring(5); //strip FILE=
    	                //and remove this line from list
    	                dataLine.comments[i] = null;

    	                item++;
    	                // Counts the removed lines, so the compacted array below is this much
    	                // shorter.
    	                newArrayLength++;
    	            }
    	        }

    	        //remove the null elements now
    	        String[] newComments = new String[dataLine.comments.length - newArrayLength];
    	        int index = 0;
    	        for (String cmt : dataLine.comments) {

    	            if (cmt != null) {
    	                newComments[index++] = cmt;
    	            }
    	        }
    	        dataLine.comments = newComments;
    	    }

    	}
    	catch (Exception e) {
    	    e.printStackTrace();
    	    // Any read or parse failure ends the whole program with exit status 7.
    	    System.exit(7);
    	}

    	this.populateGUI();
        }

    //need to surround columns 1 & 2 with quotes
    public void writeFile(PrintWriter outFile) {
        //write out the values in the vector
        ListItem listItem = (values != null && values.size() > 0) ? values.elementAt(0) : null;
        // With no items the heading is written with a null item.
        this.writeSectionHeading(outFile, listItem);

        //for each item in vector, write out a line
        for (ListItem li : this.values) {
    	      this.writeRecord(li, outFile);
    	      li.saveOriginalValues(false);
        }
        //then the terminator line
        if (this.terminatorLine != null && this.terminatorLine.comments != null) {
    	      // Terminator comments come before the magic lines, so on reading both return as
    	      // comments of the "$" line, and readFile strips only the magic ones.
    	      this.printStringArray(this.terminatorLine.comments, outFile);
        }

        //then the $ line
        //also output the magic extra comment lines for those readers that are not aware of us.
        for (ListItem item : this.values) {
    	      //#:EDITOR_DO_NOT_EDIT <ecm> FILE=<file>
    	      outFile.println("#:EDITOR_DO_NOT_EDIT " + item.inputValues[ECM] +
    	                      " FILE=" + item.inputValues[ECFG_LOCAL]);
        }

        // "$" must follow the magic lines, because readFile only sees them as comments of this
        // line.
        outFile.println("$");

        this.specList.dataChanged();
    }


    public void writeRecord(ListItem item, PrintWriter outFile) {

    	StringBuilder sb = new StringBuilder();
    	String[] values = item.inputValues;

    	// ECFG and XCAL are quoted, e.g. e1 "a.ecfg" "b.xcal" can0; ECFG_LOCAL is left out.
    	sb.append(values[ECM])
    	    .append(" \"").append(values[ECFG]).append("\"")
    	    .append(" \"").append(values[XCAL]).append("\"")
    	    .append(" ").append(values[CAN])
    	    ;

    	outFile.println(sb.toString());

    } //end writeRecord method


    public void setupFields() {
        //nothing extra to set up here

    }

} //end ASAM3ECMSpecComponent
