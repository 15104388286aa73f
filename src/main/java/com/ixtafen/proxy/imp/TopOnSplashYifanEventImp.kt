/*
 * Logs splash ad show, click and dismiss to the EwEventSDK YIFAN logger as "ad_show", "ad_click"
 * and "ad_ok". Each call builds a new parameter map through getParams. getParams reads the current
 * ad_id from StatePool at event time, so a value changed between show and dismiss shows up in the
 * later event.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper
import java.util.HashMap

class TopOnSplashYifanEventImp(private val context: Context):ATSplashAdListener {
    init {
        Lib.EwEventSDK.require()
    }
    override fun onAdLoaded(isTimeout: Boolean) {
    }

    override fun onAdLoadTimeout() {
    }

    override fun onNoAdError(error: AdError?) {
    }

    private fun getParams(provider: String): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["ad_type"] = "splash"
        params["ad_provider"] = provider
        val adId = StatePool.getString("ad_id")
        // A null ad_id leaves the key out instead of sending a placeholder.
        if (adId != null) params["ad_id"] = adId
        return params
    }

    override fun onAdShow(info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", getParams(TopOnHelper.get(info?.networkFirmId)))
    }

    override fun onAdClick(info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", getParams(TopOnHelper.get(info?.networkFirmId)))
    }

    override fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        // Dismissal is logged as a completed view, with no reward check, unlike the video
        // listener.
        EwEventSDK.getYIFAN().logEvent(context, "ad_ok", getParams(TopOnHelper.get(info?.networkFirmId)))
    }

}
