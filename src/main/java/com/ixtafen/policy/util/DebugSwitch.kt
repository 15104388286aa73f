package com.ixtafen.policy.util

import com.ixtafen.pool.expand.SpfHelper

/**
 * Debug switches of the policy layer, kept in the debugger's preference file "debugger_info".
 */
object DebugSwitch {
    /**
     * True makes the policy clock follow the device clock, as pool's DateUtil does for the same key.
     */
    val useLocalTime: Boolean
        get() = SpfHelper.getBoolean("policy_localTime", false, "debugger_info")
}
