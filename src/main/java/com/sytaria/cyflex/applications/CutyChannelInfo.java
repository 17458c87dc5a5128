package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.ChannelInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CutyChannelInfo contains the XML attribute values and handles conversion from
 * XML attributes to a ChannelInfo object.<br>
 * Note:  This class has more than just parsing in it.
 *
 */
public class CutyChannelInfo extends ChannelInfo {
	/** 
	 * Indicates if the channel is currently in use.  If false, the channel may be 
	 * used. If true, it is already broadcast and cannot be used again. 
	 */
	private boolean inUse = false;
	
	/** Keeps the number of elements in the parameter, if it is a FW table. */
	private int elementCount = -1;
	
	/**
	 * Create an empty instance of a channel with default values.
	 * Mainly used to create a prototype object for a list.
	 */
	public CutyChannelInfo() {
		inUse = false;
		elementCount = -1;
	}
	
	/**
	 * Create an instance of the channel with the specified values.
	 * 
	 * @param assetVariable is the asset variable name.
	 * @param unitsOfMeasure is the units of measure for the channel.
	 * @param PAMKeyword is the PAM keyword.
	 * @param description is the description of the channel.
	 * @param source is the source of the channel.
	 * @param otherName is the other name of the channel.
	 */
	public CutyChannelInfo(String assetVariable, String unitsOfMeasure,
			String PAMKeyword, String description, String source, String otherName) {
		super(assetVariable, unitsOfMeasure, PAMKeyword, description, source, otherName);
	}
	
	/**
	 * This constructor will interpret the XML dom and produce a CutyChannelInfo object.
	 * @param element is the XML element from which to get the attributes
	 */
	public CutyChannelInfo(Element element) {
        String parameterName = element.getAttribute("name");
  		NodeList parameterNodes = element.getElementsByTagName("description");
  		// getElementsByTagName searches all descendants, so the first matching element at any
  		// depth is used.
  		String description = parameterNodes.getLength()<1 ? null : ((Element)parameterNodes.item(0)).getTextContent();
  		parameterNodes = element.getElementsByTagName("data_type");
  		Element dataTypeElement = parameterNodes.getLength()<1 ? null : (Element)parameterNodes.item(0);
  		
  		// Default units is none.  Use units or element type units if they exist
  		String unitsString = "none";
  		
  		// Get the number of elements and units of measure
  		elementCount = -1;
  		if(dataTypeElement != null) {
  			// The DOM returns an empty string for a missing attribute. The qualified name
  			// "xsi:type" is matched literally.
  			String type = dataTypeElement.getAttribute("xsi:type");
  			if(type != null && !type.isEmpty() && type.equals("Table")) {
  				// This parameter is an array.  Get the array size and
  				// the units of the elements.
  				parameterNodes = dataTypeElement.getElementsByTagName("element_count");
  				// A missing element_count leaves the count at -1. Non-numeric text throws
  				// NumberFormatException out of this constructor.
  				String elementCountString = parameterNodes.getLength()<1 ? "-1" : ((Element)parameterNodes.item(0)).getTextContent();
  				elementCount = Integer.parseInt(elementCountString.trim());
  				
  				parameterNodes = dataTypeElement.getElementsByTagName("element_type");
  				Element elementType = parameterNodes.getLength()<1 ? null : (Element)parameterNodes.item(0);
  				
  				// There should be units in the element
				if(elementType != null) {
					// A table with no element_type keeps the units "none".
					parameterNodes = elementType.getElementsByTagName("engr_units");
					unitsString = parameterNodes.getLength()<1 ? "none" : ((Element)parameterNodes.item(0)).getTextContent();
				}	
  			} else {
  				// If not a table, then just get the units from the XML (if they exist).
  				parameterNodes = dataTypeElement.getElementsByTagName("engr_units");
  				unitsString = parameterNodes.getLength()<1 ? "none" : ((Element)parameterNodes.item(0)).getTextContent();
  			}
  		}
  		
  		// Populate the object
  		setAssetVariable(null);
  		setUnitsOfMeasure(unitsString);
  		setPAMKeyword(null);
  		setDescription(description);
  		setSource("ECM");
  		setOtherName(parameterName);
  		setStatistical(false);
	}

	/**
	 * Create a prototype value for the list.
	 * The object returned has string values that are as long as possible for the fields
	 * 
	 * @return the prototype value
	 */
	static CutyChannelInfo createPrototypeValue() {
		CutyChannelInfo cci = new CutyChannelInfo();
		// CutyChannelList uses this object as the prototype cell value, so cell size is measured
		// from it rather than from every entry.
		cci.assetVariable = "MMMMMMMMMMHHHHHHHHHHMMMMMMMMMMHHHHH";
		cci.source = "Asset";
		
		return cci;
	}

	/**
	 * Indicates if the channel is currently in use. 
	 * @return true if the channel is in use and cannot be used again.
	 */
	public boolean isInUse() {
		return inUse;
	}

	/**
	 * Called to set the "in use" state of the channel.
	 * @param inUse is the state of the channel
	 */
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/**
	 * Returns the number of elements in this parameter if it is a FW table.
	 * @return a negative number (probably -1) if the parameter is not a FW table.
	 */
	public int getElementCount() {
		// The count is also -1 for a table that has no element_count.
		return elementCount;
	}
}
