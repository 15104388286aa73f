/*
 * Wraps a SharedPreferences so typed reads do not throw. Each getter checks that the key exists,
 * then runs the platform read inside a try. When the key is absent or the read throws, get*
 * returns the caller's default and opt* returns null. A read throws, for example, with a
 * ClassCastException when the value was stored under another type. Writes skip the wrapper and go
 * straight to the wrapped instance through edit().
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

class PolicySafeSharedPreferences(private var instance: SharedPreferences) {

    fun contains(key: String): Boolean {
        return instance.contains(key)
    }
    fun edit(): SharedPreferences.Editor {
        return instance.edit()
    }

    // Falls back to the default when the key is missing or the stored value cannot be read
    fun <T> getValue(key: String, defValue: T, call: (sp: SharedPreferences, key: String, defValue: T)-> T): T {
        if (contains(key)) {
            try {
                return  call(instance, key, defValue)
            } catch (ignore: Exception) {}
        }
        return defValue
    }

    /**
     * Uses the same check-then-read as getValue, but an absent or unreadable key yields null. This
     * lets callers tell a missing value apart from a stored value that equals some default.
     */
    fun <T> optValue(key: String, call: (sp: SharedPreferences, key: String)-> T?): T? {
        if (contains(key)) {
            try {
                return call(instance, key)
            } catch (ignore: Exception) {}
        }
        return null
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return getValue(key, defValue) { sp, k, d -> sp.getBoolean(k, d) }
    }
    fun getFloat(key: String, defValue: Float): Float {
        return getValue(key, defValue) { sp, k, d -> sp.getFloat(k, d) }
    }
    fun getInt(key: String, defValue: Int): Int {
        return getValue(key, defValue) { sp, k, d -> sp.getInt(k, d) }
    }
    fun getLong(key: String, defValue: Long): Long {
        return getValue(key, defValue) { sp, k, d -> sp.getLong(k, d) }
    }
    fun getString(key: String, defValue: String): String {
        // getString can return null for a key that exists, so the elvis maps that case to defValue
        // and keeps the non-null String return.
        return getValue(key, defValue) { sp, k, d -> sp.getString(k, d) ?: d }
    }


    fun optBoolean(key: String): Boolean? {
        // The false, 0 and null defaults in the opt* readers are only reached if the key
        // disappears between contains and the read. A value of another type throws instead, which
        // optValue turns into null.
        return optValue(key) { sp, k -> sp.getBoolean(k, false) }
    }
    fun optFloat(key: String): Float? {
        return optValue(key) { sp, k -> sp.getFloat(k, 0f) }
    }
    fun optInt(key: String): Int? {
        return optValue(key) { sp, k -> sp.getInt(k, 0) }
    }
    fun optLong(key: String): Long? {
        return optValue(key) { sp, k -> sp.getLong(k, 0L) }
    }
    fun optString(key: String): String? {
        return optValue(key) { sp, k -> sp.getString(k, null) }
    }
}
