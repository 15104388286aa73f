/*
 * Forwards splash ad impressions and clicks from TopOn listener callbacks to Adjust, using the
 * event token given at construction. onAdShow and onAdClick each call
 * EwProxyInnerSupport.appendSdk2sdkYifan first. Each then builds a fresh AdjustEvent with the same
 * five callback parameters, which differ only in ad_event: "1" for show and "2" for click. The
 * load, timeout, no-fill and dismiss callbacks do nothing.
 */
package com.ixtafen.proxy.imp

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

class TopOnSplashTrackAdjustAdLtvImp(private val eventToken:String):ATSplashAdListener {
    init {
        // Runs once per instance, before any callback can fire.
        Lib.Adjust.require()
    }
    override fun onAdLoaded(isTimeout: Boolean) {
    }

    override fun onAdLoadTimeout() {
    }

    override fun onNoAdError(error: AdError?) {
    }

    override fun onAdShow(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event = AdjustEvent(eventToken)
        // A null info or a null placement id is sent as "unknown", so the parameter is always
        // present.
        event.addCallbackParameter("ad_pid", info?.networkPlacementId?:"unknown")
        event.addCallbackParameter("ad_adtype","splash")
        event.addCallbackParameter("ad_adnet", TopOnHelper.get(info?.networkFirmId))
        event.addCallbackParameter("ad_event","1")
        // Epoch seconds, so 1700000000123 ms becomes "1700000000".
        event.addCallbackParameter("ad_date",(System.currentTimeMillis()/1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onAdClick(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event = AdjustEvent(eventToken)
        event.addCallbackParameter("ad_pid", info?.networkPlacementId?: "unknown")
        event.addCallbackParameter("ad_adtype","splash")
        event.addCallbackParameter("ad_adnet", TopOnHelper.get(info?.networkFirmId))
        event.addCallbackParameter("ad_event","2")
        event.addCallbackParameter("ad_date",(System.currentTimeMillis()/1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
    }


}
