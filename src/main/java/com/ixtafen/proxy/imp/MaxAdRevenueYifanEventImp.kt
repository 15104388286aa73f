/*
 * Maps each MAX revenue callback to YifanEvent.adRevenue with a format label, skipping null ads.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.ixtafen.proxy.call.YifanEvent

class MaxAdRevenueYifanEventImp(private val context: Context) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd?) {
        if (ad == null) return
        // Banner, native, interstitial, rewarded (as "video") and app-open (as "splash") are
        // reported. MREC, leader and any other format return without logging.
        val adType = when(ad.format) {
            MaxAdFormat.BANNER -> {
                "banner"
            }
            MaxAdFormat.MREC -> {
                return
            }
            MaxAdFormat.LEADER -> {
                return
            }
            MaxAdFormat.NATIVE -> {
                "native"
            }
            MaxAdFormat.INTERSTITIAL -> {
                "interstitial"
            }
            MaxAdFormat.REWARDED -> {
                "video"
            }
            MaxAdFormat.APP_OPEN -> {
                "splash"
            }
            else -> {
                return
            }
        }
        // A null network name is sent as "unknown".
        YifanEvent.adRevenue(context, ad.revenue, ad.networkName ?: "unknown", adType)
    }

}
