package com.ixtafen.event.interf

/**
 * Told of every event and user property that EwEventSDK hands on; platforms is the mask of the
 * EwEventSDK.EventPlatform values it went to.
 */
interface OnEventActionListener {
    fun onLogEvent(platforms: Int, event: String, params: Map<String, Any?>)
    fun onSetUserProperty(platforms: Int, name: String, value: Any)
}
