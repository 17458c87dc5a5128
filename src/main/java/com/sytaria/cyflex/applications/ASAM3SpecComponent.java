/*
 * Reads and writes a spec file holding a single record: an optional "@REG_NAME" section with the
 * register name, then one line with the host and the local IP. Every value lives in the one list
 * item at values[0]: index 0 is the register name, 1 the HostIP:commandPort text and 2 the local
 * IP. The host is checked by resolving the name and pinging it, both when its field loses focus
 * and during validate. A cached host name lets repeated focus-loss checks of an unchanged host
 * skip the network call.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.OneItemSpecComponent;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Vector;

/*
The file format handled here:

@REG_NAME
DEFAULT

# HostIP:commandPort      Local IP
localhost:4218            127.0.0.1
 */
public class ASAM3SpecComponent extends OneItemSpecComponent {

    public ASAM3SpecComponent(FieldDefinition[] fds) {
        super(fds);
    }

    /**
     * Last host name that was resolved; an empty string forces the next check to run.
     */
    private String lastHostChecked = "";
	private String[] headerComments;

    /**
     * Read the optional register name section followed by the host and local IP line.
     */
    public void readFile(BufferedReader inFile)  {
		values.clear();
        ListItem item = newListItem();
        values.add(item);
        RetrievedComments record = this.readRecord(inFile);
        // The comments read above "@REG_NAME" are kept so writeFile can put them back before that
        // heading.
        if (record.nextLine.equalsIgnoreCase("@REG_NAME")) {
        	headerComments = record.comments;
        	record = this.readRecord(inFile);
        	item.inputValues[0] = record.nextLine; //register name
        	record = this.readRecord(inFile);
        }
        else {
        	item.inputValues[0] = "asam3_1";
        }

    	String[] parts = record.nextLine.trim().split(" +");
		int col;
		for (col=0;col<parts.length;col++) {
			item.inputValues[col+1] = parts[col];
		}
		// With a single token, only index 1 is set and index 2 becomes "".
		if (parts.length < 2) {
			for (col=parts.length+1;col<3; col++) {
				item.inputValues[col] = "";
			}
		}
    }
    
    /**
     * Write out the register name section and the host / local IP line.
     * @param outFile where data should be written.
     */
    public void writeFile(PrintWriter outFile) {
    	String[] values = this.values.elementAt(0).inputValues;
    	
    	printStringArray(headerComments, outFile);
    	// Only a single parameter line is written.
			outFile.println("@REG_NAME");
		outFile.println(values[0]);
		outFile.println("");
		outFile.println("# HostIP:commandPort      Local IP");
		StringBuilder sb = new StringBuilder(60);
		sb.append(values[1]);
		// Pads the host to column 26 so the local IP lines up under the heading; "localhost:4218"
		// (14 chars) gets 12 spaces.
		while (sb.length()<26) {
			sb.append(" ");
		}
		sb.append(values[2]);
		outFile.println(sb.toString());
    }


	void hostIPLostFocus() {
		final String results = validateHostAddress();
		if (results != null) {
			CyflexLib.showMessage("Host Failed Validation",results);
		}
	}

	/**
	 * Returns null when the host is acceptable, otherwise a message whose lines are split by
	 * newlines.
	 */
	private String validateHostAddress() {
		this.itemSave(0);
		ListItem hostData = values.elementAt(0);
		String host = hostData.inputValues[1];
		// Needs exactly one colon, so "host" and "a:b:c" are both rejected.
		String[] parts = host.split(":");
		if (parts.length != 2) {
			return "Host Name should be NAME:PORT.";
		}
		host = parts[0];
		if (host == null || host.trim().equals("") || host.trim().equals("?")) {
			return "Host IP must be entered.";
		}
		// Skips the network lookup for an unchanged host.
		if (host.equals(lastHostChecked)) {
			return null;
		}
		lastHostChecked = host;
		InetAddress address;

		try {
			address = InetAddress.getByName(host);
		} catch (Exception e) {
			return "The Host Name/IP is not reachable.\nThe name or IP may be invalid or the\nsystem may not be running now.";
		}
		try {
			// Waits up to 3000 ms for a reply.
			if (!address.isReachable( 3000)) {
				return "The Host Name/IP is not reachable.\nThe name or IP may be invalid or the\nsystem may not be running now.";
			}
		} catch (IOException e1) {
			return "The Host Name/IP is not reachable.\nThe name or IP may be invalid or the\nsystem may not be running now.";
		}
		return null;
	}

	@Override
	public Vector<String> validate(ListItem listItem, Validator[] oneItemValidators) {
	    Vector<String> globalErrs = super.validate(listItem, oneItemValidators);
	    // Clearing the cache makes full validation always contact the host.
	    lastHostChecked = "";
	    final String messages = validateHostAddress();
	    if (messages != null) {
	    	// Each line of the message becomes its own error entry.
	    	String[] array = messages.split("\n");
	    	for (String s : array) {
	    		globalErrs.addElement(s);
	    	}
	    }
		return globalErrs;

	}
    
}
