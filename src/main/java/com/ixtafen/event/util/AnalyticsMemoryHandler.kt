/*
 * A main-looper Handler that can be muted: once onDestroy sets stopHandler, dispatchMessage drops
 * every message and runnable instead of handing it on. The companion holds one shared instance and
 * helpers that run work on the main thread.
 */
package com.ixtafen.event.util

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class AnalyticsMemoryHandler(looper: Looper, callback: Handler.Callback?) :
        Handler(looper, callback) {
    var stopHandler = false

    constructor() : this(Looper.getMainLooper(), null)

    constructor(callback: Handler.Callback) : this(Looper.getMainLooper(), callback)

    /**
     * The flag is checked at dispatch time, so messages already queued before onDestroy are
     * dropped as well.
     */
    override fun dispatchMessage(msg: Message) {
        if (!stopHandler) {
            super.dispatchMessage(msg)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }

    fun onDestroy() {
        stopHandler = true
    }

    companion object {

        /**
         * Shared by every companion helper, so calling onDestroy on it stops all of them.
         */
        @JvmStatic
        val mainHandler = AnalyticsMemoryHandler()

        @JvmStatic
        fun post(callback: () -> Unit) {
            //判断 当前线程是否 主线程
            if (Looper.getMainLooper() == Looper.myLooper()) {
                //已经是主线程，直接执行
                callback()
            } else {
                //进行执行线程切换到主线程中执行
                mainHandler.post(callback)
            }
        }

        @JvmStatic
        fun postDelay(runnable: Runnable) {
            mainHandler.post(runnable)
        }

        @JvmStatic
        fun postDelayed(runnable: Runnable, delayMillis: Long) {
            mainHandler.postDelayed(runnable, delayMillis)
        }
    }
}
