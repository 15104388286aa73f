/*
 * Reports interstitial impressions and clicks from TopOn's ATInterstitialListener as Adjust
 * events, all under one event token fixed at construction. Both handlers call
 * EwProxyInnerSupport.appendSdk2sdkYifan() first, then send the same five callback parameters with
 * ad_adtype interstitial; loading, closing and the video callbacks report nothing.
 */
package com.ixtafen.proxy.imp

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialListener
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

/**
 * 功能：上报Adjust广告LTV命令。
 */
class TopOnInterstitialTrackAdjustAdLtvImp(private val eventToken: String) : ATInterstitialListener {

    init {
        // Runs once per instance, before any callback can be delivered.
        Lib.Adjust.require()
    }

    override fun onInterstitialAdLoaded() {
    }

    override fun onInterstitialAdLoadFail(error: AdError?) {
    }

    override fun onInterstitialAdClicked(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event=AdjustEvent(eventToken)
        // Uses "unknown" when info is null or its placement id is null.
        event.addCallbackParameter("ad_pid", info?.networkPlacementId ?: "unknown")
        event.addCallbackParameter("ad_adtype", "interstitial")
        event.addCallbackParameter("ad_adnet", TopOnHelper[info?.networkFirmId])
        // "2" marks a click here, as "1" marks a show below.
        event.addCallbackParameter("ad_event", "2")
        // Whole seconds since the epoch, truncated: 7500 ms becomes "7".
        event.addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onInterstitialAdShow(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event=AdjustEvent(eventToken)
        event.addCallbackParameter("ad_pid", info?.networkPlacementId ?: "unknown")
        event.addCallbackParameter("ad_adtype", "interstitial")
        event.addCallbackParameter("ad_adnet", TopOnHelper[info?.networkFirmId])
        event.addCallbackParameter("ad_event", "1")
        event.addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onInterstitialAdClose(info: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoEnd(info: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoError(error: AdError?) {
    }
}
