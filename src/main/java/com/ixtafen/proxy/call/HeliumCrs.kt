/*
 * Reports Chartboost Helium impression revenue to Adjust as ad revenue under the source
 * "helium_chartboost_sdk", either from an impression data object or through the observer callback.
 * Both paths first call EwProxyInnerSupport.appendSdk2sdkChartboost, then build one
 * AdjustAdRevenue and hand it to Adjust.trackAdRevenue.
 */
package com.ixtafen.proxy.call

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.chartboost.heliumsdk.HeliumImpressionData
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib

/**
 * Chartboost
 */
object HeliumCrs : HeliumIlrdTransferObserver {

    init {
        Lib.EwEventSDK.require()
    }

    @JvmStatic
    fun onAdRevenuePaid(data: HeliumImpressionData?) {
        // This call comes before the null check, so it runs even when data is null.
        EwProxyInnerSupport.appendSdk2sdkChartboost()
        data?.apply {
            val revenue = AdjustAdRevenue("helium_chartboost_sdk")
            val ilrdInfo = ilrdInfo
            val value = ilrdInfo.optDouble("ad_revenue", -1.0)
            // A missing ad_revenue key falls back to -1.0 and is dropped here, along with any
            // negative value, while zero is still tracked. Because apply is inline, this return
            // leaves onAdRevenuePaid itself.
            if (value < 0) return
            val currency = ilrdInfo.optString("currency_type", "USD")
            revenue.setRevenue(value, currency)
            revenue.adRevenueNetwork = ilrdInfo.optString("network_name", "unknown")
            revenue.adRevenueUnit = ilrdInfo.optString("placement_name", "unknown")
            revenue.adRevenuePlacement = ilrdInfo.optString("line_item_name", "unknown")
            Adjust.trackAdRevenue(revenue)
        }
    }

    override fun onImpression(amount: Double, currency: String, networkName: String, adType: String, placement: String, adUnit: String) {
        EwProxyInnerSupport.appendSdk2sdkChartboost()
        val revenue = AdjustAdRevenue("helium_chartboost_sdk")
        revenue.setRevenue(amount, currency)
        revenue.adRevenueNetwork = networkName
        revenue.adRevenueUnit = adUnit
        revenue.adRevenuePlacement = placement
        Adjust.trackAdRevenue(revenue)
    }

}
