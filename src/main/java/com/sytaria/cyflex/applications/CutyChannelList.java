package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.QuickListFilterField;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The CutyChannelList is a panel that contains a header and a list for the ECM parameters.
 * <p>
 * <code>There is a header with a label</code><br>
 * <code>There is a search field and a single filterable list</code>
 * <br>
 * <p>
 * There is a special list model that notifies the list of data changes.
 */
public class CutyChannelList extends JPanel {
	/** The list model for the ECM parameters list */
	CutyListModel<CutyChannelInfo> ecmListModel;
	JList<CutyChannelInfo> list;
	CutyChannelInfo[] ecmChannels;
	
	/** The model for the filtered list */
	FilterableListModel listModel;

	/**
	 * Creates a new CutyChannelList panel.
	 * The constructor sets up the parts and displays the data.
	 * @param ecmData is the data holding the ECM channels
	 */
	public CutyChannelList(CutyData ecmData) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		Box box1 = Box.createHorizontalBox();
		add(box1);
		box1.add(Box.createHorizontalGlue());
		box1.add(new JLabel("ECM Parameters"));
		box1.add(Box.createHorizontalGlue());
	

		// On construction ecmChannels is still null, so the model does not populate itself.
		// populateList below calls through ecmListModel, which must be assigned first.
		ecmListModel = new CutyListModel<>();
		if(ecmData==null)
			ecmChannels = new CutyChannelInfo[0];
		else
			ecmChannels = ecmData.getECMChannels();
		populateList();
		
		// Create the filterable list using the list model
		QuickListFilterField filter = new QuickListFilterField(ecmListModel);
		add(filter);
		// This model maps filtered row indices to actual indices; the renderer relies on that
		// mapping.
		listModel = filter.getDisplayListModel();  // This is the model value to use for direct reference (not the QuickListFilterModel)
		filter.setHintText("Type here to search");
		CyflexLib.setFixedHeight(filter);
		
		
		// Create the list
		list = new JList<>(filter.getDisplayListModel());
		list.setVisibleRowCount(20);
		list.setPrototypeCellValue(CutyChannelInfo.createPrototypeValue());
		list.setCellRenderer(new CutyListRenderer());
		
		// Add the legend
		box1 = Box.createHorizontalBox();
		add(box1);
		
		JLabel l = new JLabel("                     ");
		l.setOpaque(true);
		l.setBackground(Color.gray);
		box1.add(l);
		
		l = new JLabel(" => Item already selected.");
		box1.add(l);
		box1.add(Box.createHorizontalGlue());		
		
		// Scroll container
		JScrollPane ecmScroller = new JScrollPane(list);
		// Caps the scroller at the preferred size given by 20 visible rows and the prototype
		// width.
		ecmScroller.setMaximumSize(ecmScroller.getPreferredSize());
		add(ecmScroller);
		
		setBorder(BorderFactory.createLineBorder(Color.black));
	}
	
	/**
	 * Populates the list model from the ECM channels.
	 */
	private void populateList() {
		ecmListModel.removeAllElements();
		if(ecmChannels != null)
			for(int i=0; i<ecmChannels.length; i++)
				ecmListModel.addElement(ecmChannels[i]);
		ecmListModel.contentsChanged();		
	}

	/**
	 * The list renderer provides a tool tip and an in-use background for each of the list entries.
	 */
	class CutyListRenderer extends DefaultListCellRenderer {
		/**
		 * The list cell renderer.
		 */
		public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// Selected rows keep the default selection colours, with no tooltip or in-use shading.
			if(isSelected) {
				return label;
			}
			
			int realIndex = listModel.getActualIndexAt(index);
			// Actual index 0, and any negative index, get default rendering with no tooltip or
			// grey background.
			if(realIndex < 1) return label;		// Ignore first row
			if(ecmChannels.length <= realIndex) return label;

			CutyChannelInfo parameter = ecmChannels[realIndex];
			String tip;
			if(ecmChannels != null && index < ecmChannels.length)
				tip = parameter.getDescription() + "[" + parameter.getUnitsOfMeasure() + "]";
			else
				tip = null;
			label.setToolTipText(tip);
			
			// Channels already in use are shown in gray
			label.setBackground(parameter.isInUse() ? Color.gray : Color.white);
			
			return label;
		}
	}
	
	/**
	 * Returns the items selected by the user.
	 * 
	 * @return an array of the elements currently selected in the list, empty if
	 * nothing is selected.
	 */
	public Object[] getSelectedValues() {
			// Returns an empty array when nothing is selected.
			return list.getSelectedValuesList().toArray();
	}
	
	/**
	 * Clear the selection from the list.  Call this method when leaving a
	 * screen and/or when the data is updated.
	 */
	public void clearSelection()
	{
		list.clearSelection();
	}
	
	/**
	 * The list model used for the channel objects in the JList.  Primarily
	 * this supports notification when data changes so the display can be redrawn.
	 * @param <E>
	 */
	class CutyListModel<E> extends DefaultListModel<E>
	{
		/// Populates the list if the channels are already known.
		CutyListModel()
		{
			super();
			if(ecmChannels == null) return;
			
			populateList();
		}
		
		/// Fire contents changed.
		void contentsChanged()
		{
			// Covers every index of ecmChannels, whether or not a filter is applied.
			fireContentsChanged(this, 0, ecmChannels.length - 1);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner list is enabled or disabled. The panel itself and the filter field are
		// left as they are.
		list.setEnabled(enabled);
	}
	
	public CutyChannelInfo[] getECMChannels() { return ecmChannels; }

	/**
	 * This method checks to see whether a parameter is valid
	 * @param ecmParameter the parameter to be checked
	 * @return true on success and false on failure
	 */
	public boolean isECMParameterValid(String ecmParameter) {
		if(ecmChannels==null || ecmChannels.length==0)
			return false;
		
		// An exact, case-sensitive match against the XML name stored as the other name.
		for(CutyChannelInfo ch : ecmChannels)
			if(ch.getOtherName().equals(ecmParameter))
				return true;
		
		return false;
	}
	
	/**
	 * Call this method when the list changes to cause it to update
	 */
	public void fireListChanged() {
		ecmListModel.contentsChanged();
	}
}
