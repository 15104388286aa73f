/*
 * Reports banner ad callbacks as YIFAN events of EwEventSDK, each tagged ad_type banner with the
 * ad's network name as ad_provider. The isShowing function is asked on every load, so a load
 * counts as a show only while it returns true. Load failures, hide, collapse, expand and display
 * callbacks log nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK
import kotlin.collections.mapOf

class MaxAdViewAdListenerYifanEventImp(
    private val context: Context,
    private val isShowing: () -> Boolean
) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd?) = if (isShowing()) {
        // A null ad gives ad_provider "unknown"; the else Unit below is needed for the if to be a
        // complete expression.
        EwEventSDK.YIFAN.logEvent(context, "ad_show", mapOf("ad_type" to "banner", "ad_provider" to (ad?.networkName ?: "unknown")))
    } else Unit

    override fun onAdClicked(ad: MaxAd?) = EwEventSDK.YIFAN.logEvent(context, "ad_click", mapOf("ad_type" to "banner", "ad_provider" to (ad?.networkName ?: "unknown")))
    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) = EwEventSDK.YIFAN.logEvent(context, "ad_error", mapOf("ad_type" to "banner", "ad_provider" to (ad?.networkName ?: "unknown")))

    override fun onAdLoadFailed(s: String?, e: MaxError?) = Unit
    override fun onAdHidden(ad: MaxAd?) = Unit
    override fun onAdCollapsed(ad: MaxAd?) = Unit
    override fun onAdExpanded(ad: MaxAd?) = Unit
    override fun onAdDisplayed(ad: MaxAd?) = Unit
}
