/*
 * Gates interstitial ads for one ad id behind two checks, a no-ad user callback and a remote
 * boolean keyed by adId, before asking AdManager whether an ad is ready or to show one. Both
 * methods turn the outcome into a nullable Boolean, where null means the remote switch was off.
 * They report it to analytics when enableYifan is set and return true only for a real true.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK

/**
 * adId serves both as the remote config key and as the ad_id analytics value. adjustEvent, when
 * non-empty, is tracked only after showAd succeeds.
 */
open class InterstitialProxy(internal var adId: String, internal var adjustEvent: String? = null) {

    fun hasAd(context: Context, preload: Boolean = false, placement: String? = null, ignoreNoAd: Boolean = false, defValue: Boolean = true): Boolean {
        Log.i?.info("Interstitial", "调用是否有插屏", adId)
        // With ignoreNoAd set to true this check is skipped; otherwise a true from noAdCallback
        // returns false before any config lookup or event.
        if (!ignoreNoAd && AdCreator.noAdCallback.invoke()) {
            Log.i?.info("Interstitial", "无广告用户，返回无")
            return false
        }

        val result = if (EwConfigSDK.getBooleanValue(adId, defValue)) {
            AdManager.hasInterstitial(preload, placement)
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭插屏")
            null
        }
        if (AdCreator.enableYifan) {
            // Three-way mapping: true gives has_ad, false gives no_ad, and null (remote switch
            // off) gives cd.
            val flag = when(result) {
                true -> "has_ad"
                false -> "no_ad"
                null -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context, "ad_btnshow", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to "interstitial"))
        }
        return result == true
    }

    fun showAd(context: Context, preload: Boolean = false, placement: String? = null, ignoreNoAd: Boolean = false, defValue: Boolean = true, listener: ((Boolean) -> Unit)? = null): Boolean {
        Log.i?.info("Interstitial", "调用请求展示插屏", adId)
        if (!ignoreNoAd && AdCreator.noAdCallback.invoke()) {
            Log.i?.info("Interstitial", "无广告用户，不展示")
            return false
        }
        if (AdCreator.enableYifan) {
            // This is set before the show call and removed below unless the show returned true, so
            // ad_id stays attached to later events only after a successful show.
            EwEventSDK.getYIFAN().addDefaultEventParameters(context, "ad_id", adId)
        }

        val result = if (EwConfigSDK.getBooleanValue(adId, defValue)) {
            // A context that is not a FragmentActivity reaches showInterstitial as null.
            AdManager.showInterstitial(context as? FragmentActivity, preload, placement, listener)
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭插屏")
            null
        }
        if (AdCreator.enableYifan) {
            val flag = when(result) {
                true -> "has_ad"
                false -> "no_ad"
                null -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context, "ad_call", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to "interstitial"))
            if (result != true) {
                EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
            } else {
                val adjustEvent = this.adjustEvent
                if (!adjustEvent.isNullOrEmpty()) {
                    EwEventSDK.trackAdjustEvent(adjustEvent)
                }
            }
        }
        return result == true
    }
}
