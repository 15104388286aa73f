/*
 * Reads debug settings by key, first as the system property "debug.<key>" and then from
 * WalleProperty under the bare key, and converts them to Boolean, Float or Int with a fallback
 * default.
 */
package com.ixtafen.util

import android.content.Context
import kotlin.jvm.JvmStatic

object DebugProp {

    @Deprecated("")
    @JvmStatic
    fun initEnable(context: Context) {
    }

    @JvmStatic
    fun getProperty(context: Context, key: String): String? {
        var value = SystemProperty.getProperty("debug.$key")
        if (value == null) {
            value = WalleProperty.getProperty(context, key)
        }
        return value
    }

    /**
     * 返回以"debug."为前缀的自定义属性值
     */
    @JvmStatic
    fun getBoolProperty(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        return try {
            // Trimmed "true" in any case, or "1", gives true; any other value that is present
            // gives false, not defaultValue; only a missing value falls back to defaultValue.
            getProperty(context, key)?.trim()?.run { equals("true", true) || this == "1" } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 返回以"debug."为前缀的自定义属性值
     */
    @JvmStatic
    fun getFloatProperty(context: Context, key: String, defaultValue: Float = 0f): Float {
        return try {
            // Text that cannot be parsed throws NumberFormatException, which is caught and yields
            // defaultValue.
            getProperty(context, key)?.toFloat() ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 返回以"debug."为前缀的自定义属性值
     */
    @JvmStatic
    fun getIntProperty(context: Context, key: String, defaultValue: Int = 0): Int {
        return try {
            // toInt does not trim, so a value such as " 3" throws and yields defaultValue.
            getProperty(context, key)?.toInt() ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }
}
