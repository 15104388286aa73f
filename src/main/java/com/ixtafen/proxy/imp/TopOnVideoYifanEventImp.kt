/*
 * Reports the rewarded-video lifecycle to the YIFAN logger and decides, on close, whether the view
 * ended with a reward. The reward flag carries state across callbacks: play start clears it,
 * onReward sets it, and close reads it and then clears it. Shown, clicked and failed plays log
 * "ad_show", "ad_click" and "ad_error". Parameters come from getParams, which reads ad_id from
 * StatePool for each event.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper
import java.util.HashMap

class TopOnVideoYifanEventImp(private val context: Context):ATRewardVideoListener {
    init {
        Lib.EwEventSDK.require()
    }
    /**
     * Cleared at both play start and close, so a reward from one playback cannot carry into the
     * next close.
     */
    private var reward = false

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdFailed(error: AdError?) {
    }

    override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
        reward = false
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", getParams(TopOnHelper.get(info?.networkFirmId)))
    }

    private fun getParams(provider: String): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["ad_type"] = "video"
        params["ad_provider"] = provider
        val adId = StatePool.getString("ad_id")
        if (adId != null) params["ad_id"] = adId
        return params
    }

    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
    }

    override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_error", getParams(TopOnHelper.get(info?.networkFirmId)))
    }

    override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
        // Start, then onReward, then close logs "ad_ok"; start then close without onReward logs
        // "ad_cancel".
        if (reward) EwEventSDK.getYIFAN().logEvent(context, "ad_ok", getParams(TopOnHelper.get(info?.networkFirmId)))
        else EwEventSDK.getYIFAN().logEvent(context, "ad_cancel", getParams(TopOnHelper.get(info?.networkFirmId)))
        reward = false
    }

    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", getParams(TopOnHelper.get(info?.networkFirmId)))
    }

    override fun onReward(info: ATAdInfo?) {
        reward = true
    }
}
