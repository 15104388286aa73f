/*
 * Reports banner impressions and clicks from TopOn's ATBannerListener as Adjust events, all under
 * the token given to the constructor. onBannerShow and onBannerClicked build the same callback
 * parameters except ad_event, and each calls EwProxyInnerSupport.appendSdk2sdkYifan() before
 * tracking; the other callbacks do nothing.
 */
package com.ixtafen.proxy.imp

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

/**
 * 功能：上报Adjust广告LTV命令。
 */
class TopOnBannerTrackAdjustAdLtvImp(private val eventToken: String) : ATBannerListener {

    init {
        // Runs once per instance, before the listener can receive any callback.
        Lib.Adjust.require()
    }

    override fun onBannerLoaded() {
    }

    override fun onBannerFailed(error: AdError?) {
    }

    override fun onBannerClicked(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event = AdjustEvent(eventToken)
        // Falls back to "unknown" when info is null or has no placement id.
        event.addCallbackParameter("ad_pid", info?.networkPlacementId ?: "unknown")
        event.addCallbackParameter("ad_adtype", "banner")
        event.addCallbackParameter("ad_adnet", TopOnHelper[info?.networkFirmId])
        // ad_event is "2" for a click and "1" for a show.
        event.addCallbackParameter("ad_event", "2")
        // Epoch seconds by integer division, e.g. 12999 ms gives "12".
        event.addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onBannerShow(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event = AdjustEvent(eventToken)
        event.addCallbackParameter("ad_pid", info?.networkPlacementId ?: "unknown")
        event.addCallbackParameter("ad_adtype", "banner")
        event.addCallbackParameter("ad_adnet", TopOnHelper[info?.networkFirmId])
        event.addCallbackParameter("ad_event", "1")
        event.addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onBannerClose(info: ATAdInfo?) {
    }

    override fun onBannerAutoRefreshed(info: ATAdInfo?) {
    }

    override fun onBannerAutoRefreshFail(error: AdError?) {
    }
}
