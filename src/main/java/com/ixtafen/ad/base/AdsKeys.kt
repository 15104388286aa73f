/*
 * Holds mutable key names for stored ad counts and switches, which the host can reassign before
 * they are read.
 */
package com.ixtafen.ad.base

object AdsKeys {
    /**
     * 指定SP名称
     */
    var spName: String? = null


    /**
     * 各类型广告展示总数的key
     */
    var videoCountKey = "video_count"
    var interstitialCountKey = "interstitial_count"
    var bannerCountKey = "banner_count"
    var splashCountKey = "splash_count"
    var nativeCountKey = "native_count"

    /**
     * 广告开关的key
     */
    var videoSwitchKey = "ew_video_switch"
    var interstitialSwitchKey = "ew_interstitial_switch"
    var bannerSwitchKey = "ew_banner_switch"
    var splashSwitchKey = "ew_splash_switch"
    var nativeSwitchKey = "ew_native_switch"
    var interstitialTimeSwitchKey = "ew_interstitial_time_limited"
}
