package com.ixtafen.util

import com.ixtafen.debugger.util.LogHelper

/**
 * The app's log; VersionInfo.initialize sets i when debug is on, otherwise info logs nothing.
 */
object LogUtil {
    var i: LogHelper.Log? = null

    @JvmStatic
    fun info(msg: String, vararg outs: Any?) {
        i?.info(msg, *outs)
    }
}
