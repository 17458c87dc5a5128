// Stand-in for jcmdline's AbstractParameter (not served): tag, description, optional flag and parsed value.
package jcmdline;

abstract class AbstractParameter implements Parameter {
	final String tag, desc;
	final boolean optional;
	Object value;

	AbstractParameter(String tag, String desc, boolean optional) {
		this.tag = tag;
		this.desc = desc;
		this.optional = optional;
	}

	public Object getValue() {
		return value;
	}

	/** Converts the command-line text; throws IllegalArgumentException with the reason when it is not acceptable. */
	abstract Object convert(String s);
}
