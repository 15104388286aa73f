/*
 * Builds a MaxAdRevenueListener whose onAdRevenuePaid goes through notifyListeners, with chainable
 * methods that each register one revenue reporter and return the same builder. Some reporters are
 * listener classes. Others are lambdas that read ad.revenue and pass it to a static call, using
 * 0.0 for a null ad.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.ixtafen.proxy.call.AdjustRevenue
import com.ixtafen.proxy.call.MaxAdCrs
import com.ixtafen.proxy.call.Taichi30
import com.ixtafen.proxy.imp.MaxAdRevenueAROImp
import com.ixtafen.proxy.imp.MaxAdRevenueFirebaseEventImp
import com.ixtafen.proxy.imp.MaxAdRevenueYifanEventImp

/**
 * 将广告收益回调转发给所有已添加的监听器
 */
class MaxAdRevenueListenerProxyBuilder(listener: MaxAdRevenueListener?) : BaseBuilder<MaxAdRevenueListener>(listener) {
    /**
     * SAM conversion makes this lambda the relaying listener, and the possibly null ad is passed
     * on untouched.
     */
    override fun create() = MaxAdRevenueListener { ad ->
        notifyListeners { onAdRevenuePaid(ad) }
    }

    /**
     * 事件跟踪：ARO
     */
    fun proxyARO(context: Context) : MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueAROImp(context))
        return this
    }

    /**
     * 事件跟踪：AdjustLtv
     */
    fun proxyAdjustAdLtv() : MaxAdRevenueListenerProxyBuilder {
        // Unlike the other lambda reporters, this one forwards the whole ad to MaxAdCrs rather
        // than just its revenue.
        addListener(MaxAdRevenueListener { ad ->
            MaxAdCrs.onAdRevenuePaid(ad)
        })
        return this
    }

    /**
     * 事件跟踪：AdjustEvent
     */
    fun proxyAdjustRevenue(context: Context, adjustEvent: String) : MaxAdRevenueListenerProxyBuilder {
        // The trailing lambda is SAM-converted and captures context and adjustEvent. For example,
        // a null ad results in onAdRevenue(context, adjustEvent, 0.0).
        addListener { ad ->
            com.ixtafen.proxy.call.AdjustRevenue.onAdRevenue(context, adjustEvent, ad?.revenue ?: 0.0)
        }
        return this
    }

    /**
     * 事件跟踪：FirebaseEvent
     */
    fun proxyFirebaseEvent(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueFirebaseEventImp(context))
        return this
    }

    /**
     * 事件跟踪：太极
     */
    fun proxyTaichi001(context: Context): MaxAdRevenueListenerProxyBuilder {
        // The three Taichi methods differ only in which Taichi30 entry they call.
        addListener { ad ->
            Taichi30.onAdRevenue001(context,ad?.revenue ?: 0.0)
        }
        return this
    }

    /**
     * 事件跟踪：太极
     */
    fun proxyTaichi005(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener { ad ->
            Taichi30.onAdRevenue005(context,ad?.revenue ?: 0.0)
        }
        return this
    }

    /**
     * 事件跟踪：太极
     */
    fun proxyTaichi30(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener { ad ->
            Taichi30.onAdRevenue(context,ad?.revenue ?: 0.0)
        }
        return this
    }

    /**
     * As in proxyFirebaseEvent, the builder itself is returned, here through .let { this },
     * regardless of addListener's result.
     */
    fun proxyYifanEvent(context: Context) = addListener(MaxAdRevenueYifanEventImp(context)).let { this }
}
