/*
 * Reads Android system properties through reflection on android.os.SystemProperties and parses
 * them as float, int or boolean. The typed getters share getProperty and fall back to defaultValue
 * when enable is off, the property is missing or parsing fails.
 */
package com.ixtafen.util

object SystemProperty {

    /**
     * Affects only the typed getters; getProperty reads regardless.
     */
    var enable = true

    @JvmStatic
    fun getFloatProperty(key: String, defaultValue: Float = 0f): Float {
        if (!enable) {
            return defaultValue
        }
        var ret = defaultValue
        try {
            val property = getProperty(key)
            if (property != null) {
                // An unparseable value, such as an empty string, throws here and leaves ret at
                // defaultValue.
                ret = property.toFloat()
            }
        } catch (e: Exception) {
        }
        return ret
    }

    @JvmStatic
    fun getIntProperty(key: String, defaultValue: Int = 0): Int {
        if (!enable) {
            return defaultValue
        }
        var ret = defaultValue
        try {
            val property = getProperty(key)
            if (property != null) {
                ret = property.toInt()
            }
        } catch (e: Exception) {
        }
        return ret
    }

    @JvmStatic
    fun getBoolProperty(key: String, defaultValue: Boolean = false): Boolean {
        if (!enable) {
            return defaultValue
        }
        var ret = defaultValue
        try {
            val property = getProperty(key)?.trim()
            if (!property.isNullOrEmpty()) {
                // Any non-empty value other than true (any case) or 1 yields false, not
                // defaultValue.
                ret = "true".equals(property, true) || "1" == property
            }
        } catch (e: Exception) {
        }
        return ret
    }

    @JvmStatic
    fun getProperty(key: String): String? {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            if (get != null) {
                get.isAccessible = true
            }
            if (get == null) {
                null
            } else {
                val value = get.invoke(null, key)
                value?.toString()
            }
        } catch (e: Exception) {
            // Any reflection failure, including a missing class or method, is logged and returned
            // as null.
            e.printStackTrace()
            null
        }
    }
}
