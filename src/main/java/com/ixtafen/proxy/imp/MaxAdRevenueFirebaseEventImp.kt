/*
 * Maps each MAX revenue callback to a FirebaseEvent.revenue call with a format label, always
 * passing "USD" as the currency.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.ixtafen.proxy.call.FirebaseEvent

class MaxAdRevenueFirebaseEventImp(private val context: Context) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd?) {
        if (ad == null) return
        // Only banner, native, interstitial and rewarded ads are reported, with rewarded labelled
        // "video". MREC, leader, app-open and any other format return without logging.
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
            else -> {
                return
            }
        }
        // ad.networkName is passed as is, with no "unknown" fallback.
        FirebaseEvent.revenue(context, ad.revenue, "USD", ad.networkName, adType)
    }

}
