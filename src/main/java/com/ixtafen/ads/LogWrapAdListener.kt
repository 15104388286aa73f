/*
 * Forwards every ad callback to the wrapped AdListener through the superclass first, then writes
 * one log line with the ad type in lowercase and the callback name. The two failure callbacks log
 * through loge and add the exception message; the other seven use log.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener
import java.util.Locale

open class LogWrapAdListener(adListener: AdListener) : WrapAdListener(adListener) {

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
        // Locale.ROOT keeps the lowercased type name the same whatever the device language.
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdClicked")
    }

    override fun onAdClosed(ad: Ad) {
        super.onAdClosed(ad)
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdClosed")
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        // Because the delegate runs first, an exception it throws means no log line is written.
        super.onAdFailedToLoad(ad, e)
        loge("${ad.type.toString().lowercase(Locale.ROOT)} onAdFailedToLoad msg:${e.message}")
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        super.onAdFailedToShow(ad, e)
        loge("${ad.type.toString().lowercase(Locale.ROOT)} onAdFailedToShow msg:${e.message}")
    }

    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdLoaded")
    }

    override fun onAdRequest(ad: Ad) {
        super.onAdRequest(ad)
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdRequest")
    }

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdRevenue")
    }

    override fun onAdRewarded(ad: Ad) {
        super.onAdRewarded(ad)
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdRewarded")
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        log("${ad.type.toString().lowercase(Locale.ROOT)} onAdShown")
    }
}
