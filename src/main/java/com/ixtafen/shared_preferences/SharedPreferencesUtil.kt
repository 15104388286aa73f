/*
 * Keeps an older static preferences API working by forwarding every call to SpfHelper. Reads
 * choose an overload by the type of defaultValue and return SpfHelper's typed value. Writes use
 * SpfHelper's indexed set. Each method is @JvmStatic, so Java callers reach it as a plain static
 * method.
 */
package com.ixtafen.shared_preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.pool.expand.SpfHelper

@Deprecated("通过SpfHelper")
object SharedPreferencesUtil {

    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper.getString(key, default = defaultValue)", "com.ixtafen.pool.expand.SpfHelper"))
    fun getSharePreferValue(context: Context, key: String, defaultValue: String) = SpfHelper.getString(key, default = defaultValue)

    /**
     * Stores only the first non-null value, checked in the order bool, int, string, long. For
     * example, boolValue = true with intValue = 5 writes just the Boolean, and passing all nulls
     * writes nothing.
     */
    @JvmStatic
    fun setSharePreferValue(
        context: Context,
        key: String,
        boolValue: Boolean? = null,
        intValue: Int? = null,
        stringValue: String? = null,
        longValue: Long? = null
    ) {
        when {
            boolValue != null -> SpfHelper[key] = boolValue
            intValue != null -> SpfHelper[key] = intValue
            stringValue != null -> SpfHelper[key] = stringValue
            longValue != null -> SpfHelper[key] = longValue
        }
    }

    /**
     * These overloads differ only by the type of defaultValue, so a literal 0 selects this Int
     * reader while 0L selects the Long one.
     */
    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper.getInt(key, default = defaultValue)", "com.ixtafen.pool.expand.SpfHelper"))
    fun getSharePreferValue(context: Context, key: String, defaultValue: Int) = SpfHelper.getInt(key, defaultValue)

    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper.getBoolean(key, default = defaultValue)", "com.ixtafen.pool.expand.SpfHelper"))
    fun getSharePreferValue(context: Context, key: String, defaultValue: Boolean): Boolean {
        return SpfHelper.getBoolean(key, defaultValue)
    }

    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper.getLong(key, default = defaultValue)", "com.ixtafen.pool.expand.SpfHelper"))
    fun getSharePreferValue(context: Context, key: String, defaultValue: Long) = SpfHelper.getLong(key, defaultValue)

    /**
     * The four single-value setters are chosen by the static type of value, so the stored kind
     * follows the argument rather than the key.
     */
    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper[key] = value", "com.ixtafen.pool.expand.SpfHelper"))
    fun setSharePreferValue(context: Context, key: String, value: Boolean) {
        SpfHelper[key] = value
    }

    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper[key] = value", "com.ixtafen.pool.expand.SpfHelper"))
    fun setSharePreferValue(context: Context, key: String, value: Int) {
        SpfHelper[key] = value
    }

    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper[key] = value", "com.ixtafen.pool.expand.SpfHelper"))
    fun setSharePreferValue(context: Context, key: String, value: String) {
        SpfHelper[key] = value
    }

    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper[key] = value", "com.ixtafen.pool.expand.SpfHelper"))
    fun setSharePreferValue(context: Context, key: String, value: Long) {
        SpfHelper[key] = value
    }

    /**
     * The return type allows null, matching SpfHelper.getSpf, so callers must check the result
     * before use.
     */
    @JvmStatic
    @Deprecated("通过SpfHelper", ReplaceWith("SpfHelper.getSpf()", "com.ixtafen.pool.expand.SpfHelper"))
    fun getSharePrefer(context: Context): SharedPreferences? = SpfHelper.getSpf()
}
