/*
 * Turns AppLovin MAX ad lifecycle callbacks into the Yifan events ad_show, ad_ok, ad_click and
 * ad_error. Each event is tagged with the ad type given at construction and the ad's network name,
 * or "unknown" when the ad or the name is null. Load success and load failure log nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK

class MaxAdListenerYifanEventImp(private val context: Context, private val adType: String) : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd?) {
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", mapOf(
                "ad_type" to adType,
                "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdHidden(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_ok", mapOf(
                "ad_type" to adType,
                "ad_provider" to (ad?.networkName ?: "unknown")
        ))
        // This runs after ad_ok is logged, so that event is logged before the ad_id default
        // parameter is removed.
        EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
    }

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", mapOf(
                "ad_type" to adType,
                "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_error", mapOf(
                "ad_type" to adType,
                "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

}
