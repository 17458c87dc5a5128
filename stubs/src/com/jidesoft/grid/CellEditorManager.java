// Stand-in for JIDE Grids' CellEditorManager (commercial, not served): registry of editor factories by class and
// editor context, used by ContextSensitiveTable.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

public class CellEditorManager {
	private static final Map<String, CellEditorFactory> factories = new HashMap<>();

	/** JTable's own default editors serve as the defaults, so there is nothing to install. */
	public static void initDefaultEditor() {
	}

	public static void registerEditor(Class<?> clazz, CellEditorFactory factory) {
		registerEditor(clazz, factory, null);
	}

	public static void registerEditor(Class<?> clazz, CellEditorFactory factory, EditorContext context) {
		factories.put(key(clazz, context), factory);
	}

	static CellEditorFactory getFactory(Class<?> clazz, EditorContext context) {
		return factories.get(key(clazz, context));
	}

	private static String key(Class<?> clazz, EditorContext context) {
		return clazz.getName() + "/" + (context == null ? "" : context.getName());
	}
}
