/*
 * Shows a MAX adaptive banner in a caller's container, optionally preceded by an Amazon bid whose
 * result is passed to MAX as a local extra parameter. One MaxAdView is created per instance and
 * attached at the bottom of the constructor's group, if one is given. showBannerImp moves that
 * view between containers, starts loading while no load has succeeded and turns on auto refresh;
 * hideBannerImp hides the view and stops refresh. Once destroyed is set, later attach, load, show
 * and hide calls do nothing.
 */
package com.ixtafen.ad.applovin

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log
import kotlin.math.max

class MaxBannerImp(activity: Activity, bannerId: String, group: ViewGroup? = null): AdBanner(activity),
        MaxAdViewAdListener, MaxAdRevenueListener {
    /**
     * Shared by all instances: the Amazon switch and both slot ids must be set before a load for a
     * bid to be requested, and each new instance overwrites bannerHeight.
     */
    companion object {
        var amazonAdEnable = false;
        internal var amazonId: String? = null
        internal var amazonPadId: String? = null
        var bannerHeight = 150
    }
    private val adView = MaxAdView(bannerId, activity)
    private var loaded = false
    private var destroyed = false

    init {
        Log.i?.info("MaxBanner", "初始化")

        adView.setListener(this)
        adView.setRevenueListener(this)
        bannerHeight = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
        adView.setExtraParameter("adaptive_banner", "true")

        if (group != null) {
            addViewToContainer(group, Gravity.BOTTOM)
        }
    }

    private fun addViewToContainer(group: ViewGroup, gravity: Int) {
        // Width matches the parent and the height is recomputed from the adaptive size; the params
        // type follows the container type so that its constraints or gravity apply.
        val heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
        val layoutParams: ViewGroup.LayoutParams = if (group is ConstraintLayout) {
            ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    heightPx
            ).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                // Gravities other than TOP and BOTTOM set no vertical constraint.
                when(gravity) {
                    Gravity.TOP -> {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    }
                    Gravity.BOTTOM -> {
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
            }
        } else if (group is FrameLayout) {
            FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    heightPx,
            ).apply {
                // Horizontal centring is always added, so Gravity.BOTTOM becomes bottom-centre.
                this.gravity = gravity or Gravity.CENTER_HORIZONTAL
            }
        } else {
            ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPx
            )
        }

        if (destroyed) return
        // Maximum elevation draws the banner above its siblings.
        adView.elevation = Float.MAX_VALUE
        group.addView(adView, layoutParams)
    }

    private fun loadAd() {
        // Cleared at the start, so showBannerImp keeps starting loads until onAdLoaded sets the
        // flag.
        loaded = false
        val amazonId = amazonId
        var amazonPadId = amazonPadId

        if (destroyed) return
        if (!amazonAdEnable || amazonId == null || amazonPadId == null) adView.loadAd()
        else {
            // Tablets use the pad slot, phones fall back to the phone slot
            val amazonAdSize: MaxAdFormat = when {
                AppLovinSdkUtils.isTablet(activity.applicationContext) -> {
                    MaxAdFormat.LEADER
                }
                else -> {
                    // On a phone the pad id is replaced locally by the phone id, giving a
                    // BANNER-sized slot (320x50) under amazonId; a tablet gets a LEADER-sized slot
                    // (728x90) under amazonPadId.
                    amazonPadId = amazonId
                    MaxAdFormat.BANNER
                }
            }
            val mrecSize = amazonAdSize.size;
            val amazonAdSlot = DTBAdSize(mrecSize.width, mrecSize.height, amazonPadId);
            val dtbAdLoader = DTBAdRequest();
            // bannerHeight only grows here, to at least the slot height.
            bannerHeight = max(bannerHeight, mrecSize.height)
            dtbAdLoader.setSizes(amazonAdSlot);
            dtbAdLoader.loadAd(object : DTBAdCallback {
                // Failure and success both end in a MAX load and differ only in the local extra
                // passed on, so the banner still loads when the Amazon bid fails.
                override fun onFailure(adError: AdError) {
                    Log.i?.error("MaxBanner", "Amazon加载失败", adError.message)
                    adView.setLocalExtraParameter("amazon_ad_error", adError);
                    adView.loadAd();
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    Log.i?.info("MaxBanner", "amazon加载成功")
                    adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    adView.loadAd();
                }
            })
        }
    }

    override fun destroyBanner() {
        // hideBanner() runs on every call, but the view is destroyed only once.
        hideBanner()
        if (destroyed) return
        adView.destroy()
        destroyed = true

    }

    override fun hideBannerImp(nullableContainer: ViewGroup?) {
        if (destroyed) return
        // A null container hides the banner wherever it is; a container that is not the banner's
        // parent is ignored.
        if (nullableContainer != null && nullableContainer != adView.parent) return
        adView.visibility = View.GONE
        adView.stopAutoRefresh()
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.i?.info("MaxBanner", "广告被点击", ad?.networkName)
        // This call passes a String?, so it goes to the base class's onAdClicked overload and does
        // not recurse.
        onAdClicked(ad?.networkName)
    }

    override fun onAdCollapsed(ad: MaxAd?) {

    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.i?.error("MaxBanner", "广告展示失败", error?.code, error?.message, ad?.networkName, ad?.adUnitId)

    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.i?.info("MaxBanner", "广告展示", ad?.networkName, ad?.adUnitId, ad?.creativeId)
        onAdShow(ad?.networkName)
    }

    override fun onAdExpanded(ad: MaxAd?) {

    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.i?.info("MaxBanner", "广告隐藏", ad?.adUnitId)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.i?.error("MaxBanner", "广告加载失败", error?.message)
        onAdLoadFailed("unknown")
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.i?.info("MaxBanner", "广告加载成功", ad?.networkName)
        loaded = true
        onAdLoaded(ad?.networkName ?: "unknown")
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        onAdRevenue(ad?.networkName ?: "unknown", ad?.revenue ?: 0.0, "USD", ad?.adUnitId ?: "unknown", ad)
    }

    override fun showBannerImp(nullableContainer: ViewGroup?, gravity: Int) {
        if (destroyed) return
        // For the same parent, only the gravity in the existing params changes, and the params are
        // reassigned so the view is laid out again; an unattached banner called with no container
        // has no params, so nothing changes.
        if (nullableContainer == null || adView.parent == nullableContainer) {
            val layoutParams = adView.layoutParams
            when (layoutParams) {
                is ConstraintLayout.LayoutParams -> {
                    when(gravity) {
                        Gravity.TOP -> {
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        }
                        Gravity.BOTTOM -> {
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }
                    adView.layoutParams = layoutParams
                }
                is FrameLayout.LayoutParams -> {
                    // Unlike the first attach, the gravity is set exactly as given, without
                    // horizontal centring.
                    layoutParams.gravity = gravity
                    adView.layoutParams = layoutParams
                }
            }
        } else {
            (adView.parent as? ViewGroup)?.removeView(adView)
            // Otherwise the banner is detached and re-attached with fresh params;
            // nullableContainer is non-null here because of the check above.
            addViewToContainer(nullableContainer, gravity)
        }

        // The first show starts the load, and once onAdLoaded has run, later shows only make the
        // banner visible and restart refresh.
        if (!loaded) {
            loadAd()
        }
        adView.visibility = View.VISIBLE
        adView.startAutoRefresh()
    }

    override fun reloadAd() {
        loadAd()
    }
}
