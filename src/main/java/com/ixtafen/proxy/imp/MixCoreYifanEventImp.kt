/*
 * Turns MixCore ad callbacks into EwEventSDK.getYIFAN() events, mapping the numeric type to a name
 * and the numeric state to ad_show, ad_ok, ad_cancel or ad_click, with parameters from getParams.
 * The videoReward flag links callbacks of one video: it is cleared on show, set on reward and read
 * at the end.
 */
package com.ixtafen.proxy.imp

import android.content.Context

import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.proxy.util.Lib
import com.ixtafen.quantum.mixcore.core.listener.AdsListener

import java.util.HashMap

/**
 * 功能：MixCore亿帆事件。
 */
class MixCoreYifanEventImp(private val context: Context):AdsListener {
    init {
        Lib.EwEventSDK.require()
    }

    /**
     * Set by a reward callback (state 3) and consumed by the next end callback of a video ad.
     */
    private var videoReward = false

    private fun getParams(adType:String, adProvider: String): Map<String, String> {
        return HashMap<String, String>().also {
            it["ad_type"] = adType
            it["ad_provider"] = adProvider
            val id = StatePool.getString("ad_id")
            if (id != null) {
                it["ad_id"] = id
            }
        }
    }

    @Suppress("SpellCheckingInspection")
    override fun onAdsListener(info: AdsListener.AdsInfo) {
        val name = info.name ?: "unknown"
        // Types other than 0, 1 and 2 return here, so nothing is logged for them; states 1 and
        // above 4 are ignored too.
        val adType = when(info.type) {
            0 -> "banner"
            1 -> "interstitial"
            2 -> "video"
            else -> return
        }
        when(info.state) {
            // 展示
            0 -> {
                if (info.type == 2) {
                    videoReward = false
                }
                EwEventSDK.getYIFAN().logEvent(context, "ad_show", getParams(adType, name))
            }
            // 结束
            2 -> {
                if (info.type == 2) {
                    // Example: show, reward, end logs ad_show then ad_ok, while show then end
                    // without a reward logs ad_cancel; the reset stops a reward carrying into the
                    // next video.
                    EwEventSDK.getYIFAN().logEvent(context, if (videoReward) "ad_ok" else "ad_cancel", getParams(adType, name))
                    videoReward = false
                } else {
                    EwEventSDK.getYIFAN().logEvent(context, "ad_ok", getParams(adType, name))
                }
                // Banner ends keep the default ad_id parameter; only interstitial and video ends
                // remove it.
                if (info.type == 2 || info.type == 1) {
                    EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
                }
            }
            // 获得奖励
            3 -> videoReward = true
            // 点击
            4 -> EwEventSDK.getYIFAN().logEvent(context, "ad_click", getParams(adType, name))
        }
    }
}
