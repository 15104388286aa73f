package com.ixtafen.config.util

/**
 * The remote-config layer posts through the event layer's main-thread handler.
 */
internal typealias AnalyticsMemoryHandler = com.ixtafen.event.util.AnalyticsMemoryHandler
