/*
 * Turns banner ad callbacks into a single "ad" event on the FIREBASE entry of EwEventSDK. The
 * result parameter tells the stages apart, ad_type is banner, and ad_platform is the network name,
 * or "unknown" when ad is null. The listener keeps no state, so each callback logs on its own.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK
import kotlin.collections.mapOf

class MaxBannerFirebaseEventImp(private val context: Context) : MaxAdViewAdListener {
    /**
     * Expansion, not onAdDisplayed, is what is reported as onAdShow for banners.
     */
    override fun onAdExpanded(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdShow", "ad_type" to "banner", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdLoaded(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdLoadSucceeded", "ad_type" to "banner", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdClicked(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdClicked", "ad_type" to "banner", "ad_platform" to (ad?.networkName ?: "unknown")))
    /**
     * Collapse is reported as onAdClosed, while onAdHidden below logs nothing.
     */
    override fun onAdCollapsed(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdClosed", "ad_type" to "banner", "ad_platform" to (ad?.networkName ?: "unknown")))
    /**
     * The MaxError is dropped; the event carries only the stage and network name.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onError", "ad_type" to "banner", "ad_platform" to (ad?.networkName ?: "unknown")))

    override fun onAdLoadFailed(s: String?, e: MaxError?) = Unit
    override fun onAdHidden(ad: MaxAd?) = Unit
    override fun onAdDisplayed(ad: MaxAd?) = Unit
}
