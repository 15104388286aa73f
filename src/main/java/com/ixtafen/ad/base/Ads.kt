/*
 * Hands out one shared proxy per ad type. Each call overwrites adId and adjustEvent on that
 * instance and returns it, so every holder sees the values from the latest call.
 */
package com.ixtafen.ad.base

import com.ixtafen.ad.proxy.InterstitialProxy
import com.ixtafen.ad.proxy.RewardVideoProxy
import com.ixtafen.ad.proxy.SplashProxy

object Ads {
    private val rewardVideoProxy = RewardVideoProxy("", null)
    private val interstitialProxy = InterstitialProxy("", null)
    private val splashProxy = SplashProxy("", null)

    @JvmStatic
    fun VIDEO(adId: String, adjustEvent: String? = null) = with(rewardVideoProxy) {
        this.adId = adId
        this.adjustEvent = adjustEvent
        return@with this
    }

    @JvmStatic
    fun INTERSTITIAL(adId: String, adjustEvent: String? = null) = with(interstitialProxy) {
        this.adId = adId
        this.adjustEvent = adjustEvent
        return@with this
    }

    @JvmStatic
    fun SPLASH(adId: String, adjustEvent: String? = null) = with(splashProxy) {
        this.adId = adId
        this.adjustEvent = adjustEvent
        return@with this
    }
}
