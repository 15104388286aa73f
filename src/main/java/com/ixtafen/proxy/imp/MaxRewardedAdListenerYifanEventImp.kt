/*
 * Reports rewarded video callbacks as YIFAN events of EwEventSDK and decides at close whether the
 * viewing earned a reward. The reward flag is shared across callbacks. onAdDisplayed clears it,
 * onUserRewarded sets it and onAdHidden reads it, so for one ad those calls must arrive in that
 * order.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.ixtafen.event.EwEventSDK
import kotlin.collections.mapOf

class MaxRewardedAdListenerYifanEventImp(private val context: Context) : MaxRewardedAdListener {
    private var reward = false
    override fun onAdClicked(ad: MaxAd?) = EwEventSDK.YIFAN.logEvent(context, "ad_click", mapOf("ad_type" to "video", "ad_provider" to (ad?.networkName ?: "unknown")))

    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) = EwEventSDK.YIFAN.logEvent(context, "ad_error", mapOf("ad_type" to "video", "ad_provider" to (ad?.networkName ?: "unknown")))

    /**
     * For example, display, reward, then hide logs ad_ok, while display then hide without a reward
     * logs ad_cancel. Either way the ad_id default parameter is removed afterwards.
     */
    override fun onAdHidden(ad: MaxAd?) = when(reward){
        true -> EwEventSDK.YIFAN.logEvent(context, "ad_ok", mapOf("ad_type" to "video", "ad_provider" to (ad?.networkName ?: "unknown")))
        false -> EwEventSDK.YIFAN.logEvent(context, "ad_cancel", mapOf("ad_type" to "video", "ad_provider" to (ad?.networkName ?: "unknown")))
    }.also { EwEventSDK.YIFAN.removeDefaultEventParameters(context, "ad_id") }

    override fun onAdLoadFailed(s: String?, e: MaxError?) = Unit
    override fun onAdLoaded(ad: MaxAd?) = Unit
    /**
     * Clears the flag before logging ad_show, so a reward from an earlier ad does not carry over.
     */
    override fun onAdDisplayed(ad: MaxAd?) = EwEventSDK.YIFAN.apply { reward = false }.logEvent(context, "ad_show", mapOf("ad_type" to "video", "ad_provider" to (ad?.networkName ?: "unknown")))

    /**
     * this.reward is required because the reward parameter shadows the field, and let { } makes
     * the function return Unit.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) = apply { this.reward = true }.let { }
    @Deprecated("Deprecated in Java")
    override fun onRewardedVideoStarted(ad: MaxAd?) = Unit
    @Deprecated("Deprecated in Java")
    override fun onRewardedVideoCompleted(ad: MaxAd?) = Unit
}
