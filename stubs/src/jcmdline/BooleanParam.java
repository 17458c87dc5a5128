// Stand-in for jcmdline's BooleanParam (not served): a bare -tag switch; getValue() is TRUE when given, else null.
package jcmdline;

public class BooleanParam extends AbstractParameter {
	public BooleanParam(String tag, String desc) {
		super(tag, desc, true);
	}

	Object convert(String s) {
		return Boolean.TRUE;
	}
}
