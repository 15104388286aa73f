/*
 * Tracks which app versions this install has run. initialize reads the package version and
 * compares it with the "currentVersion" stored in SpfHelper's preferences to choose first open,
 * upgrade or same version, then fires the matching callback. Used version codes are kept as a
 * bitset of one Long per 64 codes, loaded by getRecordVersions and updated by addRecordCurVersion.
 * applyVersionInfo persists the state; initialize calls it only when autoRecord is true, otherwise
 * the caller must, or each launch counts as a first open. initialize must run before the lateinit
 * fields or isUsedVersion are read.
 */
package com.ixtafen.util

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.LogHelper
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.expand.SpfHelper

/**
 * 对用户版本做相关记录
 */
object VersionInfo {

    /**
     * 版本代码
     */
    @JvmStatic
    var VERSION_CODE: Int = 0

    /**
     * 版本名称
     */
    @JvmStatic
    lateinit var VERSION_NAME: String

    /**
     * 包名
     */
    @JvmStatic
    lateinit var APPLICATION_ID: String

    /**
     * 变体
     */
    @JvmStatic
    lateinit var FLAVOR: String

    /**
     * 用户是否首次打开应用
     */
    @JvmStatic
    var firstOpen: Boolean = false

    /**
     * 用户首个版本号
     */
    @JvmStatic
    var firstVersion: Int = 0

    /**
     * 用户从哪个版本升级而来
     */
    @JvmStatic
    var upgradeFromVersion: Int = 0

    /**
     * 应用debug
     */
    @JvmStatic
    var DEBUG = true

    // 每个元素按位记录64个用过的版本号
    var versionCodes = longArrayOf(0)

    /**
     * Example: code 70 gives index 1 and id 6, so bit 5 of versionCodes[1] is tested; codes beyond
     * the loaded array report false.
     */
    @JvmStatic
    fun isUsedVersion(versionCode: Int): Boolean {
        val index = versionCode / 64
        val id = versionCode % 64
        return index < versionCodes.size && (versionCodes[index] and (1L shl (id - 1))) != 0L
    }

    /**
     * Sets the bit for VERSION_CODE and writes that word; the index is always in range because
     * getRecordVersions sized the array from VERSION_CODE. apply() also commits the zero entries
     * queued by getRecordVersions.
     */
    private fun addRecordCurVersion(editor: SharedPreferences.Editor) {
        val index = VERSION_CODE / 64
        val id = VERSION_CODE % 64
        if (index < versionCodes.size) {
            versionCodes[index] = versionCodes[index] or (1L shl (id - 1))
            editor.putLong("version_codes$index", versionCodes[index])
        }
        editor.apply()
    }

    /**
     * Sizes the array to cover VERSION_CODE (130 needs 3 words) and loads each stored word,
     * queuing 0 for words not yet saved; the editor is not applied here.
     */
    private fun getRecordVersions(spf: SharedPreferences, editor: SharedPreferences.Editor) {
        val size = VERSION_CODE / 64 + 1
        versionCodes = LongArray(size)
        for (i in 0 until size) {
            if (spf.contains("version_codes$i")) {
                versionCodes[i] = spf.getLong("version_codes$i", 0L)
            } else {
                editor.putLong("version_codes$i", 0L)
            }
        }
    }

    @JvmStatic
    fun applyVersionInfo() {
        val spf = SpfHelper.getSpf()?.edit() ?: return
        // firstOpen is checked first because on first open upgradeFromVersion also equals
        // VERSION_CODE; when the version is unchanged nothing is written.
        if (firstOpen) {
            spf.putInt("firstVersion", firstVersion)
            spf.putInt("currentVersion", VERSION_CODE)
        } else if (VERSION_CODE != upgradeFromVersion) {
            spf.putInt("currentVersion", VERSION_CODE)
        } else {
            return
        }
        spf.apply()
    }

    /**
     * @param debug 是否debug，打印log用
     * @param flavor 变体
     * @param autoRecord 自动记录版本到首选项
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun initialize(
            context: Context,
            debug: Boolean,
            flavor: String,
            autoRecord: Boolean = true,
            firstOpenCallback: ((versionCode: Int, versionName: String) -> Unit)? = null,
            upgradeCallback: ((newVersionCode: Int, oldVersionCode: Int) -> Unit)? = null
    ) {
        DEBUG = debug
        FLAVOR = flavor
        val applicationId = context.packageName
        val pi = context.packageManager.getPackageInfo(applicationId, 0)
        val versionName: String = pi.versionName
        val versionCode: Int = pi.versionCode

        APPLICATION_ID = applicationId
        VERSION_CODE = versionCode
        VERSION_NAME = versionName

        // Unlike applyVersionInfo, this throws when preferences are unavailable; a stored value of
        // -1 (the default) means no version was ever recorded.
        val spf = SpfHelper.getSpf()!!
        val currentVersion = spf.getInt("currentVersion", -1)
        val editor = spf.edit()
        getRecordVersions(spf, editor)
        when {
            currentVersion == -1 -> {
                firstOpen = true
                upgradeFromVersion = versionCode
                firstVersion = versionCode
                addRecordCurVersion(editor)
                firstOpenCallback?.invoke(versionCode, versionName)
            }
            currentVersion != versionCode -> {
                firstOpen = false
                upgradeFromVersion = currentVersion
                // If firstVersion was never stored, the previous version is taken as the first
                // one.
                firstVersion = spf.getInt("firstVersion", currentVersion)
                addRecordCurVersion(editor)
                upgradeCallback?.invoke(versionCode, currentVersion)
            }
            else -> {
                firstOpen = false
                upgradeFromVersion = versionCode
                firstVersion = spf.getInt("firstVersion", currentVersion)
            }
        }

        StatePool.run {
            set("firstVersionCode", firstVersion)
            set("firstOpen", firstOpen)
            set("channel", flavor)
        }

        if(debug){
            LogUtil.i = LogHelper.Log("ixtafenLog", "应用")
        }

        if (autoRecord) {
            applyVersionInfo()
        }

        // Adds rows to the debugger's appInfo page if it exists: the Debug switch calls
        // DebugToggle, and tapping the flavor row opens FlavorEditor.
        DebuggerDataManager.get("appInfo")?.run {
            add(SimpleInfo("首装版本", firstVersion.toString()))
            add(BoolValueInfo("Debug开关", DEBUG, onChange = DebugToggle))
            add(SimpleInfo("变体", FLAVOR, false, { FlavorEditor(FLAVOR)(it.context) }))
        }
    }

}
