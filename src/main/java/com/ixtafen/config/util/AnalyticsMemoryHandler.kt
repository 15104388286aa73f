package com.ixtafen.config.util

import android.os.Handler
import android.os.Looper

/**
 * Main-thread poster of the remote-config layer.
 */
internal object AnalyticsMemoryHandler {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs the call on the main thread after the tasks already queued there.
     */
    fun postDelay(call: () -> Unit) {
        mainHandler.post(call)
    }
}
