package com.ixtafen.event.debugger

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.LogHelper
import com.ixtafen.event.log.EventLog

/**
 * The analytics rows of the debug panel (there are none while the debugger is off) and the
 * switchable event log.
 */
internal object DebuggerEvent {
    private val group: Group? = run {
        DebuggerDataManager["ew_event"] = Group("Analytics events")
        DebuggerDataManager["ew_event"]
    }

    init {
        EventLog.proxy = LogHelper("EwEvent", "event")
    }

    fun trackAdjustEvent(token: String) {
        group?.add(SimpleInfo("Adjust event", token))
    }
}
