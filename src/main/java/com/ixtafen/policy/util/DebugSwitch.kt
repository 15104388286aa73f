package com.ixtafen.policy.util

/**
 * Debug switches of the policy layer.
 */
object DebugSwitch {
    /**
     * True makes the policy clock follow the device clock.
     */
    var useLocalTime = false
}
