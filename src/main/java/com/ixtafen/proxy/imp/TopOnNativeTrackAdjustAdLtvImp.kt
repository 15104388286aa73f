/*
 * Reports native ad impressions and clicks from TopOn's ATNativeEventListener as Adjust events
 * under one event token. onAdImpressed sends ad_event "1" and onAdClicked sends "2", both with
 * ad_adtype native; the video callbacks send nothing.
 */
package com.ixtafen.proxy.imp

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

/**
 * 功能：上报Adjust广告LTV命令。
 */
class TopOnNativeTrackAdjustAdLtvImp(private val eventToken: String) : ATNativeEventListener {

    init {
        // Runs once per instance, before any callback can arrive.
        Lib.Adjust.require()
    }

    override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {
        // Called before each event is built, in the same order as the banner and interstitial
        // trackers.
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event=AdjustEvent(eventToken)
        // Falls back to "unknown" when info or its placement id is null.
        event.addCallbackParameter("ad_pid", info?.networkPlacementId ?: "unknown")
        event.addCallbackParameter("ad_adtype", "native")
        event.addCallbackParameter("ad_adnet", TopOnHelper[info?.networkFirmId])
        event.addCallbackParameter("ad_event", "1")
        // Seconds since the epoch, truncated: 5999 ms becomes "5".
        event.addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event=AdjustEvent(eventToken)
        event.addCallbackParameter("ad_pid", info?.networkPlacementId ?: "unknown")
        event.addCallbackParameter("ad_adtype", "native")
        event.addCallbackParameter("ad_adnet", TopOnHelper[info?.networkFirmId])
        event.addCallbackParameter("ad_event", "2")
        event.addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onAdVideoStart(view: ATNativeAdView?) {
    }

    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
    }

    override fun onAdVideoEnd(view: ATNativeAdView?) {
    }
}
