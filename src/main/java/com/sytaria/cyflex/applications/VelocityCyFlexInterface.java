package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.facade.CyFlexInterface;
import com.sytaria.cyflex.facade.DetailedVariableValue;
import com.sytaria.cyflex.facade.FacadeFactory;
import com.sytaria.cyflex.facade.VariableAttributes;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.SimpleTokenizer;
import com.sytaria.cyflex.utilities.Units;
import com.sytaria.cyflex.utilities.UnitsOfMeasure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jcmdline.CmdLineHandler;
import jcmdline.FileParam;
import jcmdline.HelpCmdLineHandler;
import jcmdline.Parameter;
import jcmdline.StringParam;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Transform templates (velocity templates) with CyFlex data.
 * Used for report generation for example.
 * 
 *
 */
public class VelocityCyFlexInterface {
	private static final String HELP_TEXT = "Generate plain text or HTML reports of CyFlex variables.";
	/**
	 * Captured once when the class loads, so every getNow call in one run reports the same
	 * instant.
	 */
	private static final Date now = new Date();
	/**
	 * Order matters when two names start at the same index: findNextFunction keeps the first
	 * match, so "getNumValUnits" must stay ahead of its prefix "getNumVal" or only the prefix is
	 * copied.
	 */
	private static final String[] transformFunctions = { "getNumValUnits", "getNumVal", "getNumLabelValUnits" };
	/**
	 * Access to CyFlex.
	 */
	private CyFlexInterface facade;
	/**
	 * Formatting for date.
	 */
	private DateFormat dateFormat;
	/**
	 * Array to receive values from CyFlex.
	 */
	private DetailedVariableValue[] detailedValues;
	/**
	 * Detailed values saved for variable labels.
	 */
	private Hashtable<String, DetailedVariableValue> values = new Hashtable<String, DetailedVariableValue>();
	/**
	 * Attributes saved for variable labels.
	 */
	private Hashtable<String, VariableAttributes> attributes = new Hashtable<String, VariableAttributes>();
	/**
	 * Tokenizer for function invocations in template.
	 */
	private SimpleTokenizer tokenizer;

	/**
	 * Name under which object is made accessible to templates.
	 */
	private String objectName;

	/**
	 * Array of one used to call CyFlex get routines.
	 */
	private String[] labelArray = new String[1];
	/**
	 * Utility object for string manipulations.
	 */
	private StringBuilder sb;
	/**
	 * Array to receive attributes from CyFlex.
	 */
	private VariableAttributes[] variableAttributes = new VariableAttributes[1];
	/**
	 * Units of measure used for value conversion.
	 */
	private UnitsOfMeasure fromUnitsOfMeasure, toUnitsOfMeasure;

	/**
	 * Create an instance of a facade for CyFlex.
	 */
	public VelocityCyFlexInterface() {
		detailedValues = new DetailedVariableValue[1];
		facade = null;
		tokenizer = new SimpleTokenizer();
		tokenizer.setRetainQuotes(true);
	}

	public VelocityCyFlexInterface(CyFlexInterface facade) {
		this();
		setFacade(facade);
	}

	public void setFacade(CyFlexInterface facade) {
		this.facade = facade;
	}

	/**
	 * Get detailed value from CyFlex or cache.
	 * 
	 * @param label
	 *            Label of the variable desired.
	 */
	private void getDetailedValue(String label) {
		// Cache hit skips the facade; a label the facade cannot resolve is never cached and is
		// asked for again on each use. The facade must be set before any getter runs.
		detailedValues[0] = values.get(label);
		if (detailedValues[0] == null) {
			labelArray[0] = label;
			// Replaces the array with the facade's own result, so the element at index 0 is
			// whatever the facade returned for this single label.
			detailedValues = facade.getValuesDetailed( labelArray );
			if (detailedValues[0] != null)
				values.put(label, detailedValues[0]);
		}
	}

	/**
	 * Get attributes from CyFlex or cache.
	 * 
	 * @param label
	 *            Label of variable desired.
	 */
	private void getAttributes(String label) {
		variableAttributes[0] = attributes.get(label);
		if (variableAttributes[0] == null) {
			labelArray[0] = label;
			variableAttributes = facade.getVariableAttributes( labelArray );
			if (variableAttributes[0] != null)
				attributes.put(label, variableAttributes[0]);
		}
	}

	/**
	 * Convert value to requested units.
	 * 
	 * @param toUnits
	 *            Units into which value is converted for the report.
	 * @return Value converted to new units.
	 */
	private double convert(String toUnits) {
		// With no target units the raw value is returned and the variable's attributes are not
		// consulted.
		if (toUnits == null || toUnits.trim().isEmpty()) {
			return detailedValues[0].dblValue;
		} else {
			fromUnitsOfMeasure = Units.getUnits(variableAttributes[0].units);
			toUnitsOfMeasure = Units.getUnits(toUnits);
			if (fromUnitsOfMeasure == null || toUnitsOfMeasure == null) {
				// Sentinel when either unit name is unknown; it is formatted and labelled like a
				// real value.
				return -999.0;
			} else {
				// The value passes through float, so only about seven significant digits survive
				// conversion.
				return fromUnitsOfMeasure.convert( toUnitsOfMeasure,(float) detailedValues[0].dblValue );
			}
		}
	}

	/**
	 * Add units to an existing variable value string.
	 * 
	 * @param units
	 *            Units to be added to value.
	 */
	private void addUnits(String units) {
		// The caller must create sb first; e.g. "12.5" with units "kPa" gives "12.5[kPa]".
		sb.append("[");
		sb.append(units);
		sb.append("]");
	}

	/**
	 * Get a string value from CyFlex.
	 * 
	 * @param label
	 *            Label of variable desired.
	 * @return Cached value string.
	 */
	public String getStringVar(String label) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		else
			return detailedValues[0].strValue;
	}

	/**
	 * Get the string representation of a numerical value from CyFlex.
	 * 
	 * @param label
	 *            Label of the variable desired.
	 * @return String representation of a numerical value from CyFlex.
	 */
	public String getNumValUnits(String label) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		// Attributes are looked up only after the value exists, so a bad label never reaches
		// getAttributes.
		getAttributes(label);
		if (variableAttributes[0] == null)
			return "Bad attributes: " + label;
		sb = new StringBuilder(30);
		sb.append(detailedValues[0].strValue);
		addUnits(variableAttributes[0].units);
		return sb.toString();
	}

	/**
	 * Get string representation and units for a numeric parameter.
	 * 
	 * @param label
	 *            Label for variable.
	 * @param toUnits
	 *            Units to be converted to.
	 * @param pattern
	 *            Format pattern for number conversion.
	 * @return String representation and units on a numeric parameter.
	 */
	public String getNumValUnits(String label, String toUnits, String pattern) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		getAttributes(label);
		if (variableAttributes[0] == null)
			return "Bad attributes: " + label;

		double value = convert(toUnits);
		sb = new StringBuilder(30);
		sb.append(format(pattern, value));
		// Shows the requested units when given, otherwise the variable's own units.
		addUnits(toUnits == null || toUnits.trim().isEmpty() ? variableAttributes[0].units : toUnits);
		return sb.toString();
	}

	/**
	 * Get string representation of a numeric variable in the report.
	 * 
	 * @param label
	 *            Label of variable to output.
	 * @param toUnits
	 *            Units to which value is converted.
	 * @param pattern
	 *            Format pattern for number conversion.
	 * @return Converted and formatted numeric value.
	 */
	public String getNumVal(String label, String toUnits, String pattern) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		getAttributes(label);
		if (variableAttributes[0] == null)
			return "Bad attributes: " + label;

		double value = convert(toUnits);
		return format(pattern, value);
	}

	/**
	 * Get a combined string representation of label, value and units.
	 * 
	 * @param label
	 *            Label of property to output.
	 * @param toUnits
	 *            To which units should the value be converted.
	 * @param pattern
	 *            Format pattern for number to string conversion.
	 * @return label, colon, formatted value, units.
	 */
	public String getNumLabelValUnits(String label, String toUnits, String pattern) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		getAttributes(label);
		if (variableAttributes[0] == null)
			return "Bad attributes: " + label;

		double value = convert(toUnits);

		sb = new StringBuilder(30);
		sb.append(label);
		sb.append(": ");
		sb.append(format(pattern, value));
		addUnits(toUnits == null || toUnits.trim().isEmpty() ? variableAttributes[0].units : toUnits);
		return sb.toString();
	}

	/**
	 * Process pattern for proper format to be used by decimal format.
	 * 
	 * @param pattern
	 *            Input pattern, probably from template.
	 * @return More acceptable pattern for decimal format object.
	 */
	private String fixPattern(String pattern) {
		// Undoes the escaping from transformLine, e.g. "\#.\#\#" becomes "#.##" for DecimalFormat.
		return pattern.replaceAll("\\\\", "");
	}

	/**
	 * Format the value used by the Velocity template.
	 * 
	 * @param pattern
	 *            Pattern to be used by decimal format.
	 * @param value
	 *            Value to be formatted.
	 * @return Format string representation of the decimal value passed in.
	 */
	private String format(String pattern, double value) {
		if (pattern == null || pattern.trim().isEmpty()) {
			// Without a pattern the default double text is used, e.g. 12345678.0 prints as
			// "1.2345678E7".
			return Double.toString(value);
		} else {
			DecimalFormat decimalFormat = new DecimalFormat(fixPattern(pattern)); // #.##
			return decimalFormat.format(value);
		}
	}

	/**
	 * Get the string representation of a logical value from CyFlex.
	 * 
	 * @param label
	 *            Label of the variable desired.
	 * @return String representation of a logical value from CyFlex.
	 */
	public String getLogiVarState(String label) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		else
			return detailedValues[0].strValue;
	}

	/**
	 * Get the string representation of a logical varaible from CyFlex.
	 * 
	 * @param label
	 *            Label of variable desired.
	 * @param trueString
	 *            String indicated logical state is true.
	 * @param falseString
	 *            String idicating logical state is false.
	 * @return Selection of either true string or false string.
	 */
	public String getLogiVarState(String label, String trueString, String falseString) {
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		else
			return detailedValues[0].dblValue != 0. ? trueString : falseString;
	}

	/**
	 * Get the time stamp of the variable and format it using specified pattern.
	 * 
	 * @param label
	 *            Label of variable to get.
	 * @param format
	 *            Format definition to be used in output.
	 * @return Time stamp formatted using passed formatting string.
	 */
	public String getTimeStamp(String label, String format) {
		dateFormat = new java.text.SimpleDateFormat(format);
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		else
			return dateFormat.format(detailedValues[0].getLastUpdateDate());
	}

	/**
	 * Get the time stamp of the variable and format it per the passed in integer value.
	 * 
	 * @param label
	 *            Label of variable to get.
	 * @param format
	 *            Format definition to be used in output.
	 * @return Time stamp formatted using pre-defined formatting string represented by passed in format.
	 */
	public String getTimeStamp(String label, int format) {
		// The int must be one of the DateFormat styles that getShort, getMedium, getLong and
		// getFull return.
		dateFormat = DateFormat.getDateInstance(format);
		getDetailedValue(label);
		if (detailedValues[0] == null)
			return "Bad label: " + label;
		else
			return dateFormat.format(detailedValues[0].getLastUpdateDate());
	}

	/**
	 * Get string representation of current time.
	 * 
	 * @param format
	 *            Format string to use in conversion.
	 * @return String representation of the current time.
	 */
	public String getNow(String format) {
		dateFormat = new java.text.SimpleDateFormat(format);
		return dateFormat.format(now);
	}

	/**
	 * Get string representation of current time.
	 * 
	 * @param format
	 *            Format string to use in conversion.
	 * @return String representation of the current time.
	 */
	public String getNow(int format) {
		dateFormat = DateFormat.getDateInstance(format);
		return dateFormat.format(now);
	}

	/**
	 * Enumeration getter.
	 * 
	 * @return DateFormat.SHORT
	 */
	public int getShort() {
		return DateFormat.SHORT;
	}

	/**
	 * Enumeration getter.
	 * 
	 * @return DateFormat.MEDIUM
	 */
	public int getMedium() {
		return DateFormat.MEDIUM;
	}

	/**
	 * Enumeration getter.
	 * 
	 * @return DateFormat.FULL
	 */
	public int getFull() {
		return DateFormat.FULL;
	}

	/**
	 * Enumeration getter.
	 * 
	 * @return DateFormat.LONG
	 */
	public int getLong() {
		return DateFormat.LONG;
	}

	/**
	 * Set object name for proper substitution.
	 * 
	 * @param objectName
	 *            Name of object for proper velocity invocation.
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * Get reference to use for facade object. Used only during template transformation.
	 * 
	 * @return Name of object with a prepended "$".
	 */
	public String getObjectReference() {
		// E.g. object name "facade" gives "$facade".
		return "$" + objectName;
	}

	/**
	 * Transform the input template by escaping the "#" characters in the pattern argument of some embedded function calls.
	 * 
	 * @param inputFile
	 *            Template file to be transformed.
	 * @return Transformed file.
	 */
    public File transform( String inputFile )
    {
		try
		{
			// Velocity's loader path is later set to this file's directory, so the template is
			// loaded by its bare name.
			File tempFile = File.createTempFile( "vel_transform_", ".vm" );
			PrintWriter pw = new PrintWriter( new FileWriter( tempFile ) );
			BufferedReader br = new BufferedReader( new FileReader( inputFile ) );
			String line = br.readLine();
			while( line != null )
			{
				pw.println( transformLine( line ) );
				line = br.readLine();
			}
			pw.close();
			br.close();
			return tempFile;
		}
		catch( IOException e )
		{
			System.err.println( "Failure in transforming template: " + e );
			return null;
		}
    }

	/**
	 * Transform a single line.
	 * 
	 * @param line
	 *            Line to be transformed, i.e. escape "#" in the pattern argument of the listed functions.
	 * @return Transformed line.
	 */
	private String transformLine(String line) {
		// Only lines with "#" can hold a pattern needing escapes; others are copied unchanged.
		if (line.indexOf("#") < 0)
			return line; // return if doesn't contain any "#" character
		StringBuilder sb = new StringBuilder(line.length() + 12);
		for (int i = 0; i < line.length();) {

			// find next function
			String function = findNextFunction(line.substring(i));
			if (function == null) {
				sb.append(line.substring(i));
				break;
			}
			// Absolute index in line of the function name found in the remaining text.
			int j = line.substring(i).indexOf(function) + i;

			// found next function; append text thus far
			sb.append(line.substring(i, j));

			// append function
			sb.append(function);

			// find argument list for function and handle it
			i = updateArguments( line.substring(j + function.length()), sb) + j + function.length();
		}
		return sb.toString();
	}

	/**
	 * Rewrite the argument list of a function call, escaping "#" in the third argument.
	 * 
	 * @param line
	 *            Line to be transformed, starting right after the function name.
	 * @param sb
	 *            Stringbuilder into which the transformed line is written.
	 * @return Number of characters used to update arguments.
	 */
	private int updateArguments(String line, StringBuilder sb) {
		int i;
		for (i = 0; i < line.length(); i++) {
			if (line.charAt(i) == '(')
				break;
		}
		int j;
		for (j = 0; j < line.length(); j++) {
			if (line.charAt(j) == ')')
				break;
		}
		// The "(" must directly follow the name and a ")" must exist later on the line; the list
		// ends at the first ")".
		if (i != 0 || j == line.length())
			return 0; // no argument list follows the name on this line: leave it as it is

		// copy unchanged unless there are exactly three arguments
		Vector<String> tokens = new Vector<String>(6, 4);
		// Quotes are retained so quoted arguments are written back still quoted.
		tokenizer.setString(line.substring(i + 1, j));
		String token = tokenizer.nextToken();
		while (token != null) {
			tokens.add(token);
			token = tokenizer.nextToken();
		}
		// Only the three-argument forms carry a pattern; e.g. getNumValUnits(label) is copied as
		// is.
		if (tokens.size() != 3) {
			sb.append(line.substring(0, j + 1));
			return j + 1;
		}

		sb.append("(");
		sb.append(tokens.get(0));
		sb.append(",");
		sb.append(tokens.get(1));
		sb.append(",");
		// "#.##" becomes "\#.\#\#" so Velocity does not read "#" as a directive; fixPattern strips
		// the backslashes at run time.
		sb.append(tokens.get(2).replaceAll("#", "\\\\#")); // need to escape the "#"
		sb.append(")");
		return j + 1;
	}

	/**
	 * Find next function from list {@link VelocityCyFlexInterface#transformFunctions} and return it.
	 * 
	 * @param line
	 *            Line to be searched.
	 * @return Function found. Null if no function from the list is found. If multiple functions found the function with first occurrence in the
	 *         line is returned.
	 */
	private String findNextFunction(String line) {
		int j = -1;
		// Line length serves as the "nothing found" value because no real match can start there.
		int min = line.length();
		for (int i = 0; i < transformFunctions.length; i++) {
			int k = line.indexOf(transformFunctions[i]);
			if (k >= 0 && k < min) {
				min = k;
				j = i;
			}
		}
		return min == line.length() ? null : transformFunctions[j];
	}

	/**
	 * Process the input template file producing a report on the standard output stream.
	 * 
	 * @param objectName
	 *            Name to use for this object for template processing.
	 * @param inputFile
	 *            Template file to be processed
	 * @return True if operation successful.
	 */
	public boolean process(String objectName, String inputFile) {
		this.objectName = objectName;

		try {
			File templateFile = transform( inputFile );

			Properties p = new Properties();
			// The transformed copy lives in the temp directory, which becomes the only template
			// path.
			p.setProperty("file.resource.loader.path", templateFile.getParent());
			Velocity.init(p);
	
			VelocityContext context = new VelocityContext();
			// Templates call this object by that name, e.g. $facade.getNumVal(...).
			context.put(objectName, this);
	
			Template template = Velocity.getTemplate(templateFile.getName());
			OutputStreamWriter osw = new OutputStreamWriter(System.out);
			template.merge(context, osw);
			osw.close();
			// The temp copy is removed only when merging succeeds.
			templateFile.delete();
			return true;
		} catch (Exception e) {
			System.err.println("Error producting report.");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Mainline for application.
	 * 
	 * @param args
	 *            Command line arguments.
	 */
	public static void main(String[] args) {
		CyflexLib.joinLayer("velocity_cyflex");

		CyFlexInterface localFacade = null;
		String inputFile = null;
		String objectName = "facade";

		CyflexLib.initializeUnits();

		FileParam inputParam = new FileParam("input", "input template file",
				65515, false);
		StringParam connectionParam = new StringParam("connection", "CyFlex connection to use for getting data");
		StringParam objectNameParam = new StringParam("object_name", "Object name to use for invoking substitutions");

		CmdLineHandler clh = new HelpCmdLineHandler(HELP_TEXT, "cyflex_reporting", "generate reports of CyFlex variables", new Parameter[] {
				inputParam, connectionParam, objectNameParam }, null);

		clh.parse(args);

		inputFile = ((File) inputParam.getValue()).getAbsolutePath( );
		objectName = (String) objectNameParam.getValue();
		// Defaults: object name "facade" and connection "local".
		if (objectName == null)
			objectName = "facade";
		String facadeName = (String) connectionParam.getValue();
		if (facadeName == null)
			facadeName = "local";
		localFacade = FacadeFactory.getFacade(facadeName);
		// try to connect to CyFlex instance
		try {
			// A failed connection is only reported; the report is still produced.
			localFacade.connectConnectionServer();
		} catch (Exception e) {
			System.out.println("Unable to connect to CyFlex: " + e);
		}
		VelocityCyFlexInterface velocityObject = new VelocityCyFlexInterface(localFacade);
		// Exit status 7 signals a failed report, 0 success.
		if (velocityObject.process(objectName, inputFile) == false)
			System.exit(7);
		System.exit(0);
	}
}
