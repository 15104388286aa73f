/*
 * Debug switch handler: sets VersionInfo.DEBUG, stores it as "app_debug" in
 * DebuggerDataManager.POOL, shows a toast that it applies after restart, and returns the new
 * value.
 */
package com.ixtafen.util

import android.content.Context
import android.widget.Toast
import com.ixtafen.debugger.DebuggerDataManager

/**
 * debug开关
 */
internal object DebugToggle : (Context?, Boolean, Boolean) -> Boolean? {
    override fun invoke(context: Context?, value: Boolean, flag: Boolean): Boolean? {
        VersionInfo.DEBUG = value
        DebuggerDataManager.POOL.set("app_debug", VersionInfo.DEBUG)
        Toast.makeText(context, "重启后" + (if (VersionInfo.DEBUG) "开启" else "关闭") + " Debug", Toast.LENGTH_SHORT).show()
        return value
    }
}
