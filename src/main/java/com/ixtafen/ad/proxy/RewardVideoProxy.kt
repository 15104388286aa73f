/*
 * Wraps rewarded video for one ad id: a remote boolean keyed by adId decides whether AdManager is
 * consulted, and null marks the switch being off. These methods have no no-ad user check. showAd
 * decides by hasVideo, launches the video only when that returned true, and ties the optional
 * adjust event to a completed video through getReward.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK

open class RewardVideoProxy(internal var adId: String, internal var adjustEvent: String? = null) {

    /**
     * Called only from the wrapped callback in showAd when the video reports true; it tracks
     * adjustEvent if that is non-empty.
     */
    fun getReward() {
        Log.i?.info("RewardVideo", "获得激励奖励", adId)
        val adjustEvent = this.adjustEvent
        if (!adjustEvent.isNullOrEmpty()) {
            EwEventSDK.trackAdjustEvent(adjustEvent)
        }
    }

    fun hasAd(context: Context, defValue: Boolean = true): Boolean {
        Log.i?.info("RewardVideo", "调用是否有激励", adId)

        val result = if (EwConfigSDK.getBooleanValue(adId, defValue)) {
            AdManager.hasVideo()
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭激励")
            null
        }
        if (AdCreator.enableYifan) {
            val flag = when(result) {
                true -> "has_ad"
                false -> "no_ad"
                null -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context, "ad_btnshow", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to "video"))
        }
        return result == true
    }

    fun showAd(context: Context, defValue: Boolean = true, function: ((Boolean) -> Unit)? = null): Boolean {
        Log.i?.info("RewardVideo", "调用展示激励", adId)

        // The decision comes from hasVideo, not from the show call, so what showVideo later does
        // never changes the returned value.
        val result = if (EwConfigSDK.getBooleanValue(adId, defValue)) {
            AdManager.hasVideo()
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭激励")
            null
        }
        val flag = when(result) {
            true -> "has_ad"
            false -> "no_ad"
            null -> "cd"
        }
        if (result == true) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().addDefaultEventParameters(context, "ad_id", adId)
            }
            // Without a callback the video still shows, but getReward is never called, so no
            // adjust event is tracked.
            if (function != null) {
                // Wrap the caller's callback so a completed video also grants the reward
                AdManager.showVideo {
                    if (it) {
                        getReward()
                    }
                    function.invoke(it)
                }
            } else {
                AdManager.showVideo()
            }
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(context, "ad_call", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to "video"))
            }
        } else {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(context, "ad_call", mapOf("flags" to flag, "ad_id" to adId, "ad_type" to "video"))
            }
        }
        return result == true
    }
}
