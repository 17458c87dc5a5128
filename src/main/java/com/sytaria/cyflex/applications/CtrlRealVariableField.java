/*
 * Shows a real-variable string from the dialog as fixed-width columns, reformatting it both when a
 * value is set and after the dialog returns a result.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Dialog;
import com.sytaria.cyflex.specfiles.DialogField;

public class CtrlRealVariableField extends DialogField {
	public CtrlRealVariableField(Dialog dialog, int size, String buttonText) {
		super(dialog, size, buttonText);
	}
	
	public void setValue(String value) {
		super.setValue(formatting(value));
	}
	
	public void dialogFinished(String result) {
		super.dialogFinished(result);
		text.setText(formatting(text.getText()));
	}
	
	private String formatting(String input) {
		if(input.trim().equals("")) return "";
		
		StringBuilder sb = new StringBuilder(40);
		String[] s = input.trim().split(" +");
		// With fewer than three tokens the missing ones become NO and 5, so "2 YES" is treated as
		// "2 YES 5".
		if(s.length < 3) s = new String[] {s[0], s.length < 2 ? "NO" : s[1], "5"};
		int l;
		
		// Display precision
		l = s[0].length();
		// Right-aligns the precision in 6 columns; a token longer than that gets no padding.
		for(int i=0; i<6-l; i++) sb.append(" ");
		sb.append(s[0]);
		
		// Padding
		sb.append("     ");
		sb.append("    ");
		
		// History active
		sb.append("  ");
		sb.append(s[1]);
		// A two-letter NO gets a trailing space so it fills the same three columns as YES.
		if(s[1].length() == 2) sb.append(" ");

		// Padding
		sb.append("  ");
		sb.append("    ");
		
		// History tolerance
		l = s[2].length();
		// Right-aligns the tolerance in 9 columns, so "3 YES 0.5" becomes five spaces and 3,
		// eleven spaces, YES, six spaces, then six spaces and 0.5.
		for(int i=0; i<9-l; i++) sb.append(" ");
		sb.append(s[2]);
		
		return sb.toString();
	}
}
