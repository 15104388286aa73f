/*
 * Wraps a TopOn (AnyThink) rewarded video ad behind the AdVideo base class, forwarding the SDK
 * listener callbacks to the base hooks for load, show, reward, click, close and revenue. The ad
 * object is created, and starts loading, as soon as this class is constructed. innerResetVideo
 * swaps in a fresh ad object bound to a new activity. reloadAd instead reloads the ad object that
 * is already current, and showVideoImp shows that current object.
 */
package com.ixtafen.ad.top.on

import android.app.Activity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.ixtafen.ad.base.AdVideo
import com.ixtafen.ad.base.util.Log

internal class TopOnVideoImp(activity: Activity, private val unitId: String) : AdVideo(activity), ATRewardVideoListener {
    companion object {
        private const val TAG = "TopOnVideo"
    }

    /**
     * The field is a var so that innerResetVideo can replace it. The listener is attached before
     * load, so load callbacks from the first request reach this instance.
     */
    private var rewardedAd: ATRewardVideoAd = ATRewardVideoAd(activity, unitId).apply {
        setAdListener(this@TopOnVideoImp)
        load()
    }

    override fun innerResetVideo(activity: Activity) {
        rewardedAd = ATRewardVideoAd(activity, unitId).apply {
            setAdListener(this@TopOnVideoImp)
            load()
        }
    }

    override fun destroyVideo() {
    }

    override fun hasAdImp(): Boolean {
        return rewardedAd.isAdReady
    }

    override fun onReward(adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        Log.i?.info(TAG, "获得激励奖励", platform)
        onAdReward(platform)
    }

    override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        Log.i?.info(TAG, "广告关闭", platform, rewardedAd)
        onAdClose(platform)
        adInfo?.run {
            // Revenue is reported only when adInfo is present, with publisherRevenue converted to
            // Double.
            onAdRevenue(platform, publisherRevenue.toDouble(), currency, networkPlacementId, adInfo)
        }
    }

    override fun onRewardedVideoAdFailed(error: AdError?) {
        onAdLoadFailed()
        Log.i?.info(TAG, "广告加载失败", error?.code, error?.desc, rewardedAd)
    }

    override fun onRewardedVideoAdLoaded() {
        Log.i?.info(TAG, "广告加载成")
        onAdLoaded(null)
    }

    override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        onAdClicked(platform)
        Log.i?.info(TAG, "广告被点击", platform)
    }

    /**
     * A playback failure goes to onAdShowFailed rather than onAdLoadFailed, which keeps show
     * errors separate from load errors in the base class.
     */
    override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        onAdShowFailed(platform)
        Log.i?.info(TAG, "广告加载失败", platform, error?.code, error?.desc)
    }

    override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        Log.i?.info(TAG, "广告展示", platform)
        onAdShow(platform)
    }

    override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
        Log.i?.info(TAG, "广告展示结束", TopOnHelper[adInfo?.networkFirmId])
    }

    override fun reloadAd() {
        rewardedAd.load()
    }

    override fun showVideoImp() {
        // This shows on the activity property inherited from AdVideo, not on the activity passed
        // to innerResetVideo.
        rewardedAd.show(activity)
    }
}
