package com.ixtafen.event.notifier

/**
 * A set of listeners that can be joined and left.
 */
interface AnalyticsListenable<CALL> {
    fun addListener(listener: CALL)
    fun removeListener(listener: CALL)
}
