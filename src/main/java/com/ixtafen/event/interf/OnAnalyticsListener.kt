package com.ixtafen.event.interf

/**
 * Older form of OnEventActionListener: told of every logged event.
 */
@Deprecated("Use OnEventActionListener", ReplaceWith("OnEventActionListener"))
interface OnAnalyticsListener {
    fun onLogEvent(event: String, params: Map<String, Any?>)
}
