/*
 * Runs a spec-file display holding one QuickDisplayComponent, then hands control to Main.Main with
 * the cui/quick_display.html page. The constructor takes internal or external mode from the
 * arguments, blanks the -internal, -external and -connection options (and the value after
 * -connection) in place so Main.Main never sees them, and registers the component with the main
 * tier in between.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.cui.CUILib;
import com.sytaria.cyflex.cui.Mediator;
import com.sytaria.cyflex.specfiles.Main;
import com.sytaria.cyflex.specfiles.SpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.utilities.CyflexLib;

public class quick_display extends SpecFile {
	QuickDisplayComponent quickDisplayComponent;
	boolean external;

	/***********************************************************************<br>
	 * Constructor <br>
	 * @param String[] args
	 **********************************************************************/
	public quick_display(String[] args, Mediator mediator) {
		super("quick_display");
		this.mediator = mediator;
		
		// Set parameters based on command arguments and then remove them.
		external = !CyflexLib.isInternalRequested(args);
		internal = !external;
		for (int i = 0; i < args.length; i++) {
			// Null entries are skipped because consumed options are blanked in place rather than
			// removed from the array.
			if (args[i] == null) {
				continue;
			}
			
			if (args[i].equals("-internal") || args[i].equals("-external")) {
				args[i] = null;
				continue;
			}
		}
		
		// Instantiate the quick display component
		SpecComponent[] specComponents = new SpecComponent[1];
		quickDisplayComponent = new QuickDisplayComponent();
		specComponents[0] = quickDisplayComponent;

		getMainTier().initializeSpecComponents(this, specComponents);
		
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) {
				continue;
			}
			
			if (args[i].equals("-connection")) {
				args[i] = null;
				// The value after -connection is blanked only when one exists, so a trailing
				// -connection cannot index past the array.
				if ((i+1) < args.length) {
					args[i+1] = null;
				}
				continue;
			}
		}

		Main.Main(args, this, "cui/quick_display.html");

	}

	public static void main(String[] args) {
		CyflexLib.joinLayer("jquick_display");
		CyflexLib.initialize();
		args = CyflexLib.setExternalArgs(args);
		Mediator mediator = new Mediator();
		CUILib.setStandaloneFacade(args, mediator);
		new quick_display(args, mediator);
	}
}
