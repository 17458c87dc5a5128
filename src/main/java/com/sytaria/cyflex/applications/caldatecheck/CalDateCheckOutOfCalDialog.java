package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Modal chooser whose result is the action command of the radio button the user clicks.
 */
public class CalDateCheckOutOfCalDialog implements ActionListener {
	
	/**
	 * Each visible button carries one of these codes, and getResults returns it.
	 */
	static final int TERMINATE = 0;
	static final int CONTINUE_NON_OVERDUE = 1;
	static final int CONTINUE_OVERDUE = 2;
	static final int DUMMY = 3;
	static final int CONTINUE = 4;
	static final int ERROR = 5;
	
	private ButtonGroup bg;
	/**
	 * Stays TERMINATE (0) if the dialog is closed without clicking a button.
	 */
	private int results = 0;
	JDialog dialog;
	
	/**
		Constructor. Builds the modal dialog; display() shows it
		and waits until the dialog interaction is complete.
	*/
	public CalDateCheckOutOfCalDialog( Vector<CalDateCheckCalRecord> outOfCal, String title, String description,
			boolean tableReporting ) {
		// Modal, so display() blocks until actionPerformed disposes the dialog.
		dialog = new JDialog( CyflexLib.getFrame(), title, true );
		JPanel panel = new JPanel();
		dialog.add( panel );
		
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ));
		panel.add( new JLabel( description ) );
		panel.add( new JLabel( " " ) );
		
		JList<CalDateCheckCalRecord> list = new JList<CalDateCheckCalRecord>( outOfCal );
		// A monospaced font keeps the padded columns from CalDateCheckCalRecord.display aligned.
		list.setFont( new Font( "Monospaced", Font.PLAIN, list.getFont().getSize() ));
		panel.add( new JScrollPane( list ) );
		
		bg = new ButtonGroup();
		panel.add( createRadioButton( "Terminate",
        		TERMINATE ) );
        
		// Table reporting has a third way of deciding how
        // to process the file.
        if( tableReporting ) {
	        panel.add( createRadioButton( "Continue with non-overdue calibrations",
	        		CONTINUE_NON_OVERDUE ) );
        }
        
	    panel.add( createRadioButton( "Continue with overdue calibrations",
	    		CONTINUE_OVERDUE ) );
	    
	    // Hidden button, selected so that none of the visible buttons starts selected.
	    createRadioButton( "dummy button", DUMMY ).setSelected( true );

		dialog.pack();
	}
	
	/**
		Used to create a radio button
		@param label The label for the radio button.
		@param command The result code for this button
		@return The newly created JRadioButton.
	*/
	private JRadioButton createRadioButton( String label, int command ) {
		JRadioButton radioButton = new JRadioButton( label );
		bg.add( radioButton );
		
		// Every new button is selected, so within the group the last one added, the hidden dummy,
		// ends up selected.
		radioButton.setSelected( true );
		
		radioButton.addActionListener( this );
		radioButton.setActionCommand( Integer.toString( command ) );
		return radioButton;
	}
	
	public void display() {
		dialog.setVisible( true );
	}
	
	int getResults() {
		return results;
	}
	
	public void actionPerformed(ActionEvent e) {
        // The clicked button is the group's selection here. The first click sets the result and
        // closes the dialog.
        results = Integer.parseInt( bg.getSelection().getActionCommand() );
		dialog.dispose();
	}
}
