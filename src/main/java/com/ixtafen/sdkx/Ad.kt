package com.ixtafen.sdkx

/**
 * One ad as the listeners see it: its type, the network that served it (channel) and its unit id.
 * rawInfo holds the network's own ad object, revenue is set on revenue callbacks.
 */
data class Ad(
    val type: AdType,
    val channel: String,
    val id: String,
    val revenue: AdRevenue? = null,
    val rawInfo: Any? = null
) {
    val networkName: String get() = channel
    val adUnitId: String get() = id
}

data class AdRevenue(val value: Double, val currencyCode: String)

enum class AdType { VIDEO, BANNER, INTERSTITIAL, SPLASH, NATIVE }

/**
 * How a show ended: closed, closed with the reward earned, or not shown.
 */
enum class AdResult { COMPLETE, REWARD, FAIL }

enum class LaunchAction { SHOW_POLICY, CHECK_PERMISSIONS, LOGIN, CHECK_REAL_NAME, CHECK_GAME_TIME }

enum class EventEndPoint { YF, UMENG, FIREBASE, ADJUST }
