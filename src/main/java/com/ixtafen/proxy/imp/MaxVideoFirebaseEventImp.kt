/*
 * Logs each rewarded video stage as an "ad" event on EwEventSDK.FIREBASE, with result naming the
 * stage, ad_type video, and ad_platform from the ad's network name, falling back to "unknown" for
 * a null ad. Unlike the YIFAN rewarded listener, it keeps no reward flag. A grant is logged
 * directly as its own onRewarded event when the callback fires.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.ixtafen.event.EwEventSDK
import kotlin.collections.mapOf

class MaxVideoFirebaseEventImp(private val context: Context) : MaxRewardedAdListener {
    override fun onAdDisplayed(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdShow", "ad_type" to "video", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdLoaded(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdLoadSucceeded", "ad_type" to "video", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdHidden(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdClosed", "ad_type" to "video", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdClicked(ad: MaxAd?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onAdClicked", "ad_type" to "video", "ad_platform" to (ad?.networkName ?: "unknown")))
    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onError", "ad_type" to "video", "ad_platform" to (ad?.networkName ?: "unknown")))
    /**
     * The MaxReward argument is not read; only the stage and network name go into the event.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) = EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf("result" to "onRewarded", "ad_type" to "video", "ad_platform" to (ad?.networkName ?: "unknown")))

    override fun onAdLoadFailed(s: String?, e: MaxError?) = Unit
    /**
     * The deprecated start and completion callbacks, like load failure, log nothing.
     */
    override fun onRewardedVideoStarted(ad: MaxAd?) = Unit
    override fun onRewardedVideoCompleted(ad: MaxAd?) = Unit
}
