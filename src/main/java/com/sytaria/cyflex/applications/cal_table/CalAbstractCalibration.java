package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.specfiles.VariableGrid;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JComponent;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;

/**
 * Methods to deal with a specific calibration (floating point based)
 * The base class provides some of the polymorphic methods used for
 * each calibration method.
 */
abstract class CalAbstractCalibration {
    /**
     * Each calibration owns the half-open block of GUI fields from fieldStart up to but not
     * including fieldEnd. All the index math below relies on that.
     */
    protected boolean plottable = true;
    protected boolean rSquared = false;
    protected int fieldStart;
    protected int fieldEnd;

    /**
     * Marks a blank field during validation. Trailing entries with this value are also dropped
     * when writing.
     */
    private static final double BAD_VALUE = -999999;
    private JComponent[] components;
    private String calName;
    private VariableGrid vg;

    CalAbstractCalibration(String calName, int fieldStart, int fieldEnd) {
        this.calName = calName;
        this.fieldStart = fieldStart;
        this.fieldEnd = fieldEnd;
    }

    void setVariableGrid(VariableGrid vg) {
        this.vg = vg;
    }

    void setComponents(JComponent[] components) {
        this.components = components;
    }

    void setVisible(boolean visible) {
        // setComponents must have been called first.
        for (JComponent c: components) {
            c.setVisible(visible);
        }
    }

    String getName() {
        return calName;
    }

    void clear(String[] inputs) {
        for (int i = fieldStart; i < fieldEnd; i++) {
            inputs[i] = "";
        }
    }

    abstract void readFile(Vector<RetrievedComments> records, String[] inputs);

    void writeFile(PrintWriter pw) {
        // Writes the count, then one coefficient per line, dropping trailing zero or unset
        // entries. Blank fields read as 0 here.
        double[] c = getArrayCoefficients();

        pw.println("\n#number of points");
        int n = findLength(c);
        pw.println(n);
        pw.println("\n#Coefficients");
        for (int i = 0; i < n; i++) {
            pw.println("    " + c[i]);
        }
    }

    private int findLength(double[] c) {
        // Example: {1.5, 2.0, 0, 0} gives 2. All zeros gives 0, so no coefficient lines are
        // written.
        int n = c.length;

        // Trailing unset or zero coefficients are not counted
        for (int i = c.length - 1; i >= 0; i--) {
            if (c[i] != BAD_VALUE && c[i] != 0) {
                return n;
            }
            n--;
        }

        return n;
    }

    /**
     * Read all of comment lines after keyword line using n to define number
     * of lines to read.
     *
     * @param records Vector of all records in the file
     * @param startRecord Index to first record to read
     * @param inputs GUI inputs array
     */
    void readNLines(Vector<RetrievedComments> records, int startRecord,
            String[] inputs) {

        // The record at startRecord holds the count, and the values are the n records after it. A
        // non-integer count throws NumberFormatException.
        int n = Integer.parseInt(records.get(startRecord).nextLine);
        // Clamp to what is present. For example, startRecord 3 with 6 records and n of 5 leaves 2.
        if (n + startRecord + 1 > records.size()) {
            int numberOfRecords = records.size() - startRecord - 1;
            CyflexLib.showMessage("Bad Cal Table File","The cal table file "
                    + "expects " + n + " cal records.\nOnly " + numberOfRecords
                    + " are available. Those well be input.");
            n = numberOfRecords;
        }
        for (int i = 0; i < n; i++) {
            inputs[fieldStart + i] = records.get(startRecord + 1 + i).nextLine;
        }
    }

    /**
     * Identify if this calibration method is plottable.
     *
     * @return plottable value
     */
    boolean isPlottable() {
        return plottable;
    }

    /**
     * Identify if this calibration has an R-squared coefficient.
     *
     * @return rSquared value
     */
    boolean isRSquared() {
        return rSquared;
    }

    /**
     * Using the cal values from the GUI, compute a value.
     *
     * @param value input value
     * @return Value after calibration method.
     */
    double evaluate(double value) {
        return value;
    }

    /**
     * Standard method to update the coefficients based on field values.
     * The cal classes should override this method to update the
     * coefficients used by the get methods.
     */
    protected void getCoefficients() {}

    XYSeries getSeries(double xlow, double xhigh) {
        // Refresh the coefficients before evaluate uses them.
        getCoefficients();
        XYSeries series = new XYSeries("Calibration Curve");
        // 40 evenly spaced points ending at xhigh; xlow itself is skipped. For -10000 to 10000 the
        // step is 500, so x runs from -9500 to 10000.
        for (int i = 1; i <= 40; i++) {
            double value = xlow + (i * (xhigh - xlow)/40);
            series.add(value, evaluate(value));
        }

        return series;
    }

    /**
     * Find the coefficients from the GUI input values.
     * @return coefficients
     */
    protected double[] getArrayCoefficients() {
        double[] coefficients = new double[fieldEnd - fieldStart];
        for (int i = 0; i < coefficients.length; i++) {
            String text = vg.getFieldValue(fieldStart + i);
            // Blank fields stay 0. Any other text must parse, or NumberFormatException propagates.
            if (!text.trim().isEmpty()) {
                coefficients[i] = Double.parseDouble(vg.getFieldValue(fieldStart + i));
            }
        }

        return coefficients;
    }

   /**
     * Validate the values in the fields from the GUI.
     *
     * Conditions:
     * <ul>
     * <li>All numbers must be valid numeric values</li>
     * <li>No intermediate coefficients are omitted</li>
     * </ul>
     *
     * @return String containing messages or null
     */
    String validate() {
        double[] c = new double[fieldEnd - fieldStart];

        // Get a validated set of coefficients
        StringBuilder sb = new StringBuilder(100);

        // Collect every parse error before returning so that all of them are reported together.
        for (int i = fieldStart; i < fieldEnd; i++) {
            String value = vg.getFieldValue(i);
            if ((value != null) && !value.trim().isEmpty()) {
                try {
                    c[i - fieldStart] = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    sb.append(vg.getFields()[i].label + " is not a valid number: "
                        + value + "\n");
                }
            } else {
                c[i - fieldStart] = BAD_VALUE;
            }
        }
        if (sb.length() > 0) {
            return sb.toString();
        }

        // Cannot skip coefficients
        boolean badValueFound = false;
        // Blanks may only trail. Set, blank, set fails on the third field, while set, set, blank
        // passes.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == BAD_VALUE) {
                badValueFound = true;
            } else if (badValueFound) {
                return vg.getFields()[fieldStart + i].label + ": Omitted coefficient"
                        + " - all intermediate coefficients must be set.\n";
            }
        }
        // null means the fields are valid.
        return null;
    }

    /**
     * Default plot modifications.
     * @param plot plot to modify
     */
    void modifyPlot(XYPlot plot) {}
}
