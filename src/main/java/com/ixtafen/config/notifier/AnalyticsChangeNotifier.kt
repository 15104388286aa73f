package com.ixtafen.config.notifier

/**
 * The remote-config layer uses the event layer's listener set.
 */
typealias AnalyticsChangeNotifier<CALL> = com.ixtafen.event.notifier.AnalyticsChangeNotifier<CALL>
