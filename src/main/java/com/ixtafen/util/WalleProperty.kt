package com.ixtafen.util

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

/**
 * Reads values from the Walle channel info in the APK; setting enable to false makes every getter
 * return null or its default without reading.
 */
object WalleProperty {

    var enable = true

    @JvmStatic
    fun getProperty(context: Context, key: String): String? =
            if (enable) WalleChannelReader.get(context, key) else null

    @JvmStatic
    fun getBoolProperty(context: Context, key: String, def: Boolean = false): Boolean {
        if(!enable) return def
        // A missing key gives def, but any present value other than "true" (case ignored) gives
        // false, not def.
        return try {
            getProperty(context, key)?.toBoolean() ?: def
        } catch (e: Exception) {
            def
        }
    }

    @JvmStatic
    fun getIntProperty(context: Context, key: String, def: Int = 0): Int {
        if(!enable) return def
        // Unparsable text such as "1.5" or "abc" throws NumberFormatException, which is caught to
        // return def.
        return try {
            getProperty(context, key)?.toInt() ?: def
        } catch (e: Exception) {
            def
        }
    }

    @JvmStatic
    fun getFloatProperty(context: Context, key: String, def: Float = 0F): Float {
        if(!enable) return def
        return try {
            getProperty(context, key)?.toFloat() ?: def
        } catch (e: Exception) {
            def
        }
    }
}
