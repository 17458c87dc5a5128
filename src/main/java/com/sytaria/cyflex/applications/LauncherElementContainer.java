package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LauncherElementContainer {

  Element element;

  /**
   * A constructor for a LauncherElementContainer.
   */
  public LauncherElementContainer(Element element) {
    this.element = element;
  }

  /**
   * Return a string representation of this element.
   */
  public String toString() {
    // The tree shows this label, because DefaultMutableTreeNode displays its user object's
    // toString.
    return element.getAttribute("label");
  }

  /**
   * Return the element type.
   */
  public String getElementType() {
    return element.getTagName();
  }

  /**
   * Return the icon name.
   */
  public String getIconName() {
    return element.getAttribute("icon");
  }

  /**
   * Return the tooltip.
   */
  public String getToolTip() {
    return element.getAttribute("tooltip");
  }

  /**
   * Execute the element.
   */
  @SuppressWarnings("SleepWhileInLoop")
  public void execute()  {
    // Only launchItem elements run. Groups and other tags do nothing.
    if (! element.getTagName().equals("launchItem"))
      return;
    
    // Set the display for launch . . .
    try {
      // This runs on a worker thread, so the cursor changes before the first command starts.
      // Failures are ignored.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run()  {
          CyflexLib.setWaitCursor();
        }
      });
    } catch (Exception e) { }

    NodeList nodeList = element.getChildNodes();
    for (int i=0; i < nodeList.getLength(); i++) {
      if (nodeList.item(i).getNodeType() == Element.ELEMENT_NODE) {
        Element actionElement = (Element) nodeList.item(i);
        if (actionElement.getTagName().equals("action")) {
          String command = actionElement.getAttribute("command");
          if (! command.trim().equals("")) {
            Runtime runTime = Runtime.getRuntime();
            try {
              // exec(String) splits the command on whitespace and does not wait for the process.
              runTime.exec(command);

            } catch (IOException e)  {
              System.out.println("IOException: " + e);
            }
            // After each executable starts, pause for a short bit so that
            // the launches are staggered.
            try {
              // The pause follows every non-blank command, including the last. Three actions keep
              // the wait cursor for about 9 seconds.
              Thread.sleep(3000);
            } catch (InterruptedException e)  {
            }
          }
        }
      }
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run()  {
        CyflexLib.setStandardCursor();
      }
    });
  }
  
}
