package com.sytaria.cyflex.applications.caldatecheck;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.PasswordField;
import com.sytaria.cyflex.specfiles.VariableGridDialogAdapter;
import com.sytaria.cyflex.specfiles.WWIDField;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.PasswordFileCheck;

/**
 * Build a very easy data-validating GUI to get user credentials.
 * 
 */
@SuppressWarnings("serial")
public class CalDateCheckOverDueDialog extends VariableGridDialogAdapter {
	private CalDateCheckMediator mediator;
	
	/**
	 * Set up the panel and build up user interface.
	 * 
	 * @param mediator The application mediator.
	 */
	public CalDateCheckOverDueDialog( CalDateCheckMediator mediator ) {
		// Keeps the mediator so basicSaveAction can read the password-file property.
		super( "Approval For Override", null, null, mediator );
		this.mediator = mediator;
		
		FieldDefinition[] fieldDefinitions = new FieldDefinition[ 2 ];
		
		fieldDefinitions[ 0 ] = new FieldDefinition( "WWID", "", true, 8, 3, null );
		fieldDefinitions[ 0 ].field = new WWIDField( );
		
		fieldDefinitions[ 1 ] = new FieldDefinition(
				"Password", "", true, 12, 3, null );
		fieldDefinitions[ 1 ].field = new PasswordField( 12 );
		
		setFieldDefinitions( fieldDefinitions );
		
		setValue( new ListItem( 2 ) );
		pack();
		setVisible( true );
	}
	
	/**
	 * The original version of this is replaced with a validator version.
	 */
	protected void saveAction() {
		// Do nothing.
	}
	
	/**
	 * Perform the normal lower-level actions first, checking return code.
	 * 
	 * Then check the values to see if they are correct.
	 * 
	 * @return true on successful save action, false otherwise.
	 */
	protected boolean basicSaveAction( ) {
		// The password is checked only after the base validation passes. inputValues[1] is the
		// Password field, the second definition.
		if( super.basicSaveAction( ) ) {
			ListItem item = variableGrid.getListItemValues( );
			
			// The path comes straight from the property, not from the mediator's checked
			// passwordFile.
			if( ! PasswordFileCheck.test( item.inputValues[ 1 ], mediator.getProperty(
					"cal_date_check.override_password_file" ) ) ) {
				CyflexLib.showMessage( "Incorrect Password", "The password you entered is incorrect.\n" +
						"Please try again or 'Cancel'." );
				
				return false;
			}
			
			return true;
		}
		
		return false;
	}
}
