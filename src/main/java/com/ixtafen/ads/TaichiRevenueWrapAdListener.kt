package com.ixtafen.ads

import android.content.Context
import androidx.core.content.edit
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

/**
 * Adds each ad revenue to a total kept under key; once the total passes threshold it is logged to
 * Firebase as eventName (value and currency) and starts again from zero.
 */
class TaichiRevenueWrapAdListener(
    adListener: AdListener,
    private val context: Context,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val key: String,
    private val eventName: String,
    private val threshold: Float
) : WrapAdListener(adListener) {

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        val revenue = ad.revenue?.value ?: return
        if (revenue <= 0) return
        val prefs = context.prefs()
        var total = prefs.getFloat(key, 0f) + revenue.toFloat()
        if (total > threshold) {
            firebaseAnalytics.logEvent(eventName, bundleOf("value" to total.toDouble(), "currency" to "USD"))
            total = 0f
        }
        prefs.edit { putFloat(key, total) }
    }
}
