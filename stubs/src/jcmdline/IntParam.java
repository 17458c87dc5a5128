// Stand-in for jcmdline's IntParam (not served): an integer value.
package jcmdline;

public class IntParam extends AbstractParameter {
	public IntParam(String tag, String desc, boolean optional) {
		super(tag, desc, optional);
	}

	Object convert(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("'" + s + "' is not an integer");
		}
	}
}
