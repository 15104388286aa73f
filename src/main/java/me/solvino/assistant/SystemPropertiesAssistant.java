/*
 * Reads Android system properties by calling android.os.SystemProperties.get(String) through
 * reflection, with the class lookup cached, and returns null when the key is null or any step
 * fails.
 */
package me.solvino.assistant;

import androidx.annotation.Nullable;

public final class SystemPropertiesAssistant {

	/**
	 * Custom debug flag.
	 */
	static final String PROPERTIES_DEBUG = "mix.core.debug";
	/**
	 * Custom log tag.
	 */
	static final String PROPERTIES_TAG = "mix.core.tag";

	/**
	 * SystemProperties#get
	 *
	 * @param key Key
	 * @return Value
	 */
	@Nullable
	public static String getProperties(@Nullable String key) {
		if (key == null) return null;
		try {
			final ReflectClass clazz =
					ReflectAssistant.getInstance().getClassFroName("android.os.SystemProperties", true);
			if (clazz == null) return null;
			final Object value = clazz.invokeStaticMethod(
					"get", false, new Class[]{String.class}, new Object[]{key});
			if (value == null) return null;
			if (value instanceof String) return (String) value;
			else return value.toString();
		} catch (Throwable e) {
			// Debugger's static initializer reads the debug key, so no error is logged through
			// Debugger for that key.
			if (!PROPERTIES_DEBUG.equals(key))
				Debugger.e("getProperties(" + key + ") error. ", e);
		}
		return null;
	}

}
