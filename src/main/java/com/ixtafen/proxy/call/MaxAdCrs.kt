package com.ixtafen.proxy.call

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.ixtafen.proxy.util.EwProxyInnerSupport

/**
 * AppLovin MAX: hands each ad revenue to Adjust (sdk-to-sdk), the MAX twin of HeliumCrs.
 */
object MaxAdCrs {

    @JvmStatic
    fun onAdRevenuePaid(ad: MaxAd?) {
        EwProxyInnerSupport.appendSdk2sdkApplovin()
        ad ?: return
        val revenue = AdjustAdRevenue("applovin_max_sdk")
        revenue.setRevenue(ad.revenue, "USD")
        revenue.adRevenueNetwork = ad.networkName
        revenue.adRevenueUnit = ad.adUnitId
        revenue.adRevenuePlacement = ad.placement
        Adjust.trackAdRevenue(revenue)
    }
}
