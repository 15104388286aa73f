package com.ixtafen.config.log

import com.ixtafen.debugger.util.LogHelper

/**
 * Logger of the remote-config layer, switchable in the debugger's log group.
 */
internal object ConfigLog : LogHelper("EwConfig", "config")
