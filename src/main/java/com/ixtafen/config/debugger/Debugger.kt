package com.ixtafen.config.debugger

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo

/**
 * The remote-config rows of the debug panel; there are none while the debugger is off.
 */
internal object Debugger {
    private val group: Group? by lazy {
        DebuggerDataManager["ew_config"] = Group("Remote config")
        DebuggerDataManager["ew_config"]
    }

    fun addUmengInfo() {
        group?.add(SimpleInfo("Platform", "umeng"))
    }

    fun addYifanInfo() {
        group?.add(SimpleInfo("Platform", "yifan"))
    }

    fun addConfigDesc(key: String, desc: String) {
        group?.add(SimpleInfo(desc, key))
    }
}
