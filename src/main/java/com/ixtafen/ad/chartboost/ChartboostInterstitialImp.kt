/*
 * Adapts a Chartboost Helium interstitial to AdInterstitial. The listener maps SDK events onto the
 * base class callbacks and treats a non-null exception on cache or show as a failure. The methods
 * below drive one HeliumInterstitialAd held in interstitialAd. That ad starts loading as soon as
 * this object is constructed, so hasAdImp can turn true without any explicit load call.
 * innerResetInterstitial swaps in a fresh ad bound to a new activity and starts its load, while
 * reloadAd clears and reloads the same instance.
 */
package com.ixtafen.ad.chartboost

import androidx.fragment.app.FragmentActivity

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.ixtafen.ad.base.AdInterstitial
import com.ixtafen.ad.base.util.Log

class ChartboostInterstitialImp(activity: FragmentActivity, private val unitId: String) : AdInterstitial(activity) {
  private val listener = object : HeliumFullscreenAdListener {
    override fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostInterstitial", "HeliumFullscreenAdListener", "广告已缓存", "placementName:$placementName", "loadId:$loadId", "winningBidInfo:$winningBidInfo", "error:${e?.message}")
      if (e != null) {
        onAdLoadFailed()
      } else {
        onAdLoaded()
      }
    }

    override fun onAdClicked(placementName: String) {
      Log.i?.info("ChartboostInterstitial", "HeliumFullscreenAdListener", "广告被点击", "placementName:$placementName")
      this@ChartboostInterstitialImp.onAdClicked(placementName)
    }

    // Close is forwarded whether or not an error is reported.
    override fun onAdClosed(placementName: String, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostInterstitial", "HeliumFullscreenAdListener", "广告关闭", "placementName:$placementName", "error:${e?.message}")
      onAdClose(placementName)
    }

    override fun onAdShown(placementName: String, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostInterstitial", "HeliumFullscreenAdListener", "广告展示", "placementName:$placementName", "error:${e?.message}")
      if (e != null) {
        onAdShowFailed(placementName)
      } else {
        onAdShow(placementName)
      }
    }

    // Impressions and rewards are only logged here; neither is forwarded to the base class.
    override fun onAdImpressionRecorded(placementName: String) {
      Log.i?.info("ChartboostInterstitial", "HeliumFullscreenAdListener", "onAdImpressionRecorded", "placementName:$placementName")
    }

    override fun onAdRewarded(placementName: String) {
      Log.i?.info("ChartboostInterstitial", "HeliumFullscreenAdListener", "获得激励奖励", "placementName:$placementName")
    }
  }

  /**
   * Properties initialize in order, so listener must be declared above this line; the load begins
   * during construction.
   */
  private var interstitialAd = HeliumInterstitialAd(activity, unitId, listener).apply {
    Log.i?.info("ChartboostInterstitial", "HeliumInterstitialAd", "init", "加载广告")
    load()
  }

  override fun destroyInterstitial(activity: FragmentActivity?) {
    Log.i?.info("ChartboostInterstitial", "HeliumInterstitialAd", "销毁")
    interstitialAd.destroy()
  }

  /**
   * Reads the SDK's ready state on each call rather than tracking the cache callback.
   */
  override fun hasAdImp(): Boolean {
    val readyToShow = interstitialAd.readyToShow()
    Log.i?.info("ChartboostInterstitial", "HeliumInterstitialAd", "是否加载好", readyToShow)
    return readyToShow
  }

  /**
   * Records the new activity before building the replacement ad. The listener instance is shared,
   * so callbacks from the new ad reach the same handlers.
   */
  override fun innerResetInterstitial(activity: FragmentActivity) {
    setActivity(activity)
    Log.i?.info("ChartboostInterstitial", "HeliumInterstitialAd", "init", "加载广告")
    interstitialAd = HeliumInterstitialAd(activity, unitId, listener).apply {
      load()
    }
  }

  /**
   * Clears the cached state first so that load starts again on the same instance instead of
   * building a new one.
   */
  override fun reloadAd() {
    interstitialAd.clearLoaded()
    Log.i?.info("ChartboostInterstitial", "HeliumInterstitialAd", "加载广告")
    interstitialAd.load()
  }

  override fun show(activity: FragmentActivity?) {
    Log.i?.info("ChartboostInterstitial", "HeliumInterstitialAd", "展示广告")
    interstitialAd.show()
  }
}
