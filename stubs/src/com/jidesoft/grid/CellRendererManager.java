// Stand-in for JIDE Grids' CellRendererManager (commercial, not served): registry of renderers by cell class, used
// by ContextSensitiveTable.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {
	private static final Map<Class<?>, TableCellRenderer> renderers = new HashMap<>();

	/** JTable's own default renderers serve as the defaults, so there is nothing to install. */
	public static void initDefaultRenderer() {
	}

	public static void registerRenderer(Class<?> clazz, TableCellRenderer renderer) {
		renderers.put(clazz, renderer);
	}

	static TableCellRenderer getRenderer(Class<?> clazz) {
		return renderers.get(clazz);
	}
}
