/*
 * Adds up small ad revenue amounts in the "ew_proxy" preferences and reports them to Adjust as a
 * single USD event once the running total reaches a threshold from remote config. After reporting,
 * the total starts again from zero.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.proxy.util.Lib

object AdjustRevenue {
    private val adjustRevenueThreshold: Double

    init {
        Lib.Adjust.require()
        Lib.EwConfigSDK.require()
        // This is read only once, when the object is first used, so a config change made later in
        // the process is not seen here.
        adjustRevenueThreshold = EwConfigSDK.getDoubleValue("adjustRevenueThreshold", 0.001)
    }

    @JvmStatic
    fun onAdRevenue(context: Context, adjustEvent: String, revenue: Double) {
        if (revenue <= 0) return
        val spf = context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        val key = "adjust_revenue_cache"
        var oldRevenue = spf.getFloat(key, 0f)

        val newRevenue = oldRevenue + revenue.toFloat()
        // Example with threshold 0.001: a stored 0.0008 plus 0.0003 makes 0.0011, which is sent
        // and the store is reset to 0. A stored 0.0008 plus 0.0001 makes 0.0009, which is kept.
        oldRevenue = if (newRevenue >= adjustRevenueThreshold) {
            val event = AdjustEvent(adjustEvent).apply {
                setRevenue(newRevenue.toDouble(), "USD")
            }
            Adjust.trackEvent(event)
            0f
        } else {
            newRevenue
        }

        spf.edit().apply {
            putFloat(key, oldRevenue)
            apply()
        }
    }
}
