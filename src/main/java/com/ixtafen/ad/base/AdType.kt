package com.ixtafen.ad.base

/**
 * Ad kinds of the AdManager layer; value is the name sent with the ad events.
 */
enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video"),
    SPLASH("splash"),
    NATIVE("native")
}
