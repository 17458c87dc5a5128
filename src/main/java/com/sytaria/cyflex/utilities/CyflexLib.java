/*
 * Static helpers shared by the CyFlex programs: Swing dialogs, cursors and layout spacers, a JDBC
 * connection holder, XPath lookups, and argument and text-file parsing. Many methods rely on the
 * static frame, so createFrame should run first; until then showMessage, confirmMessage and
 * positionDialog get a null parent, and the cursor methods do nothing. getConnection throws until
 * setConnection stores a connection, typically one returned by rdbopen. processStandardOptions
 * loads Variables as a side effect, and lineSeparator stays null until initialize runs.
 */
package com.sytaria.cyflex.utilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CyflexLib {
    /**
     * The parent for the message, confirm and positioning helpers and the target of the cursor
     * helpers; it is replaced on each createFrame call.
     */
    private static JFrame frame;
    /**
     * Set only by initialize, so reading it before then gives null.
     */
    public static String lineSeparator;
    public static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }
    /** Asks for an integer until the validator accepts it; null on cancel. */
    public static Integer getIntegerFromDialog(Component parent, String message, Validator validator) {
        // The loop ends only when the user cancels (null) or enters text the validator accepts, so
        // a rejected entry shows the validator's message and asks again.
        for (String s; (s = JOptionPane.showInputDialog(parent, message)) != null; ) {
            // The trimmed text is parsed, so the validator must only accept strings that
            // Integer.valueOf can read, or this line throws NumberFormatException.
            if (validator.valid(s.trim())) return Integer.valueOf(s.trim());
            showMessage("Invalid Value", validator.getMessage(), parent);
        }
        return null;
    }
    public static int confirmMessage(String title, String message) {
        return JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_OPTION);
    }
    public static Object constructObject(String className) {
        try {
            // The class needs a public no-argument constructor; a missing class or constructor is
            // rethrown as IllegalArgumentException with the cause attached.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot construct " + className, e);
        }
    }
    public static void createFrame(String title) {
        frame = new JFrame(title);
    }
    public static Component createHorizontalArea(int width) {
        return Box.createHorizontalStrut(width);
    }
    public static Component createVerticalArea(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }
    /**
     * Glue on both sides centres the pair, with a fixed 10-pixel gap between the buttons.
     */
    public static Component createSaveCancelBox(JButton save, JButton cancel) {
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(save);
        box.add(Box.createHorizontalStrut(10));
        box.add(cancel);
        box.add(Box.createHorizontalGlue());
        return box;
    }
    public static void exitAction() { System.exit(0); }
    private static Connection connection;
    public static Connection getConnection() throws SQLException {
        // A missing connection is reported as the same checked exception that database calls
        // throw, so callers need only one catch.
        if (connection == null) throw new SQLException("No database connection");
        return connection;
    }
    public static JFrame getFrame() {
        return frame;
    }
    /**
     * A single parser shared by every caller.
     */
    private static final ExpressionParser parser = new ExpressionParser();
    public static ExpressionParser getParser() {
        return parser;
    }
    public static String getProperty(String name) {
        return System.getProperty(name);
    }
    public static void initialize() {
        lineSeparator = System.lineSeparator();
    }
    public static void initializeUnits() { Units.load(); }
    public static boolean isInternalRequested(String[] args) {
        return Arrays.asList(args).contains("-internal");
    }
    /**
     * Does nothing on purpose: there are no CyFlex process layers outside the test cell.
     */
    public static void joinLayer(String layerName) {} // no CyFlex process layers outside the test cell
    public static void openURLinBrowser(String url) {
        try {
            Desktop.getDesktop().browse(new java.net.URI(url));
        } catch (Exception | Error e) {
            showMessage("Cannot Open Browser", url + "\n" + e);
        }
    }
    /** "52[week]" gives {"52", "week"}; without brackets the units are null. */
    public static String[] parseNameUnits(String value) {
        int open = value.indexOf('[');
        if (open < 0)
            return new String[] { value.trim(), null };
        int close = value.indexOf(']', open);
        return new String[] { value.substring(0, open).trim(),
                value.substring(open + 1, close < 0 ? value.length() : close).trim() };
    }
    public static Node pathToNode(String xpath, Node context) {
        NodeList list = pathToNodeList(xpath, context);
        // Returns null both for no match and for a failed or null-context lookup.
        return list == null || list.getLength() == 0 ? null : list.item(0);
    }
    public static NodeList pathToNodeList(String xpath, Node context) {
        // With no context there is nothing to search; callers get null, as for no match.
        if (context == null) {
            return null;
        }
        try {
            return (NodeList) javax.xml.xpath.XPathFactory.newInstance().newXPath()
                    .evaluate(xpath, context, javax.xml.xpath.XPathConstants.NODESET);
        } catch (javax.xml.xpath.XPathExpressionException e) {
            // A malformed expression is treated like an empty result.
            return null;
        }
    }
    public static void positionDialog(JDialog dialog) {
        positionDialog(dialog, frame);
    }
    public static void positionDialog(JDialog dialog, Component relativeTo) {
        // pack comes first so the dialog has its real size before it is centred.
        dialog.pack();
        dialog.setLocationRelativeTo(relativeTo);
    }
    /** Takes the standard options out of args (set to null): "-variables file" names the CyFlex variable listing. */
    public static void processStandardOptions(String[] args) {
        // The bound i + 1 < length means a "-variables" given as the last argument, with no file
        // after it, is left as it is.
        for (int i = 0; i + 1 < args.length; i++)
            if ("-variables".equals(args[i])) {
                Variables.setFileName(args[i + 1]);
                // The listing is read at once, so the later lazy loads in Variables use this file.
                Variables.initialize();
                // Both the option and its value become null, so callers must skip null entries
                // when they read the remaining arguments.
                args[i] = args[++i] = null;
            }
    }
    public static Connection rdbopen(String user, String password, String server) throws SQLException {
        return rdbopen(user, password, server, null);
    }
    /**
     * The driver class is loaded only when a name is given; otherwise DriverManager must already
     * know a driver for the URL.
     */
    public static Connection rdbopen(String user, String password, String url, String driver) throws SQLException {
        try {
            if (driver != null && !driver.isEmpty())
                Class.forName(driver);
        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBC driver not found: " + driver, e);
        }
        return java.sql.DriverManager.getConnection(url, user, password);
    }
    /** The next line that is neither blank nor a # comment, trimmed; null at the end. */
    public static String readNextLine(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#"))
                return line;
        }
        return null;
    }
    public static Properties readProperties(String fileName) {
        Properties properties = new Properties();
        // try-with-resources closes the file even when load fails.
        try (Reader reader = new FileReader(fileName)) {
            properties.load(reader);
        } catch (IOException e) {
            // On a read error the caller still gets a Properties object, empty or partly loaded.
            System.err.println("Unable to read properties file " + fileName + ": " + e);
        }
        return properties;
    }
    public static void setConnection(Connection connection) {
        CyflexLib.connection = connection;
    }
    public static String[] setExternalArgs(String[] args) {
        List<String> list = new ArrayList<String>(Arrays.asList(args));
        // An explicit "-internal" or "-external" is kept; only when neither is present is
        // "-external" appended.
        if (!list.contains("-internal") && !list.contains("-external")) {
            list.add("-external");
        }
        return list.toArray(new String[0]);
    }
    public static void setFixedHeight(JComponent c) {
        // The maximum height is pinned to the preferred height, so a BoxLayout can stretch the
        // component sideways but not vertically.
        c.setMaximumSize(new Dimension(Integer.MAX_VALUE, c.getPreferredSize().height));
    }
    public static void setFixedWidth(JComponent c) {
        c.setMaximumSize(new Dimension(c.getPreferredSize().width, Integer.MAX_VALUE));
    }
    public static void setStandardCursor() { setCursor(Cursor.DEFAULT_CURSOR); }
    public static void setWaitCursor() { setCursor(Cursor.WAIT_CURSOR); }
    private static void setCursor(int type) {
        // Without a frame the cursor request is dropped silently.
        if (frame != null) frame.setCursor(Cursor.getPredefinedCursor(type));
    }
    /** The dialog's Cancel action, also bound to Escape: disposes of the dialog (through disposable if given). */
    public static Action setupDisposable(JDialog dialog, Disposable disposable) {
        // The same action serves as the Cancel button action and as the Escape binding, so both
        // close the dialog in the same way.
        Action cancel = new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                if (disposable != null) disposable.dispose();
                else dialog.dispose();
            }
        };
        JRootPane root = dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has the
        // focus.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "Cancel");
        root.getActionMap().put("Cancel", cancel);
        return cancel;
    }
    public static void showMessage(String title, String message) {
        showMessage(title, message, frame);
    }
    public static void showMessage(String title, String message, Component parent) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
