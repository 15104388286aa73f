/*
 * Adapts a Chartboost Helium rewarded ad to AdVideo. One listener turns SDK cache, show, click,
 * close and reward events into base class callbacks, with a non-null exception on cache or show
 * selecting the failure callback. A single HeliumRewardedAd in rewardedAd is loaded at
 * construction and replaced on innerResetVideo. Rewards reach the base class through onAdReward as
 * an event separate from onAdClose.
 */
package com.ixtafen.ad.chartboost

import android.app.Activity

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener
import com.chartboost.heliumsdk.ad.HeliumRewardedAd
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.ixtafen.ad.base.AdVideo
import com.ixtafen.ad.base.util.Log

class ChartboostVideoImp(activity: Activity, private val unitId: String) : AdVideo(activity) {
  private val listener = object : HeliumFullscreenAdListener {
    override fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostVideo", "HeliumFullscreenAdListener", "onAdCached", "placementName:$placementName", "loadId:$loadId", "winningBidInfo:$winningBidInfo", "error:${e?.message}")
      // On failure onAdLoadFailed receives no placement name, whereas on success placementName is
      // passed to onAdLoaded.
      if (e != null) {
        onAdLoadFailed()
      } else {
        onAdLoaded(placementName)
      }
    }

    override fun onAdClicked(placementName: String) {
      Log.i?.info("ChartboostVideo", "HeliumFullscreenAdListener", "广告被点击", "placementName:$placementName")
      this@ChartboostVideoImp.onAdClicked(placementName)
    }

    override fun onAdClosed(placementName: String, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostVideo", "HeliumFullscreenAdListener", "广告关闭", "placementName:$placementName", "error:${e?.message}")
      onAdClose(placementName)
    }

    // The reward is reported on its own, apart from close, and the order of the two follows the
    // order in which the SDK calls them.
    override fun onAdRewarded(placementName: String) {
      Log.i?.info("ChartboostVideo", "HeliumFullscreenAdListener", "获得激励奖励", "placementName:$placementName")
      onAdReward(placementName)
    }

    override fun onAdShown(placementName: String, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostVideo", "HeliumFullscreenAdListener", "广告展示", "placementName:$placementName", "error:${e?.message}")
      if (e != null) {
        onAdShowFailed(placementName)
      } else {
        onAdShow(placementName)
      }
    }

    override fun onAdImpressionRecorded(placementName: String) {
      Log.i?.info("ChartboostVideo", "HeliumFullscreenAdListener", "onAdImpressionRecorded", "placementName:$placementName")
    }
  }

  /**
   * Properties initialize in order, so listener must be set before this ad is built; loading
   * starts during construction.
   */
  private var rewardedAd = HeliumRewardedAd(activity, unitId, listener).apply {
    Log.i?.info("ChartboostVideo", "HeliumRewardedAd", "init", "加载广告")
    load()
  }

  override fun destroyVideo() {
    Log.i?.info("ChartboostVideo", "HeliumRewardedAd", "销毁")
    rewardedAd.destroy()
  }

  override fun hasAdImp(): Boolean {
    val readyToShow = rewardedAd.readyToShow()
    Log.i?.info("ChartboostVideo", "HeliumRewardedAd", "广告是否加载好", readyToShow)
    return readyToShow
  }

  /**
   * The old ad is replaced rather than reused. The shared listener keeps callbacks from the new ad
   * routed to this object.
   */
  override fun innerResetVideo(activity: Activity) {
    setActivity(activity)
    Log.i?.info("ChartboostVideo", "HeliumRewardedAd", "innerResetVideo", "加载广告")
    rewardedAd = HeliumRewardedAd(activity, unitId, listener).apply {
      load()
    }
  }

  /**
   * Clears the cached ad on the same instance before loading again, unlike innerResetVideo, which
   * builds a new one.
   */
  override fun reloadAd() {
    rewardedAd.clearLoaded()
    Log.i?.info("ChartboostVideo", "HeliumRewardedAd", "加载广告")
    rewardedAd.load()
  }

  /**
   * Does not check readyToShow first; an error while showing comes back through onAdShown and
   * becomes onAdShowFailed.
   */
  override fun showVideoImp() {
    Log.i?.info("ChartboostVideo", "HeliumRewardedAd", "展示广告")
    rewardedAd.show()
  }
}
