/*
 * Shows a window with a tree built from an XML launcher file, and starts an item's commands when
 * the item is double-clicked. makeTree turns each element under the document root into a subtree
 * through addGroup, and each node's user object is a LauncherElementContainer wrapping its
 * element. treeDoubleClick stores the chosen non-group container and runs its execute on a new
 * thread. LauncherRenderer takes each node's icon and tooltip from the element's attributes,
 * resolving relative icon names against iconPath. main checks that the first two arguments name
 * existing files and takes iconPath from an optional third argument.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.ShowFile;
import com.sytaria.cyflex.utilities.XMLHelper;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Launcher {

  Document launcherXML;

  /**
   * Set only by main from the third argument; while null, icon names are used as written.
   */
  static String iconPath = null;

  JTree tree;

  /**
   * Holds the container of the last double-clicked item; launch reads this field when the worker
   * thread runs.
   */
  LauncherElementContainer elementContainer;

  public Launcher(String xmlFile, String xsdFile) {
    CyflexLib.createFrame("Launcher");
    // Closing the window does nothing by itself, so exit goes only through CyflexLib.exitAction in
    // the listener below.
    CyflexLib.getFrame().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    CyflexLib.getFrame().addWindowListener(new WindowAdapter() {
        @Override
      public void windowClosing(WindowEvent e) {
        CyflexLib.exitAction();
      }
    });
    JPanel panel = new JPanel();
    CyflexLib.getFrame().add(panel);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel("Double-click to launch an item."));
    XMLHelper xmlHelper= new XMLHelper();
    launcherXML = xmlHelper.getDocument(xmlFile, null);
    // A null document means the XML could not be loaded; its error lines are shown and the program
    // exits with status 7.
    if (launcherXML == null) {
      String[] errors = xmlHelper.getErrors().split("\n");
      ShowFile showFile = new ShowFile(errors, "Error in Launcher Specs");
      showFile.setVisible(true);
      System.exit(7);
    }
    makeTree();
    panel.add(new JScrollPane(tree));
    CyflexLib.getFrame().pack();
    CyflexLib.getFrame().setVisible(true);
  }

  protected void makeTree() {
    NodeList nodeList = null;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Launcher");
    tree = new JTree(root);
    tree.setCellRenderer(new LauncherRenderer());
    // Without registering, a JTree shows no tooltips, so the texts set by LauncherRenderer would
    // never appear.
    ToolTipManager.sharedInstance().registerComponent(tree);
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e)  {
        if (e.getClickCount() >= 2)
          treeDoubleClick();
        else {
          // A single click drops the selection, so a row is selected only while a double click is
          // on its way to treeDoubleClick.
          tree.clearSelection();
        }
      }
    });

    nodeList = launcherXML.getDocumentElement().getChildNodes();
    for (int i=0; i < nodeList.getLength(); i++) {
      // Text and whitespace nodes are skipped. Each element child becomes a subtree through
      // addGroup, whatever its tag.
      if (nodeList.item(i).getNodeType() == Element.ELEMENT_NODE) {
        Element element = (Element) nodeList.item(i);
        addGroup(element, root);
      }
    }
    // getRowCount is read again on each pass, so rows revealed by expanding a group are expanded
    // too, and the whole tree opens.
    for (int i=0; i< tree.getRowCount(); i++)
      tree.expandRow(i);
    tree.scrollRowToVisible(0);
  }

  void treeDoubleClick()  {
    // Get the node that was clicked.
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    if (node == null)
      return;
    // Ignore root
    if (node.getUserObject() instanceof String)
      return;
    // Only the root's user object is a String; every other node holds a LauncherElementContainer.
    elementContainer = (LauncherElementContainer) node.getUserObject();
    if (elementContainer.getElementType().equals("group"))
       return;
    // Spawn a new thread to do the work of launching.
    Thread t = new Thread(new Runnable() {
      public void run() {
        launch();
      }
    });
    t.start();
  }

  /**
   * Launch independent processes.
   */
  void launch() {
    elementContainer.execute();
  }
  
  /**
   * The node is made for the element whatever its tag. Child "group" elements recurse, and other
   * element children become leaves whose own children are not walked.
   */
  protected void addGroup(Element element,
                           DefaultMutableTreeNode node) {
    DefaultMutableTreeNode treeNode =
      new DefaultMutableTreeNode(new LauncherElementContainer(element));
    node.add(treeNode);
    NodeList nodeList = element.getChildNodes();
    for (int i=0; i < nodeList.getLength(); i++) {
      if (nodeList.item(i).getNodeType() == Element.ELEMENT_NODE) {
        element = (Element) nodeList.item(i);
        if (element.getTagName().equals("group"))
          addGroup(element, treeNode);
        else
          treeNode.add(new DefaultMutableTreeNode(new LauncherElementContainer(element)));
      }
    }
  }

  /**
   * Return the appropriate icon for the program.
   */
  class LauncherRenderer extends DefaultTreeCellRenderer  {

    @Override
    // Based on the user object (a LauncherElementContainer)
    // display the appropriate icon and tooltip.
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus)  {
      super.getTreeCellRendererComponent(tree, value, sel, expanded,
                                         leaf, row, hasFocus);
      // Get the node that this icon represents.
      DefaultMutableTreeNode treeNode =
        (DefaultMutableTreeNode) value;
      // Get the user object.
      Object userObject = treeNode.getUserObject();
      if (userObject instanceof LauncherElementContainer) {
        LauncherElementContainer elementContainer = (LauncherElementContainer) userObject;
        String iconName = elementContainer.getIconName();
        if (! iconName.equals("")) {
          ImageIcon icon;
          // A name containing a separator is used as a path. For example, iconPath "/icons" and
          // icon "run.png" give "/icons/run.png".
          if (iconName.contains(File.separator) || (iconPath == null))
            icon  = new ImageIcon(iconName);
          else
            icon = new ImageIcon(iconPath + File.separator + iconName);
          setIcon(icon);
        } else
          setIcon(null);
        String  tooltip = elementContainer.getToolTip();
        // getAttribute returns "" for a missing attribute, which maps to null, meaning no tooltip.
        setToolTipText(tooltip.equals("") ? null : tooltip);
      } else
        setIcon(null);

      return this;
    }

  }

  /**
   * The startup method for "standalone" mode.
   */

  public static void main(String[] args)  {

    CyflexLib.joinLayer("app_launcher");
    // Check arguments;
    if (args.length < 2)  {
      System.out.println("At least 2 command line arguments are required.");
      System.exit(7);
    }
    File file = new File(args[0]);
    if (! file.exists())  {
      System.out.println("The 1st command line argument must be an existing file.");
      System.exit(7);
    }
    file = new File(args[1]);
    if (! file.exists())  {
      System.out.println("The 2nd command line argument must be an existing file.");
      System.exit(7);
    }
    // The third argument is optional and must be a directory; it becomes the base for relative
    // icon names.
    if (args.length > 2) {
      file = new File(args[2]);
      if (! file.isDirectory())  {
        System.out.println("The 3rd command line argument must be an existing directory.");
        System.exit(7);
      }
      iconPath = args[2];
    }

    // Instantiate a Launcher.
      new Launcher(args[0], args[1]);
  }
}
