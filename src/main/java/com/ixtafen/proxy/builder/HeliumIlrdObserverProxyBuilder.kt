/*
 * Sits between the ad SDK and several revenue reporters. As a HeliumIlrdObserver, it hands each
 * impression to the wrapped observer, then reads revenue fields from the impression's ilrdInfo and
 * passes them as plain values to every HeliumIlrdTransferObserver registered by the proxy methods.
 * Each of those methods adds one reporter and returns the builder, so the calls chain. They must
 * run before impressions arrive for their reporters to see them, because no reporter is registered
 * at construction.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.chartboost.heliumsdk.HeliumIlrdObserver
import com.chartboost.heliumsdk.HeliumImpressionData
import com.ixtafen.proxy.call.AdjustRevenue
import com.ixtafen.proxy.call.HeliumCrs
import com.ixtafen.proxy.call.Taichi30
import com.ixtafen.proxy.imp.HeliumIlrdObserverAROImp
import com.ixtafen.proxy.imp.HeliumIlrdObserverFirebaseEventImp
import com.ixtafen.proxy.imp.HeliumIlrdObserverYifanEventImp
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

/**
 * listener is the outside observer, called with the raw data before any parsing.
 */
class HeliumIlrdObserverProxyBuilder(private val listener: HeliumIlrdObserver?) :
    BaseBuilder<HeliumIlrdTransferObserver>(null), HeliumIlrdObserver {

    /**
     * The returned observer ignores every call and is not wired to the registered reporters;
     * fan-out happens only in this builder's own onImpression.
     */
    override fun create(): HeliumIlrdTransferObserver {
        return object : HeliumIlrdTransferObserver {
            override fun onImpression(
                adRevenue: Double,
                currency: String,
                networkName: String,
                adType: String,
                placement: String,
                adUnit: String
            ) {
            }
        }
    }

    /**
     * Returns the builder itself, which is the HeliumIlrdObserver that does the fan-out.
     */
    fun create2() = apply {
    }

    fun proxyARO(context: Context) = apply {
        addListener(HeliumIlrdObserverAROImp(context))
    }

    fun proxyAdjustAdLtv() = apply {
        // HeliumCrs is one shared instance, so calling this twice still registers it only once in
        // the base's set.
        addListener(HeliumCrs)
    }

    /**
     * Only adRevenue reaches the Adjust call, paired with the given event name.
     */
    fun proxyAdjustRevenue(context: Context, adjustEvent: String) = apply {
        addListener(object : HeliumIlrdTransferObserver {
            override fun onImpression(
                adRevenue: Double,
                currency: String,
                networkName: String,
                adType: String,
                placement: String,
                adUnit: String
            ) {
                AdjustRevenue.onAdRevenue(context, adjustEvent, adRevenue)
            }
        })
    }

    fun proxyFirebaseEvent(context: Context) = apply {
        addListener(HeliumIlrdObserverFirebaseEventImp(context))
    }

    /**
     * Like the two methods after it, this forwards only adRevenue, each to a different Taichi30
     * method.
     */
    fun proxyTaichi001(context: Context) = apply {
        addListener(object : HeliumIlrdTransferObserver {
            override fun onImpression(
                adRevenue: Double,
                currency: String,
                networkName: String,
                adType: String,
                placement: String,
                adUnit: String
            ) {
                Taichi30.onAdRevenue001(context, adRevenue)
            }
        })
    }

    fun proxyTaichi005(context: Context) = apply {
        addListener(object : HeliumIlrdTransferObserver {
            override fun onImpression(
                adRevenue: Double,
                currency: String,
                networkName: String,
                adType: String,
                placement: String,
                adUnit: String
            ) {
                Taichi30.onAdRevenue005(context, adRevenue)
            }
        })
    }

    fun proxyTaichi30(context: Context) = apply {
        addListener(object : HeliumIlrdTransferObserver {
            override fun onImpression(
                adRevenue: Double,
                currency: String,
                networkName: String,
                adType: String,
                placement: String,
                adUnit: String
            ) {
                Taichi30.onAdRevenue(context, adRevenue)
            }
        })
    }

    fun proxyYifanEvent(context: Context) = apply {
        addListener(HeliumIlrdObserverYifanEventImp(context))
    }

    override fun onImpression(impData: HeliumImpressionData) {
        listener?.onImpression(impData)
        val ilrdInfo = impData.ilrdInfo
        // A missing or non-numeric ad_revenue yields -1.0 and stops here, so reporters never see
        // that impression; 0.0 still passes.
        val adRevenue = ilrdInfo.optDouble("ad_revenue", -1.0)
        if (adRevenue < 0) {
            return
        }
        val currencyType = ilrdInfo.optString("currency_type", "USD")
        val networkName = ilrdInfo.optString("network_name", "unknown")
        // placement_name feeds the adUnit argument and line_item_name feeds the placement
        // argument.
        val adUnit = ilrdInfo.optString("placement_name", "unknown")
        val placement = ilrdInfo.optString("line_item_name", "unknown")
        var adType = ilrdInfo.optString("placement_type", "unknown")
        // Only rewarded is renamed, to video; any other value, such as native, passes through
        // unchanged.
        adType = when (adType) {
            "interstitial" -> "interstitial"
            "rewarded" -> "video"
            "banner" -> "banner"
            else -> adType
        }
        // With no reporter registered, this does nothing.
        notifyListeners {
            onImpression(
                adRevenue,
                currencyType,
                networkName,
                adType,
                placement,
                adUnit
            )
        }
    }
}
