/*
 * Maps interstitial ad callbacks to one "ad" event on EwEventSDK.FIREBASE, with result naming the
 * stage, ad_type interstitial, and ad_platform taken from the ad's network name or "unknown". It
 * holds no state, and only a load failure goes unreported.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK
import kotlin.collections.mapOf

class MaxInterstitialFirebaseEventImp(private val context: Context) : MaxAdListener {
    /**
     * Here onAdDisplayed and onAdHidden form the show and close pair, unlike the banner listener,
     * which uses expand and collapse.
     */
    override fun onAdDisplayed(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdShow", "ad_type" to "interstitial", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdLoaded(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdLoadSucceeded", "ad_type" to "interstitial", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdHidden(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdClosed", "ad_type" to "interstitial", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdClicked(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdClicked", "ad_type" to "interstitial", "ad_platform" to (ad?.networkName ?: "unknown")))
    /**
     * The MaxError is not included; only the stage and network name are logged.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onError", "ad_type" to "interstitial", "ad_platform" to (ad?.networkName ?: "unknown")))

    override fun onAdLoadFailed(s: String?, e: MaxError?) = Unit
}
