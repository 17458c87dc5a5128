// Stand-in for jcmdline's StringParam (not served): a string value, optionally one of a set of acceptable values.
package jcmdline;

import java.util.Arrays;

public class StringParam extends AbstractParameter {
	private final String[] acceptable;

	public StringParam(String tag, String desc) {
		this(tag, desc, null, true);
	}

	public StringParam(String tag, String desc, boolean optional) {
		this(tag, desc, null, optional);
	}

	public StringParam(String tag, String desc, String[] acceptableValues, boolean optional) {
		super(tag, desc, optional);
		acceptable = acceptableValues;
	}

	Object convert(String s) {
		if (acceptable != null && !Arrays.asList(acceptable).contains(s))
			throw new IllegalArgumentException("'" + s + "' is not one of " + String.join(", ", acceptable));
		return s;
	}
}
