package com.ixtafen.ads

import com.ixtafen.sdkx.EventEndPoint

/**
 * An event (isEvent) or a user property (key and value) waiting until its endpoint is ready.
 */
data class CacheEvent(
    val isEvent: Boolean,
    val endPoint: EventEndPoint,
    val key: String,
    val params: Map<String, Any>?,
    val value: Any? = null
)
