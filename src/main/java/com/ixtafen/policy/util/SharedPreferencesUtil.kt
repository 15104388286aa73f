/*
 * Reads and writes single values in one private preferences file named by spTag. Each setter opens
 * the file, puts one value and calls apply(), which updates memory at once and writes to disk
 * asynchronously. Each getter reads through PolicySafeSharedPreferences, so a missing key, or a
 * value stored under a different type, returns the supplied default. getSharePrefer and
 * getSimpleSharePrefer return the same file, wrapped or raw, for callers that need several reads
 * or one batched edit.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtil {

    /**
     * Every method here opens this name with MODE_PRIVATE, so all keys written through this object
     * share one file.
     */
    private const val spTag = "ew_policy"

    //设置String类型的值
    fun setSharePreferValue(context: Context, key: String, value: String) {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        editor.apply()
    }

    //获取String类型的值
    fun getSharePreferValue(context: Context, key: String, defaultValue: String): String {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        // A non-String stored under key yields defaultValue instead of an exception.
        return PolicySafeSharedPreferences(sp).getString(key, defaultValue)
    }

    //设置Boolean类型的值
    fun setSharePreferValue(context: Context, key: String, value: Boolean) {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    //获取Boolean类型的值
    fun getSharePreferValue(context: Context, key: String, value: Boolean): Boolean {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        return PolicySafeSharedPreferences(sp).getBoolean(key, value)
    }

    //设置Int类型的值
    fun setSharePreferValue(context: Context, key: String, value: Int) {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    //获取Int类型的值
    fun getSharePreferValue(context: Context, key: String, value: Int): Int {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        return PolicySafeSharedPreferences(sp).getInt(key, value)
    }

    //设置Long类型的值
    fun setSharePreferValue(context: Context, key: String, value: Long) {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    //获取Long类型的值
    fun getSharePreferValue(context: Context, key: String, value: Long): Long {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        return PolicySafeSharedPreferences(sp).getLong(key, value)
    }

    /**
     * Stores at most one value. The first non-null of boolValue, intVal, stringValue and
     * longValue, in that order, is written and the rest are ignored. For example, intVal = 3 alone
     * stores the Int 3. With all four null, apply() commits an empty edit.
     */
    fun setSharePreferValue(context: Context, key: String, boolValue: Boolean? = null, intVal: Int? = null, stringValue: String? = null, longValue: Long? = null) {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Each put returns the non-null Editor, so the ?: run branch only runs when the value
        // before it is null.
        boolValue?.let {
            editor.putBoolean(key, it)
        } ?: run {
            intVal?.let {
                editor.putInt(key, it)
            }?: run {
                stringValue?.let {
                    editor.putString(key, it)
                }?: run {
                    longValue?.let {
                        editor.putLong(key, it)
                    }
                }
            }
        }

        editor.apply()
    }

    /**
     * Returns a new wrapper on each call, for callers doing several safe reads from the same file.
     */
    fun getSharePrefer(context: Context): PolicySafeSharedPreferences {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        return PolicySafeSharedPreferences(sp)
    }

    /**
     * Raw access skips the safe-read fallbacks, so a typed getter called on this object can throw
     * on a type mismatch.
     */
    fun getSimpleSharePrefer(context: Context): SharedPreferences {
        val sp = context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
        return sp
    }
}
