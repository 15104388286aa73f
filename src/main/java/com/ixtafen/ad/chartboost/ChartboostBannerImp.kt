/*
 * Wraps a Chartboost Helium banner view as an AdBanner: the SDK listener turns cache results and
 * clicks into the base class's load and click callbacks, while show and hide move, position and
 * toggle the single view held in heliumBannerAd. The view is built once at construction, with a
 * size chosen from the screen class, and is attached at once when a container is passed. Showing
 * into a different container first detaches the view from its current parent and reattaches it,
 * then repeats the show; destroyBanner hides the banner before releasing the SDK view.
 */
package com.ixtafen.ad.chartboost

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log

class ChartboostBannerImp(activity: Activity, bannerId: String, group: ViewGroup? = null) : AdBanner(activity) {
  /**
   * True for large and xlarge screens, since the masked size bits are compared with >= against
   * LARGE.
   */
  val isPad = (activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

  val bannerSize = if (isPad) HeliumBannerAd.HeliumBannerSize.LEADERBOARD else HeliumBannerAd.HeliumBannerSize.STANDARD

  private val listener = object : HeliumBannerAdListener {
    // A non-null exception marks a failed cache, so each result fires exactly one of the
    // load-failed or loaded callbacks.
    override fun onAdCached(placementName: String, loadId: String, winningBidInfo: Map<String, String>, e: ChartboostMediationAdException?) {
      Log.i?.info("ChartboostBanner", "已缓存", e?.message)
      if (e != null) {
        onAdLoadFailed(placementName)
      } else {
        onAdLoaded(placementName)
      }
    }

    override fun onAdClicked(placementName: String) {
      Log.i?.info("ChartboostBanner", "广告被点击", placementName)
      this@ChartboostBannerImp.onAdClicked(placementName)
    }

    override fun onAdImpressionRecorded(placementName: String) {
      Log.i?.info("ChartboostBanner", "onAdImpressionRecorded", placementName)
    }
  }

  /**
   * Declared after listener because properties initialize in order: the listener must already
   * exist when it is passed here, and the init block below needs this view.
   */
  val heliumBannerAd = HeliumBannerAd(activity, bannerId, bannerSize, listener)

  init {
    if (group != null) {
      addViewToContainer(group)
    }
  }

  private fun addViewToContainer(group: ViewGroup) {
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner spans the width; inside a
    // ConstraintLayout it is pinned to the parent's sides and bottom.
    val params = if (group is ConstraintLayout) {
      ConstraintLayout.LayoutParams(-1, -2).apply {
        leftToLeft = 0
        rightToRight = 0
        bottomToBottom = 0
      }
    } else if (group is FrameLayout) {
      FrameLayout.LayoutParams(-1, -2).apply {
        gravity = 0
      }
    } else {
      ViewGroup.LayoutParams(-1, -2)
    }
    group.addView(heliumBannerAd, params)
  }

  override fun destroyBanner() {
    hideBanner()
    heliumBannerAd.destroy()
  }

  override fun hideBannerImp(group: ViewGroup?) {
    // A null group means whatever container currently holds the view; any other group that is not
    // the parent leaves the banner untouched.
    if (group != null && group != heliumBannerAd.parent) {
      return
    }
    heliumBannerAd.visibility = View.GONE
    heliumBannerAd.clearAd()
  }

  override fun showBannerImp(group: ViewGroup?, gravity: Int) {
    if (group == null || heliumBannerAd.parent == group) {
      val params = heliumBannerAd.layoutParams
      if (params is ConstraintLayout.LayoutParams) {
        // In ConstraintLayout, 0 is the parent and -1 unsets a constraint, so exactly one of top
        // or bottom stays pinned; any other gravity leaves the constraints as they were.
        when (gravity) {
          Gravity.TOP -> params.also {
            it.topToTop = 0
            it.bottomToBottom = -1
          }
          Gravity.BOTTOM -> params.also {
            it.topToTop = -1
            it.bottomToBottom = 0
          }
        }
      } else if (params is FrameLayout.LayoutParams) {
        params.gravity = gravity
      }
      heliumBannerAd.layoutParams = params
    } else {
      (heliumBannerAd.parent as? ViewGroup)?.removeView(heliumBannerAd)
      addViewToContainer(group)
      showBannerImp(group, gravity)
      return
    }
    heliumBannerAd.visibility = View.VISIBLE
    heliumBannerAd.load()
  }

  override fun reloadAd() {
    heliumBannerAd.load()
  }
}
