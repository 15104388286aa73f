package com.ixtafen.util

import android.os.Handler
import android.os.Looper

/**
 * Runs calls on the main looper, now or after a delay.
 */
object MemoryHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(call: () -> Unit) {
        handler.post { call() }
    }

    @JvmStatic
    fun postDelayed(call: () -> Unit, delay: Long) {
        handler.postDelayed({ call() }, delay)
    }
}
