// Stand-in for jcmdline's FileParam (not served): a file, checked against an attribute mask.
// The mask ANDs inverted bits: a cleared bit demands the attribute (IS_FILE & IS_READABLE = 65515, IS_DIR = 65527).
package jcmdline;

import java.io.File;

public class FileParam extends AbstractParameter {
	public static final int EXISTS = 0xFFFE, IS_FILE = 0xFFFB, IS_DIR = 0xFFF7, IS_READABLE = 0xFFEF;
	private final int attributes;

	public FileParam(String tag, String desc, int attributes, boolean optional) {
		super(tag, desc, optional);
		this.attributes = attributes;
	}

	public FileParam(String tag, String desc, boolean optional) {
		this(tag, desc, 0xFFFF, optional);
	}

	private boolean demands(int attribute) {
		return (attributes & ~attribute & 0xFFFF) == 0;
	}

	Object convert(String s) {
		File f = new File(s);
		if (demands(EXISTS) && !f.exists() || demands(IS_FILE) && !f.isFile())
			throw new IllegalArgumentException(s + " is not an existing file");
		if (demands(IS_DIR) && !f.isDirectory())
			throw new IllegalArgumentException(s + " is not a directory");
		if (demands(IS_READABLE) && !f.canRead())
			throw new IllegalArgumentException(s + " is not readable");
		return f;
	}
}
