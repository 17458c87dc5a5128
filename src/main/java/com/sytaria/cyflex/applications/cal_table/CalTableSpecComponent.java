package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.DateField;
import com.sytaria.cyflex.specfiles.DynamicListField;
import com.sytaria.cyflex.specfiles.Field;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.OneItemSpecComponent;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Units;
import com.sytaria.cyflex.utilities.UnitsOfMeasure;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;

public class CalTableSpecComponent extends OneItemSpecComponent {

    private DateFormat longDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
    private DateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Shows at most three decimals for R^2.
     */
    private DecimalFormat numberFormat = new DecimalFormat("##.###");
    private DecimalFormat conversionFormat = new DecimalFormat("######.###");

    private JPanel calButtonPanel; // contains buttons to reveal plot and R^2
    private JButton rSquaredButton;
    private JButton plotButton;

    private JPanel panel;

    private String[] calIntervalUnits = {"week", "day"};
    /**
     * Slot 0 is overwritten with the engineering units whenever they change, so it is never used
     * as a real unit name.
     */
    private String[] toleranceUnits = {"", "%"}; // first element set to the engineering units

    /**
     * The leading empty entry lets the type list show no selection.
     */
    private static final String[] types = {"", "INTERPOLATION",
            "POLYNOMIAL", "SCALED", "HYPERBOLIC", "LONG_INTERPOLATION"};

    // These define how the files are read.
    private static final int VERSION_RECORD = 0;
    private static final int COMMENT_RECORD = 1;
    private static final int LAST_CAL_RECORD = 2;
    private static final int CAL_METHOD_RECORD = 3;
    private static final int TECHNICIAN_RECORD = 4;
    private static final int DESCRIPTION_RECORD = 5;
    private static final int UNITS_RECORD = 6;
    private static final int CAL_RANGE_RECORD = 7;
    private static final int MUA_INSTANCE_NAME_RECORD = 8;
    private static final int SENSOR_MODEL_RECORD = 9;
    private static final int SENSOR_SERIAL_NUMBER_RECORD = 10;
    private static final int SENSOR_LIMITS_UNITS_RECORD = 11;
    private static final int SENSOR_LIMITS_RECORD = 12;
    private static final int CALIBRATION_TYPE_RECORD = 13;

    // These are the indices into the VariableGrid and defined fields array
    // in the parent class.  They are needed for cross-reference between
    // fields.  The order in the grid and field array should match the order
    // that the records occur in the file, so some fields are out of their
    // document order in the actual grid.
    public static final int VERSION                 =  0;
    public static final int COMMENT                 =  1;
    public static final int LAST_CAL                =  2;
    public static final int CAL_INTERVAL            =  3;
    public static final int CAL_METHOD              =  4;
    public static final int TECHNICIAN              =  5;
    public static final int DESCRIPTION             =  6;
    public static final int RAW_UNITS               =  7;
    public static final int ENGINEERING_UNITS       =  8;
    public static final int MUA_INSTANCE_NAME       =  9;
    public static final int SENSOR_MODEL            = 10;
    public static final int SENSOR_SERIAL_NUMBER    = 11;
    public static final int SENSOR_LIMITS           = 12;
    public static final int CAL_RANGE               = 13;
    public static final int TOLERANCE               = 14;
    public static final int CALIBRATION_TYPE        = 15;

    // These are the indices into the grid and field arrays that represent
    // the different calibration parameters for each type of calibration.
    // Not all parameters are used in each type.
    private static final int START_ALL_TYPES    = 16;
    // Interpolation
    private static final int START_INTERP       = 16;
    private static final int INTERP_1           = 16;
    private static final int INTERP_2           = 17;
    private static final int INTERP_3           = 18;
    private static final int INTERP_4           = 19;
    private static final int INTERP_5           = 20;
    private static final int INTERP_6           = 21;
    private static final int INTERP_7           = 22;
    private static final int INTERP_8           = 23;
    private static final int END_INTERP         = 23;
    // Polynomial
    private static final int START_POLY         = 24;
    private static final int POLY_C1            = 24;
    private static final int POLY_C2            = 25;
    private static final int POLY_C3            = 26;
    private static final int POLY_C4            = 27;
    private static final int POLY_C5            = 28;
    private static final int POLY_C6            = 29;
    private static final int POLY_C7            = 30;
    private static final int POLY_C8            = 31;
    private static final int END_POLY           = 31;
    // Scaled
    private static final int SCALED             = 32;
    // Hyperbolic
    private static final int START_HYPER        = 33;
    private static final int HYPER_C1           = 33;
    private static final int HYPER_C2           = 34;
    private static final int HYPER_C3           = 35;
    private static final int HYPER_C4           = 36;
    private static final int HYPER_C5           = 37;
    private static final int HYPER_C6           = 38;
    private static final int HYPER_C7           = 39;
    private static final int HYPER_C8           = 40;
    private static final int END_HYPER          = 40;
    // Long Interpolation is handled by Interpolation

    private static final int END_ALL_TYPES      = 40;

    // This array contains the comments that print out above the specific
    // fields in each spec file.  Each array entry will produce a line
    // of text in the spec file before the field data.
    // The last calibration record has an empty array because its
    // comments are written separately.
    private static final String[][] comments = {
            {"#revision code"},
            {"# user comment"},
            {},
            {"#Calibration Method"},
            {"#Technician"},
            {"#Description"},
            {"#calibration units",
                    "#eng_units   raw_units"},
            {"# calibration limits",
                    "#  min_cal_range        max_cal_range      tolerance   tolerance_units"},
            {"#MUA Instance Name"},
            {"#Sensor Model"},
            {"#Sensor Serial Number"},
            {"#Sensor Range Units"},
            {"#Sensor range limits",
                    "#  lower_limit         upper_limit"},
            {"#type_code"}
    };

    // Store calibration related fields.
    private CalRangesField calRangesField;
    private CalRangesField sensorRangesField;
    private DynamicListField calibrationTypeField;
    private DateField lastCalField;
    private Field engineeringUnits;
    private Field rawUnits;

    // Each non-header calibration has one object that handles all the
    // reading / writing, GUI fiddling, and error checking.
    private CalAbstractCalibration[] calibrations = new CalAbstractCalibration[types.length - 1];

    // Fields holding a value with a units selection.
    private ValueUnitsListField calInterval;
    private ValueUnitsListField tolerance;

    /**
     * An inner class representing an Interpolation calibration.
     */
    private class InterpCalibration extends CalAbstractCalibration {
        // arrays of coefficients read from a file and processed.
        private double[] x;
        private double[] y;

        /**
         * Create an instance of this inner class for a particular
         * calibration.
         *
         * @param calName    A name for a calibration, typically
         *                   used in a list for the user to choose.
         * @param fieldStart The starting field index
         *                   associated with this calibration method.
         * @param fieldEnd   The ending field index associated with
         *                   this calibration method.
         */
        InterpCalibration(String calName, int fieldStart, int fieldEnd) {
            // Only interpolation offers the R^2 button.
            super(calName, fieldStart, fieldEnd);
            rSquared = true;
        }

        /**
         * Compute and store the coefficients used by this calibration.
         * In this case, they are generated from the table values.
         */
        @Override
        public void getCoefficients() {
            Vector<double[]> doubleValues = new Vector<>(fieldEnd - fieldStart + 1);
            // fieldEnd is exclusive, so this visits all eight table rows. Blank rows are skipped,
            // so the point count equals the number of filled rows.
            for (int i = 0; i < fieldEnd - fieldStart; i++) {
                String value = vg.getFieldValue(fieldStart + i);
                if (value.trim().isEmpty()) {
                    continue;
                }
                String[] tokens = value.trim().split(" +");
                double[] values = new double[2];
                values[0] = Double.parseDouble(tokens[0]);
                values[1] = Double.parseDouble(tokens[1]);
                doubleValues.add(values);
            }

            x = new double[doubleValues.size()];
            y = new double[x.length];
            for (int i = 0; i < x.length; i++) {
                x[i] = doubleValues.get(i)[0];
                y[i] = doubleValues.get(i)[1];
            }
            // Sort the X values so that they can be searched quickly.
            for (int i = 0; i < x.length - 1; i++) {
                for (int j = i + 1; j < x.length; j++) {
                    if (x[i] > x[j]) {
                        double temp = x[i];
                        x[i] = x[j];
                        x[j] = temp;
                        temp = y[i];
                        y[i] = y[j];
                        y[j] = temp;
                    }
                }
            }
        }

        /**
         * Compute the data to be plotted.
         *
         * @param xlow  The low x value.
         * @param xhigh The high x value.
         * @return A series of data represented by this calibration.
         */
        @Override
        XYSeries getSeries(double xlow, double xhigh) {
            // Points are plotted as entered, sorted by input value; xlow and xhigh are not used
            // for a table.
            getCoefficients();
            XYSeries series = new XYSeries("Calibration Curve");
            for (int i = 0; i < x.length; i++) {
                series.add(x[i], y[i]);
            }
            return series;
        }

        /**
         * Ignore the base class.  Read in all of the calibration
         * table records.
         *
         * @param records A Vector containing all the records
         *                read from a file.
         * @param inputs  A String array containing data that
         *                has been added with this call.
         */
        @Override
        public void readFile(Vector<RetrievedComments> records, String[] inputs) {
            // Record 14 is the first record after the type code record, so the table data starts
            // there.
            readNLines(records, 14, inputs);
        }

        /**
         * Write the data fields specific to this calibration to the
         * PrintWriter based on the inputValues array.
         *
         * @param pw The PrintWriter for writing the file.
         */
        @Override
        public void writeFile(PrintWriter pw) {
            // Coefficients are rebuilt from the grid so that the write reflects current edits.
            getCoefficients();
            // The point count written here is the number of non-blank rows, not the size of the
            // grid.
            pw.println("\n#number of points");
            pw.println(x.length);
            // The units header stays between the blank line and the point rows to match the table
            // layout that is read back.
            pw.println("\n#     " + rawUnits.getValue() + "     " + engineeringUnits.getValue()); // units go after the blank line and before the input values
            for (int i = 0; i < x.length; i++) {
                pw.println("    " + x[i] + "     " + y[i]);
            }
        }

        /**
         * Evaluate the function represented by the calibration for any
         * x value within reason.
         * @param xValue The input value to the function.
         * @return The calibrated value.
         */
        @Override
        double evaluate(double xValue) {
            int indexLow = -1;
            // Inputs below the first point or above the last are extrapolated along the first or
            // last segment. With x = {0, 10}, y = {0, 100} and an input of 12, indexLow is 0 and
            // the result is 120. The table needs at least two points, or indexHigh falls outside
            // the arrays.
            if (xValue <= x[0]) {
                indexLow = 0;
            } else if (xValue >= x[x.length - 1]) {
                indexLow = x.length - 2;
            } else {
                for (int i = 0; i < x.length - 1; i++) {
                    if (xValue <= x[i + 1]) {
                        indexLow = i;
                        break;
                    }
                }
            }
            int indexHigh = indexLow + 1;
            return y[indexLow] + (y[indexHigh] - y[indexLow]) * (xValue - x[indexLow]) / (x[indexHigh] - x[indexLow]);
        }

        /**
         * Plots are line plots.
         * @param plot An XYPlot to modify.
         */
        protected void modifyPlot(XYPlot plot) {
            XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
            plot.setRenderer(renderer);
            renderer.setShapesVisible(true);
            renderer.setLinesVisible(true);
        }

        /**
         * Compute R squared for the coefficients, from a least squares
         * line fitted to the calibration points.
         * @return The R squared value for this calibration.
         */
        double computeRSquared() {
            // Rebuilt from the grid so the result reflects current edits.
            getCoefficients();
            double sumX = 0;
            double sumX2 = 0;
            double sumY = 0;
            double sumXY = 0;
            for (int i = 0; i < y.length; i++) {
                sumX += x[i];
                sumY += y[i];
                sumX2 += x[i] * x[i];
                sumXY += x[i] * y[i];
            }
            double yBar = sumY / y.length;

            // Compute the coefficients for a line.
            // y = A + B*x
            double b = (sumXY - sumX * sumY / x.length) / (sumX2 - sumX * sumX / x.length);
            double a = yBar - b * sumX / x.length;
            // Now compute R squared
            double sum1 = 0;
            double sum2 = 0;
            for (int i = 0; i < x.length; i++) {
                sum1 += Math.pow(a + b * x[i] - yBar, 2);
                sum2 += Math.pow(y[i] - yBar, 2);
            }
            // The result is the explained sum of squares over the total sum of squares; points
            // (0,0), (1,1), (2,2) give 1. If every output value is equal, both sums are zero and
            // the division yields NaN.
            return sum1 / sum2;
        }

        /**
         * Make sure the input values for this calibration are valid,
         * and return a string describing problems or null if everything
         * is OK.
         *
         * @return a string describing problems or null if none exist.
         */
        @Override
        public String validate() {
            StringBuilder sb = new StringBuilder(100);
            for (int i = 0; i < fieldEnd - fieldStart; i++) {
                String value = vg.getFieldValue(fieldStart + i);
                if (value.trim().isEmpty()) {
                    continue;
                }
                String[] tokens = value.trim().split(" +");
                if (tokens.length != 2) {
                    sb.append(fields[fieldStart + i].label + ": Both Input and Output values are required.\n");
                } else {
                    try {
                        Double.parseDouble(tokens[0]);
                    } catch (NumberFormatException e) {
                        sb.append(fields[fieldStart + i].label + ": Input value must be a valid number.\n");
                    }
                    try {
                        Double.parseDouble(tokens[1]);
                    } catch (NumberFormatException e) {
                        sb.append(fields[fieldStart + i].label + ": Output value must be a valid number.\n");
                    }
                }
            }
            return sb.length() > 0 ? sb.toString() : null;
        }
    }

    /**
     * An inner class representing an Polynomial calibration.
     */
    private class PolyCalibration extends CalAbstractCalibration {
        // array of coefficients read from a file and processed.
        double[] c;

        /**
         * Create an instance of this inner class for a particular
         * calibration.
         *
         * @param calName    A name for a calibration, typically
         *                   used in a list for the user to choose.
         * @param fieldStart The starting field index
         *                   associated with this calibration method.
         * @param fieldEnd   The ending field index associated with
         *                   this calibration method.
         */
        PolyCalibration(String calName, int fieldStart, int fieldEnd) {
            super(calName, fieldStart, fieldEnd);
        }

        /**
         * Read the coefficient records of this calibration into the
         * inputs array.
         *
         * @param records A Vector containing all the records
         *                read from a file
         * @param inputs  A String array containing data that
         *                has been added with this call.
         */
        @Override
        public void readFile(Vector<RetrievedComments> records, String[] inputs) {
            readNLines(records, 14, inputs);
        }

        /**
         * Compute the coefficients needed to describe this calibration type.
         */
        @Override
        public void getCoefficients() {
            c = getArrayCoefficients();
        }

        /**
         * Evaluate the function represented by the calibration for any
         * x value within reason.
         * @param x The input value to the function.
         * @return The calibrated value.
         */
        @Override
        double evaluate(double x) {
            double result = 0.0;
            for (int i = c.length - 1; i >= 0; i--) {
                // Horner evaluation, so c[0] is the constant term and c[i] multiplies x^i; with c
                // = {1, 2, 3} and x = 2 the loop gives 3, then 2*3 + 2 = 8, then 2*8 + 1 = 17.
                result = (x * result + c[i]);
            }
            return result;
        }
    }

    /**
     * An inner class representing a Scaled calibration.
     */
    private class ScaledCalibration extends CalAbstractCalibration {
        /**
         * Create an instance of this inner class for a particular
         * calibration.
         *
         * @param calName    A name for a calibration, typically
         *                   used in a list for the user to choose.
         * @param fieldStart The starting field index
         *                   associated with this calibration method.
         * @param fieldEnd   The ending field index associated with
         *                   this calibration method.
         */
        ScaledCalibration(String calName, int fieldStart, int fieldEnd) {
            super(calName, fieldStart, fieldEnd);
            // A scaled calibration has a single factor, so it offers no plot.
            plottable = false;
        }

        /**
         * Read the conversion factor record into the inputs array.
         *
         * @param records A Vector containing all the records
         *                read from a file
         * @param inputs  A String array containing data that
         *                has been added with this call.
         */
        @Override
        public void readFile(Vector<RetrievedComments> records, String[] inputs) {
            // The scaled calibration keeps its single conversion factor in the record right after
            // the type code.
            inputs[SCALED] = records.get(14).nextLine;
        }

        /**
         * Write the data fields specific to this calibration to the
         * PrintWriter based on the inputValues array.
         *
         * @param pw The PrintWriter for writing the file.
         */
        @Override
        public void writeFile(PrintWriter pw) {
            pw.println("#conversion factor");
            pw.println(fields[SCALED].field.getValue());
        }

        /**
         * Make sure the input values for this calibration are valid,
         * and return a string describing problems or null if everything
         * is OK.
         *
         * @return a string describing problems or null if none exist.
         */
        @Override
        public String validate() {
            String value = vg.getFieldValue(fieldStart);
            if ((value == null) || (value.trim().isEmpty())) {
                return "Scaling value not set.";
            }
            return null;
        }
    }

    /**
     * An inner class representing a Hyperbolic calibration.
     */
    private class HyperCalibration extends CalAbstractCalibration {
        // array of coefficients read from a file and processed.
        private double[] c;

        /**
         * Create an instance of this inner class for a particular
         * calibration.
         *
         * @param calName    A name for a calibration, typically
         *                   used in a list for the user to choose.
         * @param fieldStart The starting field index
         *                   associated with this calibration method.
         * @param fieldEnd   The ending field index associated with
         *                   this calibration method.
         */
        HyperCalibration(String calName, int fieldStart, int fieldEnd) {
            super(calName, fieldStart, fieldEnd);
        }

        /**
         * Read the coefficient records of this calibration into the
         * inputs array.
         *
         * @param records A Vector containing all the records
         *                read from a file
         * @param inputs  A String array containing data that
         *                has been added with this call.
         */
        @Override
        public void readFile(Vector<RetrievedComments> records, String[] inputs) {
            readNLines(records, 14, inputs);
        }

        /**
         * Compute the coefficients needed to describe this calibration type.
         */
        @Override
        public void getCoefficients() {
            c = getArrayCoefficients();
        }

        /**
         * Evaluate the function represented by the calibration for any
         * x value within reason.
         * @param x The input value to the function.
         * @return The calibrated value.
         */
        @Override
        double evaluate(double x) {
            if (x ==  0) {
                return 0;
            }
            double result = 0.0;
            for (int i = c.length - 1; i >= 0; i--) {
                // Horner evaluation in 1/x, giving c[0] + c[1]/x + c[2]/x^2 + ...; with c = {1, 2,
                // 4} and x = 2 the loop gives 4, then 4/2 + 2 = 4, then 4/2 + 1 = 3. An input of
                // zero returns 0 before any division is reached.
                result = ((result / x) + c[i]);
            }
            return result;
        }
    }

    // The constructor

    public CalTableSpecComponent(FieldDefinition[] fa) {
        super(fa);
        // fieldEnd is passed one past the last index, so ranges are half-open. The order here must
        // match the calibrations[0..3] component assignments in getPanel.
        calibrations[0] = new InterpCalibration(types[1], START_INTERP, END_INTERP + 1);
        calibrations[1] = new PolyCalibration(types[2], START_POLY, END_POLY + 1);
        calibrations[2] = new ScaledCalibration(types[3], SCALED, SCALED + 1);
        calibrations[3] = new HyperCalibration(types[4], START_HYPER, END_HYPER + 1);
        // The LONG_INTERPOLATION slot uses the same field range as INTERPOLATION, so it reads and
        // clears the same inputs.
        calibrations[4] = new InterpCalibration(types[1], START_INTERP, END_INTERP + 1);
    }

    /**
     * Get the date of the last calibration suggested by the lastCalString
     * and the interval represented by the string based on the units.
     * @param lastCalString String The string representing a time_t value.
     * @param intervalString String The string representing a time interval and units.
     * @return the date of the next calibration.
     */
    public Date getNextCalDate(String lastCalString, String intervalString) {
        // Assume that the values are already correct.
        long lastCalDateLong = Long.parseLong(lastCalString);
        String[] parts = CyflexLib.parseNameUnits(intervalString);
        // The interval must be a whole number; Integer.parseInt throws on anything else.
        long interval = Integer.parseInt(parts[0]);
        long nextCal;
        if (parts[1].equals("day")) {
            // One day is 86,400 seconds, so an interval of 2 weeks adds 1,209,600 to the time_t.
            nextCal = lastCalDateLong + interval * 24L * 60L * 60L;
        } else if (parts[1].equals("week")) {
            nextCal = lastCalDateLong + interval * 7L * 24L * 60L * 60L;
        } else {
            System.out.println("Unrecognized cal interval: " + calInterval.getValue ());
            nextCal = lastCalDateLong;
        }
        // time_t is in seconds and Date takes milliseconds.
        return new Date(nextCal * 1000);
    }

    /**
     * Write the calibration file, using the order of the fields in the
     * fields array (the same as the variable grid array).
     *
     * @param pw the PrintWriter
     */
    public void writeFile(PrintWriter pw) {
        // Records are written in the same order readFile expects by index; changing this order
        // breaks reading the file back.
        printCommentsAndValue(pw, VERSION_RECORD, VERSION);
        printCommentsAndValue(pw, COMMENT_RECORD, COMMENT);
        printComments(pw, LAST_CAL_RECORD);
        // Reuse the same date for the two methods of representing a date.
        long lastCalDateLong = Long.parseLong(lastCalField.getValue());
        // The two dated lines are comments only. The time_t line below is the value that is read
        // back.
        pw.println("#     last calibrated on: " + longDateFormat.format(new Date(lastCalDateLong * 1000L)));
        String calIntervalString = calInterval.getValue();
        String[] parts = CyflexLib.parseNameUnits(calIntervalString);
        long interval = Integer.parseInt(parts[0]);
        long nextCal = lastCalDateLong;
        // Any unit other than "day" is treated as weeks here.
        if (parts[1].equals("day")) {
            nextCal += interval * 24L * 60L * 60L;
        } else {
            nextCal += interval * 7L * 24L * 60L * 60L;
        }
        pw.println("#next calibration due on: " + shortDateFormat.format(new Date(nextCal * 1000L)));
        pw.println("\n#last_cal(time_t)        cal_interval");
        pw.println(lastCalDateLong + "    " + calInterval.getValue());
        printCommentsAndValue(pw, CAL_METHOD_RECORD, CAL_METHOD);
        printCommentsAndValue(pw, TECHNICIAN_RECORD, TECHNICIAN);
        printCommentsAndValue(pw, DESCRIPTION_RECORD, DESCRIPTION);
        printComments(pw, UNITS_RECORD);
        pw.println("   " + engineeringUnits.getValue() + "   " + rawUnits.getValue()); // units
        printComments(pw, CAL_RANGE_RECORD);
        String tolerance = vg.getFieldValue(TOLERANCE); // needs special processing
        // The tolerance field holds value and units together, but the file wants them as two
        // separate columns.
        parts = CyflexLib.parseNameUnits(tolerance);
        pw.println("   " + vg.getFieldValue(CAL_RANGE) + "   "
                + parts[0] + "   " + parts[1]);
        printCommentsAndValue(pw, MUA_INSTANCE_NAME_RECORD, MUA_INSTANCE_NAME);
        printCommentsAndValue(pw, SENSOR_MODEL_RECORD, SENSOR_MODEL);
        printCommentsAndValue(pw, SENSOR_SERIAL_NUMBER_RECORD, SENSOR_SERIAL_NUMBER);
        printComments(pw, SENSOR_LIMITS_UNITS_RECORD);
        // Sensor range units are always written as the engineering units, because readFile
        // converts the sensor limits into those units.
        pw.println(engineeringUnits.getValue()); // sensor range units
        printCommentsAndValue(pw, SENSOR_LIMITS_RECORD, SENSOR_LIMITS);
        printCommentsAndValue(pw, CALIBRATION_TYPE_RECORD, CALIBRATION_TYPE);

        // A calibration type must be set before writing, because the type-specific records come
        // last.
        CalAbstractCalibration activeCal = findActiveCalibration();
        activeCal.writeFile(pw);
    }

    /**
     * Write out the comments as they exist in the comments array.
     * @param pw       The PrintWriter used to write out the data.
     * @param commentsIndex The index into the comments array.
     */
    private void printComments(PrintWriter pw, int commentsIndex) {
        // Every comment block is preceded by a blank line, including blocks that have no comment
        // text.
        pw.println("");
        for (String s : comments[commentsIndex]) {
            pw.println(s);
        }
    }

    /**
     * Write out the comments and value.
     * @param pw       The PrintWriter used to write out the data.
     * @param commentsIndex The index into comments.
     * @param gridIndex The grid index into vg.
     */
    private void printCommentsAndValue(PrintWriter pw, int commentsIndex, int gridIndex) {
        printComments(pw, commentsIndex);
        pw.println(vg.getFieldValue(gridIndex));
    }

    /**
     * Read the calibration file, using the order of the fields in the
     * fields array (the same as the variable grid array).
     * @param inFile The BufferedReader used to read in the file.
     */
    public void readFile(BufferedReader inFile) {
        RetrievedComments record = readRecord(inFile);
        Vector<RetrievedComments> records = new Vector<RetrievedComments>(30, 20);
        while (record != null) {
            records.add(record);
            record = readRecord(inFile);
        }
        // Records 0 through CALIBRATION_TYPE_RECORD are read by index below, so any shorter file
        // is rejected before the values are cleared.
        if (records.size() <= CALIBRATION_TYPE_RECORD) {
            addReadError("File is missing required data records.\nProcessing can not proceed.");
            return;
        }

        // One list item holds all the grid values for this single-item spec.
        values.clear();
        ListItem item = new ListItem(fields.length);
        values.add(item);
        String[] inputs = values.get(0).inputValues;
        inputs[VERSION] = records.get(VERSION_RECORD).nextLine;
        inputs[COMMENT] = records.get(COMMENT_RECORD).nextLine;
        // The last calibration record holds two values, the time_t and the interval with units,
        // and they fill two grid fields.
        String[] tokens = records.get(LAST_CAL_RECORD).nextLine.trim().split(" +");
        inputs[LAST_CAL] = tokens[0];
        inputs[CAL_INTERVAL] = tokens[1];
        inputs[CAL_METHOD] = records.get(CAL_METHOD_RECORD).nextLine;
        inputs[TECHNICIAN] = records.get(TECHNICIAN_RECORD).nextLine;
        inputs[DESCRIPTION] = records.get(DESCRIPTION_RECORD).nextLine;
        // The units record is engineering units first and raw units second, the same order
        // writeFile uses.
        tokens = records.get(UNITS_RECORD).nextLine.trim().split(" +");
        if (tokens.length != 2) {
            addReadError("Invalid engineering / raw units record: " + records.get(UNITS_RECORD).nextLine);
            return;
        }
        // Engineering units must be known before the ranges and tolerance are read, because those
        // values are converted into them.
        UnitsOfMeasure engineeringUnits = Units.getUnits(tokens[0]);
        if (engineeringUnits == null) {
            addReadError("Invalid engineering units record: " + records.get(UNITS_RECORD).nextLine);
            return;
        } else {
            inputs[ENGINEERING_UNITS] = tokens[0];
            inputs[RAW_UNITS] = tokens[1];
        }
        // Each calibration range value is checked against, and converted to,
        // the engineering units.
        tokens = records.get(CAL_RANGE_RECORD).nextLine.trim().split(" +");
        if (tokens.length < 2) {
            addReadError ("Invalid calibration range record: " + records.get(CAL_RANGE_RECORD).nextLine);
            return;
        }
        // Each bound is converted into engineering units on its own; a failed check leaves an
        // empty string and records a read error.
        inputs[CAL_RANGE] = checkUnits(tokens[0], engineeringUnits, "lower range")
                + " " + checkUnits(tokens[1], engineeringUnits, "upper range");
        // The tolerance requires special conversion, where these forms are allowed:
        //    5 (not really allowed but will not crash)
        //    5 [%]
        //    50.526 [degC]
        if (tokens.length < 3) {
            // A missing tolerance leaves the field empty.
            inputs[TOLERANCE] = ""; // will not crash but is wrong
        } else if (tokens.length < 4) {
            // A bare number is taken as a percentage; "5" becomes "5[%]".
            inputs[TOLERANCE] = tokens[2] + "[%]";
        } else {
            // Brackets are stripped and then added back, so both "5 %" and "5 [%]" become "5[%]".
            if (tokens[3].startsWith("[")) {
                tokens[3] = tokens[3].substring(1);
            }
            if (tokens[3].endsWith("]")) {
                tokens[3] = tokens[3].substring(0, tokens[3].length() - 1);
            }
            inputs[TOLERANCE] = tokens[2] + "[" + tokens[3] + "]";
            // If tolerance units are percent, don't check units.  Otherwise, units
            // conversion from range to tolerance.
            if (!tokens[3].equals("%")) {
                // Only non-percent tolerances go through unit conversion, because a percentage has
                // no engineering units.
                inputs[TOLERANCE] = checkUnits(inputs[TOLERANCE], engineeringUnits, "tolerance");
            }
        }
        // Files with revision code @JAN10 have extra lines that need to be removed.
        if (inputs[VERSION].equals ("@JAN10")) {
            // The six extra records sit at index 8 onward, so removing at index 8 six times shifts
            // the later records down into their usual places. Every record read before this point
            // has an index of 7 or less, so none of them moves.
            for (int i = 0; i < 6; i++) {
                records.removeElementAt(8);
            }
            // Rewriting the version means the next save uses the layout without the extra records.
            inputs[VERSION] = "@AUG07";
        }
        inputs[MUA_INSTANCE_NAME] = records.get(MUA_INSTANCE_NAME_RECORD).nextLine;
        inputs[SENSOR_MODEL] = records.get(SENSOR_MODEL_RECORD).nextLine;
        inputs[SENSOR_SERIAL_NUMBER] = records.get(SENSOR_SERIAL_NUMBER_RECORD).nextLine;
        // each number needs to be value [units], units of sensor range
        tokens = records.get(SENSOR_LIMITS_RECORD).nextLine.trim().split(" +");
        // Sensor limits are converted into engineering units just like the calibration range.
        inputs[SENSOR_LIMITS] = checkUnits(tokens[0], engineeringUnits, "lower sensor limits")
                + " " + checkUnits(tokens[1], engineeringUnits, "upper sensor limits");
        inputs[CALIBRATION_TYPE] = records.get(CALIBRATION_TYPE_RECORD).nextLine.trim();

        // Send all the remaining records to the calibration for processing if it
        // is the same type as the file requests.  Otherwise, make sure there is
        // no garbage left behind or no strings to stop the validate method from
        // seeing these fields.
        for (int i = 0; i < calibrations.length; i++) {
            // A LONG_ prefix is stripped so LONG_INTERPOLATION files feed the interpolation
            // fields. Every non-matching calibration clears its fields so stale values from an
            // earlier file cannot fail validation.
            if (inputs[CALIBRATION_TYPE].replaceFirst("^LONG_", "").equals(calibrations[i].getName())) {
                calibrations[i].readFile(records, inputs);
            } else {
                calibrations[i].clear(inputs);
            }
        }

        populateGUI ();
    }

    /**
     * Looking at text in the input and returning a text string with equivalent
     * units to the engineering units, where the numeric part of the text is of the
     * form value [units].
     *
     * @param input the string representing calibration range, sensor limit range,
     *              or tolerance in form value [units].
     * @param engineeringUnits the units in use for engineering units in the file.
     * @param label The label for error messages
     * @return The text string with equivalent units.
     */
    private String checkUnits(String input, UnitsOfMeasure engineeringUnits, String label) {
        // Validate and interpret the units, converting them to engineering units
        // where they used convertible units, even if they used different names.
        String tokens[];
        // A null units part means the text had no bracketed units.
        if ((tokens = CyflexLib.parseNameUnits(input)).length != 2
                || tokens[1] == null) {
            addReadError ("Invalid units / value : " + label + " "
                    + engineeringUnits.getKeyword() + " " + input);
            return "";
        } else {
            UnitsOfMeasure inputUnits = Units.getUnits(tokens[1]);
            if (inputUnits == null) {
                addReadError ("Invalid units : " + tokens[1] + " in " + input);
                return "";
            } else if (inputUnits.getCode() == engineeringUnits.getCode()) {
                return input;
            } else if (inputUnits.getTypeCode() != engineeringUnits.getTypeCode()) {
                addReadError ("Incompatible units: " + engineeringUnits.getKeyword()
                        + " " + input);
                return "";
            } else {
                // Units were valid but need to be converted to engineering units.
                double value = Double.parseDouble(tokens[0]);
                value = inputUnits.convert(engineeringUnits, value);
                // conversionFormat keeps at most three decimals, so 1.23456 in other units is
                // written back as 1.235 in engineering units.
                return conversionFormat.format(value) + "[" + engineeringUnits.getKeyword() + "]";

            }
        }
    }

    /**
     * Set up the fields so that they can cross reference each other.
     * This is where calibration type and engineering units are
     * found.
     */
    public void setupFields() {
        /**
         * Save the calibration field for later reference.
         * This field is in a particular location.
         */
        calibrationTypeField = (DynamicListField) fields[CALIBRATION_TYPE].field;
        calibrationTypeField.setListValues(types);
        calibrationTypeField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                calibrationTypeAction();
            }

        });
        // Same dependency on the field definition at LAST_CAL being a DateField.
        lastCalField = (DateField) fields[LAST_CAL].field;

        engineeringUnits = fields[ENGINEERING_UNITS].field;
        engineeringUnits.addActionListener ( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                engineeringUnitsAction();
            }
        });
        rawUnits = fields[RAW_UNITS].field;
        calRangesField = (CalRangesField) fields[CAL_RANGE].field;
        sensorRangesField = (CalRangesField) fields[SENSOR_LIMITS].field;
    }

    /**
     * Called after the panel is completely displayed, to eliminate dependence on
     * the GUI during setup / construction.  In this case, tell what the background
     * color is so that color can be used for the button panel.
     */
    public void finishSetup() {
        // calButtonPanel is created in getPanel, so this must run after getPanel.
        calButtonPanel.setBackground(vg.getFullComponent(CALIBRATION_TYPE).getBackground());
    }

    /**
     * Perform field level validation on all fields. This method
     * calls each field's validate method.
     *
     * @return A Vector of message Strings for theValues that do not
     * pass.
     */
    public Vector<String> validateAllData() {
        Vector<String> messages = super.validateAllData();
        CalAbstractCalibration activeCal = findActiveCalibration();
        // No calibration type means there are no type-specific fields to check.
        String msg = (activeCal == null) ? null : activeCal.validate();
        if (msg != null) {
            // Calibration problems arrive as one newline-separated string and are split so each
            // becomes its own message.
            String[] msgs = msg.split("\n");
            for (int i = 0; i < msgs.length; i++) {
                messages.add(msgs[i]);
            }
        }
        return messages;
    }

    /**
     * Set the units of the calibration ranges when the engineering units
     * change.  This method assumes that it is called when the units in the
     * engineering units field change, so it sets tolerance without much complaint.
     */
    private void engineeringUnitsAction() {
        String units = engineeringUnits.getValue();
        calRangesField.setUnits(units);
        sensorRangesField.setUnits(units);
        // The tolerance choices are refreshed so the first choice is always the current
        // engineering units. The tolerance field is set in getPanel, so that must have run first.
        toleranceUnits[0] = units;
        tolerance.setSelections(toleranceUnits);
        tolerance.setUnitsSelection(units);
    }

    /**
     * Find the active calculation object based on the string in calibrationType.
     * @return The calibration type representing the calibrationType field
     * or <code>null</code> if not set yet.
     */
    private CalAbstractCalibration findActiveCalibration() {
        if ((calibrationTypeField.getValue() == null)
                || (calibrationTypeField.getValue().trim().isEmpty())) {
            return null;
        }
        // The LONG_INTERPOLATION type is special, using exactly the same code as
        // INTERPOLATION.  Only the displayed text of the field is different.
        String value = calibrationTypeField.getValue().trim();
        if (value.equals("LONG_INTERPOLATION")) {
            value = "INTERPOLATION";
        }
        for (int i = 0; i < calibrations.length; i++) {
            // The first match wins, so INTERPOLATION and LONG_INTERPOLATION both resolve to
            // calibrations[0]; calibrations[4] is never returned here.
            if (value.equals(calibrations[i].getName())) {
                return calibrations[i];
            }
        }
        return null;
    }

    /**
     * The action to perform when the calibration type field is changed.
     * Hide all the components not associated with the new calibration
     * method and enable all the components that are associated with
     * the selected method.
     * Also enable the plot button if this type of calibration can be
     * plotted.
     */
    private void calibrationTypeAction() {
        CalAbstractCalibration activeCal = findActiveCalibration();
        // The last entry uses the same field range as the first, so only the first sets the
        // visibility of those fields.
        for (int i = 0; i < calibrations.length - 1; i++) {
            calibrations[i].setVisible(activeCal == calibrations[i]);
        }
        plotButton.setVisible((activeCal != null) && (activeCal.isPlottable()));
        rSquaredButton.setVisible((activeCal != null) && (activeCal.isRSquared()));
    }

    /**
     * Return the JPanel associated with this additional spec field.
     * The base version of the method is called, then a button panel is
     * inserted after the calibration type field.
     * @return the JPanel associated with this additional spec field.
     */
    public JPanel getPanel() {
        panel = super.getPanel();

        // Special handling for the calbration interval and tolerance.
        calInterval = (ValueUnitsListField)fields[CAL_INTERVAL].field;
        // The interval units offered are weeks and days only, matching what writeFile and
        // getNextCalDate handle.
        calInterval.setSelections(calIntervalUnits);
        tolerance = (ValueUnitsListField)fields[TOLERANCE].field;
        tolerance.setSelections(toleranceUnits); // may be adjusted by the calibration range

        // Now get the pieces of the calibrations into the right inner classes.
        JComponent[] calibrationComponents = new JComponent[END_INTERP - START_INTERP + 1];
        for (int i = START_INTERP; i <= END_INTERP; i++) {
            calibrationComponents[i - START_INTERP] = vg.getFullComponent(i);
        }
        calibrations[0].setComponents(calibrationComponents);
        calibrationComponents = new JComponent[END_POLY - START_POLY + 1];
        for (int i = START_POLY; i <= END_POLY; i++) {
            calibrationComponents[i - START_POLY] = vg.getFullComponent(i);
        }
        calibrations[1].setComponents(calibrationComponents);
        // Scaled uses a single field, so its component array has one element.
        calibrationComponents = new JComponent[SCALED - SCALED + 1];
        calibrationComponents[0] = vg.getFullComponent(SCALED);
        calibrations[2].setComponents(calibrationComponents);
        calibrationComponents = new JComponent[END_HYPER - START_HYPER + 1];
        for (int i = START_HYPER; i <= END_HYPER; i++) {
            calibrationComponents[i - START_HYPER] = vg.getFullComponent(i);
        }
        calibrations[3].setComponents(calibrationComponents);

        JComponent c = vg.getFullComponent(START_INTERP);
        Container container = c.getParent();

        calButtonPanel = new JPanel();
        calButtonPanel.setLayout(new BoxLayout(calButtonPanel, BoxLayout.X_AXIS));
        // set to background color on finishSetup ()

        // make the strut the correct width to line up with the calibration type field
        c = vg.getFullComponent (CALIBRATION_TYPE);
        // The strut matches the width of the type field's first component, so the buttons line up
        // under the value column.
        calButtonPanel.add(Box.createHorizontalStrut(c.getComponents()[0].getPreferredSize().width));
        rSquaredButton = new JButton("R^2");
        rSquaredButton.setToolTipText("Compute and display the regression coefficient for this data.");
        rSquaredButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rSquaredAction();
            }
        });
        calButtonPanel.add(rSquaredButton);
        calButtonPanel.add(Box.createHorizontalStrut(15));
        plotButton = new JButton("Plot");
        plotButton.setToolTipText("Produce a plot of this calibration data.");
        plotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plotAction();
            }
        });
        calButtonPanel.add(plotButton);
        calButtonPanel.add(Box.createHorizontalGlue());
        CyflexLib.setFixedHeight(calButtonPanel);
        container = c.getParent();
        // Find insertion point and add the button.
        for (int i = 0; i < container.getComponents().length; i++) {
            if (container.getComponents()[i] == c) {
                container.add(calButtonPanel, i + 1);
                break;
            }
        }

        // Runs after the buttons exist, because it sets their visibility.
        calibrationTypeAction();

        // get the grid set up with the correct painters
        for (CalAbstractCalibration cac : calibrations) {
            // Every calibration, including the shared interpolation slot, gets the grid.
            cac.setVariableGrid(vg);
        }

        return panel;
    }

    /**
     * Trigger an R^2 computation for the current method, if it is interpolation,
     * then show the value in a dialog box.
     */
    private void rSquaredAction() {
        // The R^2 button is shown only when the active calibration reports isRSquared, which the
        // cast relies on.
        InterpCalibration cal = (InterpCalibration) findActiveCalibration();
        // Unparsable rows would make computeRSquared throw, so validation comes first.
        String msg = cal.validate();
        if (msg != null) {
            CyflexLib.showMessage("Calibration Not Valid", msg);
            return;
        }

        double rSquared = cal.computeRSquared();
        CyflexLib.showMessage("R^2",
                "R^2 = " + numberFormat.format(rSquared), calButtonPanel);

    }

    /**
     * Trigger a plot action, by selecting the current calibration in the
     * active calibration and plotting it in a dialog box.
     */
    private void plotAction() {
        CalAbstractCalibration activeCal = findActiveCalibration();
        if (activeCal == null) {
            return;
        }
        // Invalid coefficients are reported instead of plotted.
        String msg = activeCal.validate();
        if (msg != null) {
            CyflexLib.showMessage("Calibration Not Valid", msg);
            return;
        }
        CalPlot calPlot = new CalPlot(activeCal, rawUnits.getValue(), engineeringUnits.getValue());
        calPlot.plotAction();
        CyflexLib.positionDialog(calPlot.getDialog(), calButtonPanel);
        calPlot.getDialog().setVisible(true);
    }

}
