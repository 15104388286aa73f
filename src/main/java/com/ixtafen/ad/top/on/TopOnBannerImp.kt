/*
 * Wraps a TopOn ATBannerView as an AdBanner. The constructor sets the placement and listener,
 * optionally attaches the view to a container, measures it, starts loading and hides it at once,
 * so nothing appears until showBannerImp runs. Show and hide only change visibility and layout,
 * moving the view into a different container when one is passed. The ATBannerListener callbacks
 * turn SDK events into AdBanner load, show, click and revenue hooks, using TopOnHelper to map the
 * network ID. bannerHeight lives in the companion and is shared by all instances.
 */
package com.ixtafen.ad.top.on

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log

class TopOnBannerImp(activity: Activity, bannerId: String, rootView: ViewGroup? = null): AdBanner(activity), ATBannerListener {
    private val adView = ATBannerView(activity)
    private var showing = false
    init {
        // Initial estimate keeps a 320:50 ratio to screen width, e.g. 1080 px wide gives 1080 * 50
        // / 320 = 168.
        bannerHeight = activity.resources.displayMetrics.widthPixels * 50 / 320
        adView.setPlacementId(bannerId)
        adView.setBannerAdListener(this)
        if(rootView != null) {
            addViewToContainer(rootView)
        }
        // Both measure specs are 0, meaning UNSPECIFIED; the measured height replaces the estimate
        // only when positive.
        adView.measure(0, 0)
        adView.measuredHeight.let { height ->
            if(height > 0) {
                bannerHeight = height
            }
        }
        adView.loadAd()
        // Hides even after a successful load; callers must call show explicitly.
        hideBanner()
    }
    override fun destroyBanner() {
        hideBanner()
        adView.destroy()
    }
    override fun reloadAd() {
        adView.loadAd()
    }
    override fun hideBannerImp(rootView: ViewGroup?) {
        // A hide aimed at a container other than the current parent is ignored; a null root always
        // hides.
        if(rootView != null && rootView != adView.parent) return
        adView.visibility = View.GONE
        showing = false
    }
    override fun showBannerImp(rootView: ViewGroup?, position: Int) {
        // Detaches from the old parent first, since addView throws IllegalStateException for a
        // child that already has a parent. The new params anchor to the bottom, and position is
        // ignored in this branch.
        if(rootView != null && rootView != adView.parent) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            addViewToContainer(rootView)
        } else {
            when (val lp = adView.layoutParams) {
                is ConstraintLayout.LayoutParams -> {
                    when (position) {
                        // Position values other than TOP and BOTTOM leave the constraints
                        // unchanged.
                        Gravity.TOP -> {
                            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                        Gravity.BOTTOM -> {
                            lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }
                }
                is FrameLayout.LayoutParams -> {
                    lp.gravity = position
                }
            }
            // Reassigning the same params object requests a new layout, so the edited constraints
            // or gravity take effect.
            adView.layoutParams?.let { adView.layoutParams = it }
        }
        adView.visibility = View.VISIBLE
        showing = true
    }
    override fun onBannerAutoRefreshed(info: ATAdInfo?) {
        val platform = TopOnHelper.get(info?.networkFirmId)
        onAdLoaded(platform)
        // Load is still reported when info is null, but revenue needs it.
        info ?: return
        onAdRevenue(platform, info.publisherRevenue.toDouble(), info.currency, info.networkPlacementId, info)
    }
    override fun onBannerClicked(info: ATAdInfo?) {
        val platform = TopOnHelper.get(info?.networkFirmId)
        Log.i?.info("TopOnBanner", "广告被点击", platform)
        onAdClicked(platform)
    }
    override fun onBannerClose(info: ATAdInfo?) {
        val platform = TopOnHelper.get(info?.networkFirmId)
        Log.i?.info("TopOnBanner", "广告关闭", platform)
    }
    override fun onBannerFailed(error: AdError?) {
        Log.i?.error("TopOnBanner", "广告加载失败", error?.desc)
        // Failures carry no platform because AdError gives no network ID here.
        onAdLoadFailed(null)
    }
    override fun onBannerLoaded() {
        Log.i?.info("TopOnBanner", "广告加载成功")
        onAdLoaded(null)
    }
    override fun onBannerShow(info: ATAdInfo?) {
        val platform = TopOnHelper.get(info?.networkFirmId)
        Log.i?.info("TopOnBanner", "广告展示", platform)
        onAdShow(platform)
        info ?: return
        onAdRevenue(platform, info.publisherRevenue.toDouble(), info.currency, info.networkPlacementId, info)
    }
    override fun onBannerAutoRefreshFail(error: AdError?) {
        // Only logged; unlike onBannerFailed, it does not call onAdLoadFailed.
        Log.i?.info("TopOnBanner", "广告刷新失败", error?.desc)
    }
    private fun addViewToContainer(rootView: ViewGroup) {
        val width = activity.resources.displayMetrics.widthPixels
        // Same 320:50 ratio as the constructor's estimate, sized to full screen width.
        val height = width * 50 / 320
        val lp: ViewGroup.LayoutParams = when (rootView) {
            is ConstraintLayout -> {
                ConstraintLayout.LayoutParams(width, height).apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            is FrameLayout -> {
                FrameLayout.LayoutParams(width, height, Gravity.BOTTOM)
            }
            else -> {
                ViewGroup.LayoutParams(width, height)
            }
        }
        // The largest possible elevation draws the banner above its siblings in the container.
        adView.elevation = Float.MAX_VALUE
        rootView.addView(adView, lp)
    }

    companion object {
        /**
         * Default until the first banner is constructed; afterwards it holds the value set by the
         * most recent instance.
         */
        var bannerHeight = 150
    }
}
