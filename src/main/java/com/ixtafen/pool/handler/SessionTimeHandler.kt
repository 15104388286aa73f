package com.ixtafen.pool.handler

import com.ixtafen.pool.StatePool

/**
 * Foreground time of this process in ms: the spans closed by updateTime plus the running one.
 */
object SessionTimeHandler : ValueHandler<String, Any?>() {
    private var total = 0L

    override fun getValue(): Any? = total + span()

    fun updateTime() {
        total += span()
    }

    /** Time since the last resume while in the foreground, else 0. */
    internal fun span(): Long = if (StatePool.getBoolean(StatePool.Params.Foreground)) {
        System.currentTimeMillis() - StatePool.getLong(StatePool.Params.ResumeTime)
    } else 0L
}
