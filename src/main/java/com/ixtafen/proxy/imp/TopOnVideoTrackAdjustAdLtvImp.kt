/*
 * Rewarded-video counterpart of the splash Adjust tracker. Play start and click become Adjust
 * events that use the constructor's token, with ad_adtype "video" and ad_event "1" for play start
 * or "2" for click. Both call appendSdk2sdkYifan first, then build a fresh event carrying the
 * placement id, the network from TopOnHelper.get and an epoch-second timestamp. The load, failure,
 * end, close and reward callbacks send nothing, so neither an earned reward nor a failed play is
 * reported here.
 */
package com.ixtafen.proxy.imp

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

class TopOnVideoTrackAdjustAdLtvImp(private val eventToken:String): ATRewardVideoListener {
    init {
        Lib.Adjust.require()
    }
    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdFailed(error: AdError?) {
    }

    /**
     * Play start, not load, counts as the impression, so an ad that is loaded but never played
     * produces no event.
     */
    override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event = AdjustEvent(eventToken)
        event.addCallbackParameter("ad_pid", info?.networkPlacementId?:"unknown")
        event.addCallbackParameter("ad_adtype","video")
        event.addCallbackParameter("ad_adnet", TopOnHelper.get(info?.networkFirmId))
        event.addCallbackParameter("ad_event","1")
        event.addCallbackParameter("ad_date",(System.currentTimeMillis()/1000).toString())
        Adjust.trackEvent(event)

    }

    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
    }

    override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {
    }

    override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
    }

    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
        EwProxyInnerSupport.appendSdk2sdkYifan()
        val event = AdjustEvent(eventToken)
        event.addCallbackParameter("ad_pid", info?.networkPlacementId?:"unknown")
        event.addCallbackParameter("ad_adtype","video")
        event.addCallbackParameter("ad_adnet", TopOnHelper.get(info?.networkFirmId))
        event.addCallbackParameter("ad_event","2")
        event.addCallbackParameter("ad_date",(System.currentTimeMillis()/1000).toString())
        Adjust.trackEvent(event)
    }

    override fun onReward(info: ATAdInfo?) {
    }
}
