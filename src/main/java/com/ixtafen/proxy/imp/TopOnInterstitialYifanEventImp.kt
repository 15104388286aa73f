/*
 * Logs TopOn interstitial shows, clicks and closes as EwEventSDK.getYIFAN() events, with a close
 * reported as ad_ok, the same name MixCoreYifanEventImp uses when an interstitial ends. Every
 * event's parameters come from getParams, given the provider string TopOnHelper returns for the
 * network firm id.
 */
package com.ixtafen.proxy.imp

import android.content.Context

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

import java.util.HashMap

/**
 * 功能：TopOn插屏广告事件。
 */
class TopOnInterstitialYifanEventImp(private val context: Context): ATInterstitialListener {

    init {
        Lib.EwEventSDK.require()
    }

    private fun getParams(adProvider: String): Map<String, String> {
        return HashMap<String, String>().also {
            it["ad_type"] = "interstitial"
            it["ad_provider"] = adProvider
            // ad_id is read from StatePool at event time and left out when null, so the map holds
            // two or three entries.
            val id = StatePool.getString("ad_id")
            if (id != null) {
                it["ad_id"] = id
            }
        }
    }

    override fun onInterstitialAdClicked(info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onInterstitialAdLoaded() {
    }

    override fun onInterstitialAdLoadFail(error: AdError?) {
    }

    override fun onInterstitialAdShow(info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onInterstitialAdClose(info: ATAdInfo?) {
        // A close always logs ad_ok; interstitials have no reward state to choose ad_cancel.
        EwEventSDK.getYIFAN().logEvent(context, "ad_ok", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoEnd(info: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoError(error: AdError?) {
    }
}
