// Stand-in for JIDE Grids' EditorContext (commercial, not served): names a kind of cell; equal by name.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public class EditorContext extends ConverterContext {
	public EditorContext(String name) {
		super(name);
	}
}
