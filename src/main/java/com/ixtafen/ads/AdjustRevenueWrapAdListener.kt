/*
 * Reports ad revenue to Adjust after first forwarding the event to the wrapped listener,
 * attributing it to AppLovin MAX in USD with the network, ad unit and placement taken from the raw
 * MaxAd.
 */
package com.ixtafen.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

class AdjustRevenueWrapAdListener(adListener: AdListener) : WrapAdListener(adListener) {

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)

        // rawInfo must be a MaxAd, since another type makes this cast throw; a null revenue then
        // sends nothing to Adjust.
        val maxAd = ad.rawInfo as MaxAd
        val adRevenue = ad.revenue
        if (adRevenue != null) {
            AdjustAdRevenue("applovin_max_sdk").apply {
                setRevenue(adRevenue.value, "USD")
                adRevenueNetwork = maxAd.networkName
                adRevenueUnit = maxAd.adUnitId
                adRevenuePlacement = maxAd.placement
            }.also {
                Adjust.trackAdRevenue(it)
            }
        }
    }
}
