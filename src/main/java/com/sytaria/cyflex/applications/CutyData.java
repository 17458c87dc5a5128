/*
 * Loads an ECM configuration XML file into one CutyChannelInfo per "parameter" element and finds a
 * channel by its other name. readECMData must run before lookups can find anything. The filename
 * is stored even when reading fails, and a failed read keeps the previous channel array.
 */
package com.sytaria.cyflex.applications;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The parameters of an ECM, read from its .ecfg (XML) file. */
public class CutyData {
    private String filename;
    private CutyChannelInfo[] channels = new CutyChannelInfo[0];

    public CutyData() {}
    public CutyChannelInfo[] getECMChannels() { return channels; }
    public String getFilename() { return filename; }

    public CutyChannelInfo getECMParameter(String name) {
        // Linear search that returns the first channel whose other name equals the argument, or
        // null when none matches or nothing was read.
        for (CutyChannelInfo c : channels)
            if (c.getOtherName().equals(name)) return c;
        return null;
    }

    /** Reads the "parameter" elements; an unreadable file gives no channels. */
    public void readECMData(String filename) {
        this.filename = filename;
        try {
            NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename))
                .getElementsByTagName("parameter");
            CutyChannelInfo[] c = new CutyChannelInfo[nl.getLength()];
            for (int i = 0; i < c.length; i++) c[i] = new CutyChannelInfo((Element) nl.item(i));
            // Assigned only after every element is converted, so an exception partway leaves the
            // earlier channels in place.
            channels = c;
        } catch (Exception e) {
            System.err.println("Cannot read ECM file " + filename + ": " + e);
        }
    }
}
