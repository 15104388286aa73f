/*
 * Runs a callback at once when mainThread is false or when already on the main thread, and
 * otherwise posts it to a main-looper Handler.
 */
package com.ixtafen.notifier

import android.os.Handler
import android.os.Looper
import kotlin.jvm.JvmStatic

object NotifierHandler {
    private val handler = Handler(Looper.getMainLooper())
    @JvmStatic
    fun post(mainThread: Boolean = true, call: () -> Unit) {
        if(!mainThread || Looper.myLooper() == Looper.getMainLooper()) {
            call()
        }else {
            handler.post {
                call()
            }
        }

    }

    /**
     * Always queues the call, even on the main thread, so it runs after the current message.
     */
    @JvmStatic
    fun postDelay(call: () -> Unit) {
        handler.post {
            call()
        }
    }
}
