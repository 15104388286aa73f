package com.ixtafen.debugger.others

import com.ixtafen.pool.handler.SpfValueHandler

/**
 * Keeps a debug-pool value in the "debugger_info" preferences under its debug key, so
 * DebuggerDataManager.clearPool() clears it.
 */
internal class DebuggerValueHandler : SpfValueHandler(null, "debugger_info", null)
