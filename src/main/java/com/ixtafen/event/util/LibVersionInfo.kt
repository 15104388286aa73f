/*
 * Tracks which library version is in use across launches, keeping the last version, the first
 * version and a bit set of used versions in the ew_analytics_event preferences. initializeLib must
 * run first: it sets the version constants, loads the bit set, and decides whether this is a first
 * use, an upgrade or a repeat launch. applyLibVersionInfo later persists the version keys from
 * those flags.
 */
package com.ixtafen.event.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

internal object LibVersionInfo {
    var libFirstUse = false
    var libUpgradeFromVersion = 0
    var libFirstVersion = 0
    var LIB_VERSION_CODE = 0
    lateinit var LIB_VERSION_NAME: String

    // Bit set of library versions that have been used, 64 versions per element
    var libVersionCodes = longArrayOf(0L)
    /**
     * Splits the code into an element index and a bit offset. Version 63 gives index 0, offset 63
     * and tested mask 1L shl 62. Codes beyond the loaded array report false.
     */
    fun isUsedLibVersion(version: Int): Boolean {
        val index = version / 64
        val offset = version % 64
        return if (index < libVersionCodes.size) {
            libVersionCodes[index] and (1L shl offset - 1) != 0L
        } else {
            false
        }
    }

    /**
     * Sets the current code's bit and stores that element. The apply also commits the placeholder
     * zeros that getLibRecordVersions queued on the same editor.
     */
    private fun addLibRecordCurVersion(defaults: SharedPreferences.Editor) {
        val index = LIB_VERSION_CODE / 64
        val offset = LIB_VERSION_CODE % 64
        if (index < libVersionCodes.size) {
            libVersionCodes[index] = libVersionCodes[index] or (1L shl offset - 1)
            defaults.putLong("lib_version_codes$index", libVersionCodes[index])
        }
        defaults.apply()
    }

    /**
     * Rebuilds the array from stored elements. Missing keys are queued as zero on the editor but
     * are only written once something applies it.
     */
    private fun getLibRecordVersions(defaults: SharedPreferences, editor: SharedPreferences.Editor) {
        // Covers the current code's element: code 63 gives one element.
        val length = LIB_VERSION_CODE / 64 + 1
        libVersionCodes = LongArray(length)
        for (i in 0 until length) {
            if (defaults.contains("lib_version_codes$i")) {
                libVersionCodes[i] = defaults.getLong("lib_version_codes$i", 0)
            } else {
                editor.putLong("lib_version_codes$i", 0)
            }
        }
    }

    fun applyLibVersionInfo(context: Context) {
        val defaults = context.getSharedPreferences("ew_analytics_event", Context.MODE_PRIVATE)
        val editor = defaults.edit()
        // On first use both keys are written; after an upgrade only the current version is
        // written; an unchanged version returns without editing.
        if (libFirstUse) {
            editor.putInt("libFirstVersion", libFirstVersion)
            editor.putInt("libCurrentVersion", LIB_VERSION_CODE)
        } else if (LIB_VERSION_CODE != libUpgradeFromVersion) {
            editor.putInt("libCurrentVersion", LIB_VERSION_CODE)
        } else {
            return
        }
        editor.apply()
    }

    @SuppressLint("CommitPrefEdits")
    fun initializeLib(context: Context) {
        LIB_VERSION_CODE = 63
        LIB_VERSION_NAME = "2.1.7"
        val defaults = context.getSharedPreferences("ew_analytics_event", Context.MODE_PRIVATE)
        // A value of -1 means no version was ever recorded, which marks a first use.
        val lastRecordVersion = defaults.getInt("libCurrentVersion", -1)
        val editor = defaults.edit()
        getLibRecordVersions(defaults, editor)
        if (lastRecordVersion == -1) {
            libFirstUse = true
            libFirstVersion = LIB_VERSION_CODE
            libUpgradeFromVersion = LIB_VERSION_CODE
            addLibRecordCurVersion(editor)
        } else if (lastRecordVersion != LIB_VERSION_CODE) {
            libFirstUse = false
            libUpgradeFromVersion = lastRecordVersion
            // Falls back to the previous version when no first version was stored.
            libFirstVersion = defaults.getInt("libFirstVersion", lastRecordVersion)
            addLibRecordCurVersion(editor)
        } else {
            libFirstUse = false
            libUpgradeFromVersion = LIB_VERSION_CODE
            libFirstVersion = defaults.getInt("libFirstVersion", lastRecordVersion)
        }
    }
}
