package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.DynamicListField;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.SpecList;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;

public class CutySpecComponent extends ListSpecComponent {

  /**
   * Index of the input field that holds the .ecfg file name. readFile stores into index 2
   * directly, so changing this value means changing that line too.
   */
  protected int ecfgFileIndex = 2;

  CutyMonitorSpecComponent monitoringComponent;
  // The key for these hashtables is the input module name (1st field in record).
  Hashtable<String, CutyData> ecmCutyData = new Hashtable<String, CutyData>(5);
  /**
   * Holds the last background reader started for each input module. getECM joins it before
   * returning cached data.
   */
  Hashtable<String, Thread>  ecmInputThreads = new Hashtable<String, Thread>(5);

  // constructors - //
  public CutySpecComponent() {
    super();
  }

  public CutySpecComponent(FieldDefinition[] fields) {
    super(fields);
  }

  // methods - //

  public void setChild(CutyMonitorSpecComponent monitoringComponent) {
    this.monitoringComponent = monitoringComponent;
  }

  protected SpecList createSpecList() {
    return new CutySpecList();
  }
  
  public void clear() {
    super.clear();
    // Drop the monitoring rows and ECM data so nothing from the previous file stays shown.
    monitoringComponent.setValues(new Vector<ListItem>(1));
    monitoringComponent.getSpecList().removeAll();
    monitoringComponent.setECMData(null);
  }
  
  /**
   * Select the item unless a monitoring edit is pending, then load the
   * item's monitoring values and ECM data into the monitoring component.
   */
  public boolean itemSelected(int itemSelected) {
    // A pending monitoring edit blocks selection, and the user is shown a message.
    if (isMonitoringActive())
      return false;
    if (!super.itemSelected(itemSelected))
      return false;
    // Items read from a file may have no monitoring list. Give them an empty one so the monitoring
    // component and updateECMData can iterate it.
    if (values.elementAt(itemSelected).values == null)
      values.elementAt(itemSelected).values = new Vector<ListItem>(1,1);
    monitoringComponent.setValues(values.elementAt(itemSelected).values);
    ListItem ecmListItem = values.elementAt(itemSelected);
    // This is a synchronous read, with the wait cursor shown, unless data for this module and file
    // is already cached.
    CutyData ecmData = getECM(false, ecmListItem.inputValues[0], ecmListItem.inputValues[ecfgFileIndex]);
    updateECMData(ecmData, ecmListItem);
    monitoringComponent.setECMData(ecmData);
    monitoringComponent.populateGUI();
    return true;
  }
  
  // Mark as "inUse" those channels that are monitored by the ERS
  private void updateECMData(CutyData ecmData, ListItem ecmListItem) {
    CutyChannelInfo channelInfo = null;
    if (ecmData == null)
      return;
    // The first input value of each monitored channel is looked up as an ECM parameter. Only
    // channels that are found are marked, and marks are never cleared here.
    for (ListItem i : ecmListItem.values) {
       for (ListItem j : i.values) {
         channelInfo = ecmData.getECMParameter(j.inputValues[0]);
         if (channelInfo != null)
           channelInfo.setInUse(channelInfo != null);
       }
    }
  }
  
  // SpecComponent buttons and SpecList buttons must be kept in synch. //
  public void setButtons() {
    getSpecList().setButtons();
  }

  /**
   * Reset container for Variable values.
   */
  public boolean itemNew() {
    if (!super.itemNew())
      return false;
    // A new item starts with an empty monitoring list and no ECM data.
    listItemSelected.values = new Vector<ListItem>(1,1);
    monitoringComponent.setValues(listItemSelected.values);
    monitoringComponent.setECMData(null);
    monitoringComponent.populateGUI();
    vg.setValue(listItemSelected);
    return true;
  }

  /**
   * Reset and Clear monitoringComponent buttons and
   * fields.
   */
  public boolean itemCancel() {
    
    if (isMonitoringActive())
      return false;

    // Forget about pending monitoringComponent edits.
    monitoringComponent.setValues(new Vector<ListItem>(1));
    // Reset and disable the monitoring list so no edit carries over to the next item.
    monitoringComponent.clear();
    monitoringComponent.monitoringSpecList.removeAll();
    monitoringComponent.monitoringSpecList.setButtons();
    monitoringComponent.monitoringSpecList.enableAll(false);

    return super.itemCancel();
  }

  /**
   * Return true if monitoring is turned on,i.e., there is a pending edit.
   */
  private boolean isMonitoringActive() {
    // "waiting" means no monitoring edit is pending. Any other state blocks the caller.
    if (! monitoringComponent.getState().equals("waiting")) {
      CyflexLib.showMessage("Monitoring Editing in Progress",
                            "Please 'Save' or 'Cancel' the\n" +
                            "monitoring information first.");
      return(true);
    }
    return (false);
  }
  
/**
  * Override the readFile method in order to capture comments
  * indicating which ".ecfg" files should not be edited.
  */
  @Override
  public void readFile(BufferedReader inFile) {
    super.readFile(inFile);
    // Empty the hashtables in preparation for all of the ECM files to read.
    ecmCutyData = new Hashtable<String, CutyData>(5);
    ecmInputThreads = new Hashtable<String, Thread>(5);
    // Check all ListItems for EDITOR_DO_NOT_EDIT comments.
    // Note: checkForEditorComments has the side effect of removing the
    // EDITOR_DO_NOT_EDIT comments from listItems and storing them in
    // "editorComments".
    Vector<String> editorComments = new Vector<String>(1,1);
    for (ListItem item: values)
      item.comments = checkForEditorComments(editorComments, item.comments);
    if ((terminatorLine != null) && (terminatorLine.comments != null))
      terminatorLine.comments =
        checkForEditorComments(editorComments, terminatorLine.comments);
    // Link each EDITOR_DO_NOT_EDIT comment to an item.
    String[] tokens;
    boolean match;
    for (String e: editorComments) {
      match = false;
      // writeFile emits the marker, the module name and FILE=path as three tokens. A path
      // containing a space gives more tokens and is reported as invalid.
      tokens = e.split(" +");
      if (tokens.length == 3) {
        for (ListItem item: values) {
          // Only the first item with a matching module name gets the file.
          if (item.inputValues[0].equals(tokens[1])) {
            // Strip the "FILE=" prefix.
            item.inputValues[2] = tokens[2].substring(5);
            match = true;
            break;
          }
        }  // for each list item
      }  // valid input line
      else
        addReadError ("Invalid EDITOR information: " + e);
      // No matching item for an EDITOR_DO_NOT_EDIT comment.
      if (! match && tokens.length == 3)
        addReadError ("Unmatched ECM file EDITOR information: " + e);
    }  // for each EDITOR_DO_NOT_EDIT comment
    populateGUI();
  }

/**
  * Override the writeFile method in order to write only the first two
  * fields of each record and re-create "EDITOR_DO_NOT_EDIT" comments.
  */
  @Override
  public void writeFile(PrintWriter outFile) {
    ListItem listItem = ((values != null) && (values.size() > 0)) ?
                          values.elementAt(0) : null;
    writeSectionHeading(outFile, listItem);
    formats = formatting.split(",");
    // Only the first two fields go into each record. The .ecfg name is written after all records
    // as an EDITOR_DO_NOT_EDIT comment, which readFile turns back into field 2.
    for (ListItem item: values) {
      listItem = new ListItem(2);
      listItem.comments = item.comments;
      for (int i=0; i < 2; i++)
        listItem.inputValues[i] = item.inputValues[i];
      writeRecord(listItem, outFile);
      listItem.saveOriginalValues(false);
    }
    for (ListItem item: values) {
      // Items with a blank file name get no comment.
      if (! item.inputValues[ecfgFileIndex].trim().equals(""))
        outFile.println("#:EDITOR_DO_NOT_EDIT " + item.inputValues[0] +
                        " FILE=" + item.inputValues[ecfgFileIndex]);
    }
   // Terminator comments come after the editor comments, followed by the "$" terminator.
   if ((terminatorLine != null) && (terminatorLine.comments != null))
      printStringArray(terminatorLine.comments, outFile);
    outFile.println("$");
    specList.dataChanged();
}

  /**
   * If monitoring has commenced, return false (no add).
   * Otherwise, process the superclass.
   */
  public boolean itemAdded(int index) {
    if (isMonitoringActive())
      return false;
    // The item selected before the add receives the monitoring values, whatever listItemSelected
    // is afterwards.
    ListItem saveItem = listItemSelected;
    if (super.itemAdded(index)) {
      handleSaveAdd(saveItem);
      return true;
    }
    return false;
  }

  /**
   * Handles cleaning up monitoring item after and add or save.
   */
  private void handleSaveAdd(ListItem saveItem) {
    // The monitoring vector now belongs to the saved item. The component gets a fresh vector so
    // later edits leave the saved item alone.
    saveItem.values = monitoringComponent.getValues();
    monitoringComponent.setValues(new Vector<ListItem>(1));
    monitoringComponent.clear();
    monitoringComponent.monitoringSpecList.setButtons();
    monitoringComponent.monitoringSpecList.enableAll(false);
    // Read the ECM file of the saved item in the background.
    getECM(true, saveItem.inputValues[0], saveItem.inputValues[ecfgFileIndex]);
  }

  public boolean itemSave(int index) {      
    if (isMonitoringActive())
      return false;
    ListItem saveItem = listItemSelected;
    if (super.itemSave(index)) {
      handleSaveAdd(saveItem);
      return true;
    }
    return false;
  }

  /**
   * Add values to the combo box for specifying the launch command.
   */
  @SuppressWarnings("unchecked")
  public void setupFields() {
    // The combo box is editable, so a value can be typed in
    // as well as picked from the list.
    String[] values = {
      "d:\\CutyLauncher\\Cuty45.xml",
      "d:\\CutyLauncher\\Cuty38.xml",
    };
    // fields[1] must be a DynamicListField backed by a JComboBox, or these casts throw
    // ClassCastException.
    DynamicListField dynamicField = (DynamicListField) fields[1].field;
    JComboBox comboBox = (JComboBox) dynamicField.getComponent();
    comboBox.setEditable(true);
    dynamicField.setListValues(values);
    fields[1].validator = fields[1].field;
    dynamicField.setValue("");
 }

  /**
   * Read .ecfg file information for new .ecfg files.
   */
  public void inputECMParameters() {
    String filename;
    // Look for files that have not been read yet.
    for (ListItem i: values) {
      if (i.values == null) i.values = new Vector<ListItem>(1,1);
      filename = i.inputValues[ecfgFileIndex];
      if ((filename == null) || filename.trim().equals(""))
        continue;
      getECM(true, i.inputValues[0], filename);
    }
  }

  /**
   * Return the .ecfg file information for the currently selected ECM.
   */
  CutyData getECM() {
    ListItem item = getVariableGrid().getValue();
    return getECM(false,  item.inputValues[0], item.inputValues[ecfgFileIndex]);
  }

  /**
    * Return ECM .ecfg file information.
    * 1. If the .ecfg file information for the ecm named is already available,
    *    wait for any pending read of it and return it.
    * 2. If the .ecfg file information for the ecm named is not available and
    *    useThread is true, start an InputThread to read it and return null.
    * 3. If the .ecfg file information for the ecm named is not available and
    *    useThread is false, read it and return it.
    */
  public CutyData getECM(boolean useThread, String ecm, String filename) {
     // The cache is keyed by module only. An entry read from a different file is treated as
     // missing and is read again.
     CutyData ecmData = ecmCutyData.get(ecm);
     if ((ecmData != null) && ecmData.getFilename().equals(filename)) {
       Thread thread = ecmInputThreads.get(ecm);
       // An interrupt is ignored, and the cached data is returned anyway.
       if (thread != null) try {
         thread.join();
       }
       catch (InterruptedException e) { }
       return ecmData;
     }
     if (useThread) {
       Thread thread = new InputThread(ecm, filename);
       thread.start();
       ecmInputThreads.put(ecm, thread);
       // Returns null even though the thread fills the cache later.
       return null;
     }
     else {
       // The synchronous read replaces any recorded reader. A reader that is already running is
       // not stopped.
       ecmInputThreads.remove(ecm);
       CyflexLib.setWaitCursor();
       ecmData = readECM(ecm, filename);
       CyflexLib.setStandardCursor();
       return ecmData;
    }
  }

  /**
   * Read the .ecfg file for the ECM, store its information by ECM name and
   * return it; return null if there is no file or it has no channels.
   */
  private CutyData readECM(String ecm, String filename) {
    if ((filename == null) || filename.trim().equals("")) {
      // A blank file name also removes any cached data for the module.
      ecmCutyData.remove(ecm);
      return null;
    }
    CutyData ecmData = new CutyData();
    ecmData.readECMData(filename);
    if (ecmData != null) {
      CutyChannelInfo[] channels = ecmData.getECMChannels();
      // A file with no channels counts as absent: nothing is cached and null is returned.
      if ((channels == null) || (channels.length == 0))
        ecmData = null;
    }
    if (ecmData != null)
      ecmCutyData.put(ecm, ecmData);
    return ecmData;
  }


  /**
   * Override SpecList to enable/disable monitoring buttons and fields. 
   */
  class CutySpecList extends SpecList {

    public void setButtons() {
      super.setButtons();
      // Monitoring fields are enabled exactly when this list is not in the "waiting" state.
      monitoringComponent.enableAll(! state.equals("waiting"));
    }
  }
  
  /**
   * This class contains a thread that is used to read the 
   * .ecfg file associated with an ECM Input.
   */
  class InputThread extends Thread {
    String ecm;
    String filename;

    InputThread(String ecm, String filename) {
      this.ecm = ecm;
      this.filename = filename;
    }

    public void run() {
      // The result is only stored in the cache. The return value is not used.
      readECM(ecm, filename);
    }
  } // End of InputThread

} // End of CutySpecComponent
