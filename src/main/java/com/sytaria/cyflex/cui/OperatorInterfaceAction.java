/*
 * Shows a live value grid described by an operator-interface XML file, either in this JVM or in a
 * new JVM that runs this class's main. performAction picks the path, and both paths end in show.
 * show parses the file, lays out cells for each variable, asks the facade for units once, then
 * refreshes the values every second with a Swing timer until the frame closes. The child process
 * gets the current connection name, the cyflex and com.sytaria system properties and the temp
 * flag.
 */
package com.sytaria.cyflex.cui;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sytaria.cyflex.facade.CyFlexInterface;
import com.sytaria.cyflex.facade.DetailedVariableValue;
import com.sytaria.cyflex.facade.VariableAttributes;
import com.sytaria.cyflex.utilities.CyflexLib;

/** Opens the operator display (a value grid) described by the file named in a launchItem. */
public class OperatorInterfaceAction {
    private final String fileName;
    private final Mediator mediator;

    public OperatorInterfaceAction(Element launchItem, com.sytaria.cyflex.cui.Mediator mediator) {
        // The trimmed text of the element is the path of the display file.
        fileName = launchItem.getTextContent().trim();
        this.mediator = mediator;
    }

    /** "Launch" opens the display in this process, anything else as a separate process; tempFile: delete the file once read. */
    public void performAction(String command, boolean tempFile) {
        if (command.equals("Launch")) {
            show(fileName, mediator.getFacade(), tempFile);
            return;
        }
        List<String> cmd = new ArrayList<String>();
        // Runs the java executable of the current runtime.
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        for (String key : System.getProperties().stringPropertyNames()) {
            // Only system properties with these prefixes are passed to the child as -D options.
            if (key.startsWith("cyflex") || key.startsWith("com.sytaria")) {
                cmd.add("-D" + key + "=" + System.getProperty(key));
            }
        }
        try {
            cmd.add("-cp");
            // The child's class path is the location this class was loaded from, followed by the
            // current class path; toURI can throw, which the catch below reports.
            cmd.add(new File(OperatorInterfaceAction.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    + File.pathSeparator + System.getProperty("java.class.path"));
            cmd.add(OperatorInterfaceAction.class.getName());
            // With no connection made, the flag is left out and the child falls back to "local".
            if (CUILib.connection != null) {
                cmd.addAll(Arrays.asList("-connection", CUILib.connection));
            }
            if (tempFile) {
                cmd.add("-temp");
            }
            // The file must come last, because main reads it as the final argument.
            cmd.add(fileName);
            // The child writes to this process's console streams, and this process does not wait
            // for it.
            new ProcessBuilder(cmd).inheritIO().start();
        } catch (Exception e) {
            CyflexLib.showMessage("Can Not Launch", "Unable to start the operator display:\n" + e);
        }
    }

    /** The separate display process: [-connection NAME] [-temp] file */
    public static void main(String[] args) {
        Mediator mediator = new Mediator();
        CUILib.setStandaloneFacade(args, mediator);
        // The connection is set up first, and the window is built on the event thread.
        SwingUtilities.invokeLater(() -> show(args[args.length - 1], mediator.getFacade(),
                Arrays.asList(args).contains("-temp")));
    }

    private static void show(String fileName, CyFlexInterface facade, boolean tempFile) {
        Document document = CUILib.getXMLHelper().getDocument(fileName, "cui/operator_interface.xsd");
        if (tempFile) {
            // The temporary file is deleted right after parsing, before the result is checked.
            new File(fileName).delete();
        }
        // Only the first value_grid is shown; when none is found, the helper's errors are
        // reported.
        Element grid = (Element) CyflexLib.pathToNode("//value_grid[1]", document);
        if (grid == null) {
            CyflexLib.showMessage("Can Not Display", "Error reading display file " + fileName + ":\n"
                    + CUILib.getXMLHelper().getErrors());
            return;
        }
        String style = grid.getAttribute("style");
        // Cells per variable: the value, plus one each for name and units when the style mentions
        // them, so "Name Value Units" gives 3 and "Value" gives 1.
        int perSet = 1 + (style.contains("Name") ? 1 : 0) + (style.contains("Units") ? 1 : 0);
        Font font = new Font(grid.getAttribute("font"), Font.PLAIN, Integer.parseInt(grid.getAttribute("fontSize")));
        // Columns are setsAcross times perSet, so setsAcross 2 with "Name Value" gives 4 columns;
        // the 0 lets rows grow as needed.
        JPanel panel = new JPanel(new GridLayout(0, Integer.parseInt(grid.getAttribute("setsAcross")) * perSet, 12, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        NodeList variables = CyflexLib.pathToNodeList("variable", grid);
        List<String> names = new ArrayList<String>();
        List<JLabel> values = new ArrayList<JLabel>();
        List<JLabel> units = new ArrayList<JLabel>();
        for (int i = 0; i < variables.getLength(); i++) {
            Element variable = (Element) variables.item(i);
            String name = variable.getAttribute("name");
            // A variable named "blank" fills its cells with empty labels and is never read.
            boolean blank = name.equals("blank");
            String label = variable.hasAttribute("displayName") ? variable.getAttribute("displayName") : name;
            JLabel[] cells = new JLabel[perSet];
            for (int j = 0; j < perSet; j++) {
                // Only the first cell gets the label, and only when the style shows names; value
                // and unit cells start empty.
                cells[j] = new JLabel(j == 0 && style.contains("Name") && !blank ? label : "");
                cells[j].setFont(font);
                panel.add(cells[j]);
            }
            if (!blank) {
                names.add(name);
                // The value cell is the second cell when names are shown, otherwise the first, and
                // the unit cell is the last; names, values and units stay aligned by index.
                values.add(cells[style.contains("Name") ? 1 : 0]);
                units.add(style.contains("Units") ? cells[perSet - 1] : null);
            }
        }
        String[] labels = names.toArray(new String[0]);
        if (facade != null && labels.length > 0) {
            VariableAttributes[] attributes = facade.getVariableAttributes(labels);
            for (int i = 0; i < labels.length; i++) {
                // Units are fetched once, by the same index as labels; missing attributes leave
                // the unit cell empty.
                if (units.get(i) != null && attributes[i] != null && attributes[i].units != null) {
                    units.get(i).setText("[" + attributes[i].units + "]");
                }
            }
        }
        ActionListener update = e -> {
            // Without a facade, every entry is null and shows "?".
            DetailedVariableValue[] read = facade == null ? new DetailedVariableValue[labels.length]
                    : facade.getValuesDetailed(labels);
            for (int i = 0; i < labels.length; i++) {
                values.get(i).setText(read[i] == null ? "?"
                        : read[i].strValue != null ? read[i].strValue : String.valueOf(read[i].dblValue));
            }
        };
        // The first refresh runs now, so values appear before the timer first fires a second
        // later.
        update.actionPerformed(null);
        Timer timer = new Timer(1000, update);
        timer.start();
        JFrame frame = new JFrame("Quick Display " + new File(fileName).getName());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // Closing disposes the frame and stops the timer, which would otherwise keep
                // polling the facade.
                timer.stop();
            }
        });
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
