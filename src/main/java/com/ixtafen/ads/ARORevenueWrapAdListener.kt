/*
 * Wraps an AdListener so that each revenue callback first passes through the wrapped listener.
 * When the ad carries a revenue, it is then logged to Firebase as ad_impression with the network,
 * lowercased ad type, unit id, value and currency.
 */
package com.ixtafen.ads

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener
import java.util.Locale

/**
 * Logs every ad revenue to Firebase as an ad_impression event.
 */
class ARORevenueWrapAdListener(adListener: AdListener, private val firebaseAnalytics: FirebaseAnalytics) : WrapAdListener(adListener) {

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        // Ads with no revenue object are still forwarded above, but nothing is logged for them.
        val revenue = ad.revenue ?: return
        firebaseAnalytics.logEvent("ad_impression", bundleOf(
            "ad_platform" to "appLovin",
            "ad_source" to ad.networkName,
            "ad_format" to ad.type.name.lowercase(Locale.ROOT),
            "ad_unit_name" to ad.adUnitId,
            "value" to revenue.value,
            "currency" to revenue.currencyCode
        ))
    }
}
