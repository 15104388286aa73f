/*
 * Applies the same gating as the interstitial proxy to splash ads: a no-ad user callback and a
 * remote boolean keyed by adId run before AdManager's hasSplash or showSplash. Outcomes become a
 * nullable Boolean, null when the switch is off, and are reported as has_ad, no_ad or cd under
 * AdType.SPLASH.value when enableYifan is set. Only a true result returns true.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK

open class SplashProxy(internal var adId: String, internal var adjustEvent: String? = null) {

    fun hasAd(context: Context, ignoreNoAd: Boolean = false, defValue: Boolean = true): Boolean {
        Log.i?.info("Splash", "调用是否有开屏", adId)
        // When ignoreNoAd is false and noAdCallback returns true, both methods return false before
        // the config lookup, so no analytics event is logged.
        if (!ignoreNoAd && AdCreator.noAdCallback.invoke()) {
            Log.i?.info("Splash", "无广告用户，返回无")
            return false
        }
        val result = if (EwConfigSDK.getBooleanValue(adId, defValue)) {
            AdManager.hasSplash()
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭开屏")
            null
        }
        if (AdCreator.enableYifan) {
            val flag = when(result) {
                true -> "has_ad"
                false -> "no_ad"
                null -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context, "ad_btnshow", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to AdType.SPLASH.value))
        }
        return result == true
    }

    fun showAd(context: Context, ignoreNoAd: Boolean = false, defValue: Boolean = true, listener: ((Boolean) -> Unit)? = null): Boolean {
        Log.i?.info("Splash", "调用请求开屏", adId)
        if (!ignoreNoAd && AdCreator.noAdCallback.invoke()) {
            Log.i?.info("Splash", "无广告用户，返回无")
            return false
        }
        if (AdCreator.enableYifan) {
            // This is added before showSplash and removed afterwards unless the call returned
            // true. Both the removal and the adjust tracking run only inside the enableYifan
            // block.
            EwEventSDK.getYIFAN().addDefaultEventParameters(context, "ad_id", adId)
        }
        val result = if (EwConfigSDK.getBooleanValue(adId, defValue)) {
            // listener is passed straight to showSplash; this method adds no reward or adjust
            // handling to it.
            AdManager.showSplash(listener)
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭开屏")
            null
        }
        if (AdCreator.enableYifan) {
            val flag = when(result) {
                true -> "has_ad"
                false -> "no_ad"
                null -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context, "ad_call", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to AdType.SPLASH.value))
            if (result != true) {
                EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
            } else {
                val adjustEvent = this.adjustEvent
                if (!adjustEvent.isNullOrEmpty()) {
                    EwEventSDK.trackAdjustEvent(adjustEvent)
                }
            }
        }
        return result  == true
    }
}
