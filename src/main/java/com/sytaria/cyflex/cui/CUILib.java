/*
 * Connects a mediator to a CyFlex facade chosen from command-line arguments and supplies one
 * shared XMLHelper that resolves schema names against a configured base path. connect reports
 * through a StatusResponse, with success only when a facade was obtained and its connection-server
 * call did not throw. The last name tried is kept for launched processes.
 */
package com.sytaria.cyflex.cui;

import java.util.Arrays;

import org.w3c.dom.Document;

import com.sytaria.cyflex.facade.FacadeFactory;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.XMLHelper;

public class CUILib {
    /**
     * Set before the attempt, so it holds the name even when connecting fails.
     */
    static String connection;
    private static XMLHelper xmlHelper;

    /** Connects the mediator to the CyFlex facade named by "-connection NAME"; no success without it. */
    public static StatusResponse processConnectionArgument(String[] args, com.sytaria.cyflex.cui.Mediator mediator) {
        int i = Arrays.asList(args).indexOf("-connection");
        StatusResponse response = new StatusResponse();
        // A missing flag, or a flag given as the last argument, leaves success false and
        // errorMessage null; setStandaloneFacade reads that as meaning no name was given.
        if (i < 0 || i + 1 >= args.length) {
            return response;
        }
        connect(args[i + 1], mediator, response);
        return response;
    }
    /** As processConnectionArgument, but falls back to the default facade. */
    public static void setStandaloneFacade(String[] args, com.sytaria.cyflex.cui.Mediator mediator) {
        StatusResponse response = processConnectionArgument(args, mediator);
        // Falls back to "local" only when no connection was tried; a named connection that failed
        // is not retried.
        if (!response.success && response.errorMessage == null) {
            connect("local", mediator, response);
        }
        if (!response.success) {
            System.out.println("No CyFlex connection: " + response.errorMessage);
        }
    }
    private static void connect(String name, com.sytaria.cyflex.cui.Mediator mediator, StatusResponse response) {
        connection = name;
        mediator.facade = FacadeFactory.getFacade(name);
        // FacadeFactory's message explains why no facade was returned.
        response.errorMessage = mediator.facade == null ? FacadeFactory.getMessage() : null;
        try {
            if (mediator.facade != null) mediator.facade.connectConnectionServer();
        } catch (Exception e) {
            mediator.facade = null;
            response.errorMessage = e.getMessage();
        }
        response.success = mediator.facade != null;
    }
    public static XMLHelper getXMLHelper() {
        if (xmlHelper == null) {
            // The CUI names its schemas relative to the XML definitions folder.
            xmlHelper = new XMLHelper() {
                public Document getDocument(String fileName, String schemaFile) {
                    // For example, "cui/operator_interface.xsd" gets the xmlBase property value
                    // put in front of it.
                    return super.getDocument(fileName,
                            CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + schemaFile);
                }
            };
        }
        return xmlHelper;
    }
}
