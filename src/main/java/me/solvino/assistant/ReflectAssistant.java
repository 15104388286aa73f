/*
 * Lazily creates one shared instance that loads classes by name with Class.forName and wraps each
 * in a ReflectClass, optionally keeping the wrapper in a per-name map for later calls.
 */
package me.solvino.assistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

public final class ReflectAssistant {

	private static ReflectAssistant sAssistant;
	@NonNull
	private final ArrayMap<String, ReflectClass> classes;

	@NonNull
	static ReflectAssistant getInstance() {
		if (sAssistant == null) {
			synchronized (ReflectAssistant.class) {
				if (sAssistant == null)
					sAssistant = new ReflectAssistant();
			}
		}
		return sAssistant;
	}

	private ReflectAssistant() {
		classes = new ArrayMap<>();
	}

	/**
	 * Get the ReflectClass through the class name.
	 */
	@Nullable
	final synchronized ReflectClass getClassFroName(@NonNull String className, boolean cache) {
		ReflectClass rc = classes.get(className);
		if (rc == null) {
			try {
				rc = new ReflectClass(Class.forName(className));
				// With cache false the wrapper is returned but not stored, so the next call for
				// that name loads the class again.
				if (cache) classes.put(className, rc);
			} catch (ClassNotFoundException e) {
				// A missing class is logged and null is returned.
				Debugger.e(className + " not found.");
			}
		}
		return rc;
	}

}
