/*
 * Adapts a MAX rewarded ad to the AdVideo base, logging each callback and forwarding load, show,
 * click, close, revenue and reward events with the network name or "unknown". The ad is obtained
 * through MaxRewardedAd.getInstance and loaded during construction, and innerResetVideo switches
 * the field to the instance for a new activity. Video start and completion callbacks do nothing;
 * the reward reaches the base only through onUserRewarded.
 */
package com.ixtafen.ad.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixtafen.ad.base.AdVideo
import com.ixtafen.ad.base.util.Log

class MaxVideoImp(activity: Activity, private val unitId: String) : AdVideo(activity), MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Listeners are set before the first loadAd so this object receives the results of that load.
     */
    private var rewardedAd = MaxRewardedAd.getInstance(unitId, activity).also {
        it.setListener(this)
        it.setRevenueListener(this)
        it.loadAd()
    }

    override fun innerResetVideo(activity: Activity) {
        this.activity = activity
        // Only loadAd is called on this instance; setListener and setRevenueListener are called
        // just in the initializer.
        rewardedAd = MaxRewardedAd.getInstance(unitId, activity).also {
            it.loadAd()
        }
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.i?.info("MaxVideo", "广告被点击", ad?.networkName)
        onAdClicked(ad?.networkName ?: "unknown")
    }

    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) {
        Log.i?.error("MaxVideo", "广告展示失败", ad?.networkName, e?.message)
        onAdShowFailed(ad?.networkName ?: "unknown")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.i?.info("MaxVideo", "广告展示", ad?.networkName)
        onAdShow(ad?.networkName ?: "unknown")
    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.i?.info("MaxVideo", "广告隐藏", ad?.networkName)
        onAdClose(ad?.networkName ?: "unknown")
    }

    override fun onAdLoadFailed(s: String?, e: MaxError?) {
        Log.i?.error("MaxVideo", "广告加载失败", s, e?.message)
        onAdLoadFailed()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.i?.info("MaxVideo", "广告加载成功", ad?.networkName)
        // Unlike the interstitial and splash adapters, the network name is passed on with the load
        // event.
        onAdLoaded(ad?.networkName ?: "unknown")
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        Log.i?.info("MaxVideo", "获得广告收益", ad?.networkName)
        onAdRevenue(ad?.networkName ?: "unknown", ad?.revenue ?: 0.0, "USD", ad?.adUnitId ?: "unknown", ad)
    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {}

    override fun onRewardedVideoStarted(ad: MaxAd?) {}

    /**
     * The reward is forwarded here on the user-rewarded callback, not on video completion, and the
     * MaxReward argument is not read.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        Log.i?.info("MaxVideo", "获得激励奖励", ad?.networkName)
        onAdReward(ad?.networkName ?: "unknown")
    }

    override fun destroyVideo() {
        rewardedAd.destroy()
    }

    override fun hasAdImp(): Boolean = rewardedAd.isReady
    override fun reloadAd() {
        rewardedAd.loadAd()
    }

    override fun showVideoImp() {
        rewardedAd.showAd()
    }
}
