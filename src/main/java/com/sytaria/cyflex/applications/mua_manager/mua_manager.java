/*
 * Starts the MUA manager, either standalone through main or embedded with a CUI mediator supplied
 * by the caller. The constructor creates the MM mediator first and registers each new part with
 * it: window, data, file manager, component and menu bar. The data object is built before the file
 * manager and component because both take it. Instance gathering runs on its own thread, started
 * before the window is built, and the constructor waits for that thread before returning. main
 * opens the database connection and sets the CUI connection, then sets external so the constructor
 * builds a top-level frame.
 */
package com.sytaria.cyflex.applications.mua_manager;

import com.sytaria.cyflex.cui.CUILib;
import com.sytaria.cyflex.cui.FacadeDialog;
import com.sytaria.cyflex.cui.Mediator;
import com.sytaria.cyflex.cui.StatusResponse;
import com.sytaria.cyflex.utilities.CyflexApplicationAdapter;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.CyflexWindow;
import com.sytaria.cyflex.utilities.Encryption;

import java.sql.Connection;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class mua_manager extends CyflexApplicationAdapter {

	/**
	 * Set to true only by main, just before construction; while false the window is an internal
	 * frame and a database failure does not exit the process.
	 */
	private static boolean external = false;
	
	MMFileManager  fileManager;
	CyflexWindow   cyflexWindow;
	MMMediator     mediator;

	public mua_manager(String[] args, Mediator cuiMediator) {
		final Thread t;
		mediator = new MMMediator(cuiMediator, this);
		
		// Get the database connection before gathering the instances.
		try {
			// If this throws, the message is shown; only a standalone run exits, and an embedded
			// run carries on without a connection.
			CyflexLib.getConnection();
		} catch (Exception e) {
			CyflexLib.showMessage("Database Error", "This program was unable to connect to the database.\nIt is unable to continue without this.\nDetails:\n" + e, new JFrame("Database Error"));
			if (external)
				System.exit(1);
		}
		
		// Gather the instances available for MUA in the background.
		t = new Thread(new Runnable() {
			public void run() {
				gatherInstances();
			}
		});
		t.start();
		
		if (external) {
			CyflexLib.createFrame("MUA Manager");
			cyflexWindow = new CyflexWindow(CyflexLib.getFrame());
		}
		else {
			// JInternalFrame flags make the frame resizable, closable, maximizable and
			// iconifiable, with an empty title.
			cyflexWindow = new CyflexWindow(new JInternalFrame("", true, true, true, true));
		}
		mediator.setWindow(cyflexWindow);

		MMData muaManagerData = new MMData(mediator);
		mediator.setMUAManagerData(muaManagerData);

		fileManager = new MMFileManager(mediator, muaManagerData);
		mediator.setFileManager(fileManager);
		
		MMComponent managerComponent = new MMComponent(mediator, muaManagerData);
		mediator.setComponent(managerComponent);

		cyflexWindow.getContainer().add(managerComponent.getPanel());
		managerComponent.setDefaultFiltering();

		MMMenuBar menu = new MMMenuBar(mediator);
		mediator.setMenuBar(menu);

		cyflexWindow.pack();
		cyflexWindow.setSize(900, 600);
		cyflexWindow.setVisible(true);
		
		// Default files are loaded later on the event dispatch thread, after the window has been
		// shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fileManager.displayDefaultFiles();
			}
		});
		
		// Wait for the instance gathering to finish.
		try {
			// Blocks until instance gathering ends; if interrupted, a message is printed and
			// construction still completes.
			t.join();
		} catch (InterruptedException e) {
			System.out.println("Thread interrupted.");
		}
	}

	private void gatherInstances() {
		new InstancesAvailable(mediator);
	}

	public com.sytaria.cyflex.utilities.Mediator getMediator() {
		return mediator;
	}

	protected void finish() {
		terminate(mediator);
	}
	
	public static void main(String[] args) {
		CyflexLib.joinLayer("mua_manager");
		
		boolean connectionSet = false;
		Mediator mediator = new Mediator();

		try {
			String encryptedPass = System.getProperty("databasePassword");
			// If decryption or opening throws, the stack trace is printed and startup continues; a
			// null connection is only reported.
			String password = Encryption.decrypt(encryptedPass);
			String username = System.getProperty("databaseLogin");
			String server = System.getProperty("databaseServer");
			Connection c = CyflexLib.rdbopen(username, password,
					server);
			CyflexLib.setConnection(c);
			if (c == null) {
				System.out.println("Did not get connection");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (args.length > 0) {
			StatusResponse result = CUILib.processConnectionArgument(args,
					mediator);
			if (result.errorMessage != null) {
				CyflexLib.showMessage("Can Not Set Connection",
						result.errorMessage);
			}
			// A successful connection argument skips the connection dialog below.
			if (result.success) {
				connectionSet = true;
			}

			CyflexLib.processStandardOptions(args);
		}

		if (!connectionSet) {
			new FacadeDialog(mediator);
		}

		CyflexLib.initialize();
		// Must be set before the constructor runs, because the constructor reads it.
		external = true;
		mua_manager mm = new mua_manager(args, mediator);
		mm.cyflexWindow.setLocation(50, 50);
	}
	
}
