/*
 * Adds positive ad revenue to running totals, kept as floats in the "ew_proxy" SharedPreferences
 * with one key per threshold. When a total passes its threshold, it is logged through EwEventSDK's
 * Firebase logger with currency "USD" and reset to zero. Each threshold method reads, adds,
 * compares and writes its own key, so the totals grow independently. onPurchaseRevenue logs at
 * once with no accumulation.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib

object Taichi30 {

    init {
        Lib.EwEventSDK.require()
    }

    /**
     * Returns true only when this call pushes the total over 0.1 and logs it. For example, a
     * stored 0.04 plus 0.07 gives about 0.11, so Total_Ads_Revenue_01 is logged with that value
     * and 0 is stored. A stored 0.04 plus 0.05 gives 0.09, which is stored, and the method returns
     * false.
     */
    @JvmStatic
    fun onAdRevenue(context: Context, adRevenue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi01()
        var isPost = false
        // Zero or negative revenue reads and writes nothing and returns false, but the append call
        // above still runs.
        if (adRevenue > 0) {
            var spf = SpfHelper.getSpf("ew_proxy")
            // The preferences held by SpfHelper are used first; the context's private file of the
            // same name is opened only when SpfHelper returns null.
            if (spf == null) spf = context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
            var cache = spf.getFloat("revenue_cache", 0f)
            cache += adRevenue.toFloat()
            // The comparison is strict, so a total exactly at the threshold waits for the next
            // positive amount.
            if (cache > 0.1f) {
                EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_01",
                        mapOf("value" to cache.toDouble(), "currency" to "USD"))
                cache = 0f
                isPost = true
            }
            // The new total, or 0 after a post, is written back with apply, which saves
            // asynchronously.
            val editor = spf.edit()
            editor.putFloat("revenue_cache", cache)
            editor.apply()
        }
        return isPost
    }

    /**
     * onAdRevenue001, 003 and 005 repeat this sequence with thresholds 0.01, 0.03 and 0.05, each
     * with its own key and event name.
     */
    @JvmStatic
    fun onAdRevenue001(context: Context, adRevenue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi001()
        var isPost = false
        if (adRevenue > 0) {
            var spf = SpfHelper.getSpf("ew_proxy")
            if (spf == null) spf = context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
            var cache = spf.getFloat("revenue_cache001", 0f)
            cache += adRevenue.toFloat()
            if (cache > 0.01f) {
                EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_001",
                        mapOf("value" to cache.toDouble(), "currency" to "USD"))
                cache = 0f
                isPost = true
            }
            val editor = spf.edit()
            editor.putFloat("revenue_cache001", cache)
            editor.apply()
        }
        return isPost
    }

    @JvmStatic
    fun onAdRevenue003(context: Context, adRevenue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi003()
        var isPost = false
        if (adRevenue > 0) {
            var spf = SpfHelper.getSpf("ew_proxy")
            if (spf == null) spf = context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
            var cache = spf.getFloat("revenue_cache003", 0f)
            cache += adRevenue.toFloat()
            if (cache > 0.03f) {
                EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_003",
                        mapOf("value" to cache.toDouble(), "currency" to "USD"))
                cache = 0f
                isPost = true
            }
            val editor = spf.edit()
            editor.putFloat("revenue_cache003", cache)
            editor.apply()
        }
        return isPost
    }

    @JvmStatic
    fun onAdRevenue005(context: Context, adRevenue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi005()
        var isPost = false
        if (adRevenue > 0) {
            var spf = SpfHelper.getSpf("ew_proxy")
            if (spf == null) spf = context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
            var cache = spf.getFloat("revenue_cache005", 0f)
            cache += adRevenue.toFloat()
            if (cache > 0.05f) {
                EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_005",
                        mapOf("value" to cache.toDouble(), "currency" to "USD"))
                cache = 0f
                isPost = true
            }
            val editor = spf.edit()
            editor.putFloat("revenue_cache005", cache)
            editor.apply()
        }
        return isPost
    }

    /**
     * A spfKey equal to one used by the fixed-threshold methods shares that stored total. A
     * threshold at or below zero posts on every positive amount.
     */
    @JvmStatic
    fun onAdRevenueCustom(context: Context, adRevenue: Double, threshold: Float, spfKey: String, eventId: String): Boolean {
        EwProxyInnerSupport.appendTaichiCustom(threshold, eventId)
        var isPost = false
        if (adRevenue > 0) {
            var spf = SpfHelper.getSpf("ew_proxy")
            if (spf == null) spf = context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
            var cache = spf.getFloat(spfKey, 0f)
            cache += adRevenue.toFloat()
            if (cache > threshold) {
                EwEventSDK.getFIREBASE().logEvent(context, eventId,
                        mapOf("value" to cache.toDouble(), "currency" to "USD"))
                cache = 0f
                isPost = true
            }
            val editor = spf.edit()
            editor.putFloat(spfKey, cache)
            editor.apply()
        }
        return isPost
    }

    /**
     * Logs on every call, with no positivity check, and passes the currency through as given.
     */
    @JvmStatic
    fun onPurchaseRevenue(context: Context, revenueUSD: Double, currency: String) {
        EwProxyInnerSupport.appendTaichiPurchase()
        EwEventSDK.getFIREBASE().logEvent(context, "purchase",
                mapOf("value" to revenueUSD, "currency" to currency))

    }

}
