/*
 * Loads one MAX native ad at a time and either keeps it ready or places it straight into a
 * container that asked for it earlier. If show() finds no ad, or an expired one, it stores the
 * container and layout params as a pending request, and the load callback fulfils and clears that
 * request. A layout id passed to show() is kept in showLayoutId, so that reloads and the callback
 * render into it until a placement succeeds. Events and revenue go to the AdNative base class, and
 * the first load starts in init.
 */
package com.ixtafen.ad.applovin

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ixtafen.ad.R
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log

/**
 * A defaultLayout of -1 means no layout, so loads request the ad without a view unless show()
 * supplies a layout id.
 */
class MaxAdNativeImp(activity: Activity, unitId: String, private val defaultLayout: Int = -1)
    : AdNative(activity), MaxAdRevenueListener {
    private val nativeAdLoader: MaxNativeAdLoader = MaxNativeAdLoader(unitId, activity)
    private var loadedNativeAd: MaxAd? = null
    /**
     * containerView and nativeAdLayoutParams together form the pending show request, and a
     * non-null containerView means a caller is waiting for the next loaded ad.
     */
    private var containerView: ViewGroup? = null
    private var nativeAdView: MaxNativeAdView? = null
    private var nativeAdLayoutParams: ViewGroup.LayoutParams? = null
    private var showLayoutId = defaultLayout

    val listener = object : MaxNativeAdListener() {
        override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
            onAdLoadFailed()
            Log.i?.error("MaxNative", "广告加载失败", error?.message)
        }

        override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd?) {
            Log.i?.info("MaxNative", "广告已加载", adView, ad)
            // The previous ad is destroyed first, so this class holds at most one loaded ad.
            loadedNativeAd?.let {
                nativeAdLoader.destroy(it)
            }
            loadedNativeAd = null
            nativeAdView = null
            val container = containerView
            if (container != null) {
                var view: MaxNativeAdView? = adView
                // If the loader delivered no view but a layout is known, a view is built from that
                // layout and the ad is rendered into it; with neither, the ad is only kept for a
                // later show().
                if (view == null && showLayoutId != -1) {
                    view = createNativeAdView(showLayoutId)
                    nativeAdLoader.render(view, ad)
                }
                if (view != null) {
                    container.addView(view, nativeAdLayoutParams)
                    // Clearing the request stops a later load from adding a second view to the
                    // same container, and resetting showLayoutId drops a layout that only one
                    // show() asked for.
                    containerView = null
                    showLayoutId = defaultLayout
                } else {
                    loadedNativeAd = ad
                }
            } else {
                loadedNativeAd = ad
                nativeAdView = adView
            }
            onAdLoaded()
        }

        override fun onNativeAdClicked(ad: MaxAd?) {
            onAdClicked(ad?.networkName ?: "unknown")
            Log.i?.info("MaxNative", "广告被点击")
        }

        override fun onNativeAdExpired(ad: MaxAd?) {
            Log.i?.error("MaxNative", "onNativeAdExpired")
            reloadAd()
        }
    }

    init {
        Log.i?.info("MaxNative", "初始化")

        nativeAdLoader.setRevenueListener(this)
        nativeAdLoader.setNativeAdListener(listener)
        reloadAd()
    }

    private fun createNativeAdView(@LayoutRes res: Int): MaxNativeAdView {
        return MaxNativeAdView(
                MaxNativeAdViewBinder.Builder(res)
                        .setTitleTextViewId(R.id.applovin_title_text_view)
                        .setBodyTextViewId(R.id.applovin_body_text_view)
                        .setStarRatingContentViewGroupId(R.id.applovin_star_rating_view)
                        .setAdvertiserTextViewId(R.id.applovin_advertiser_textView)
                        .setIconImageViewId(R.id.applovin_icon_image_view)
                        .setMediaContentViewGroupId(R.id.applovin_media_view_container)
                        .setOptionsContentViewGroupId(R.id.applovin_ad_options_view)
                        .setCallToActionButtonId(R.id.applovin_cta_button)
                        .build(),
                activity)
    }

    override fun destroyNative() {
        loadedNativeAd?.let {
            nativeAdLoader.destroy(it)
        }
        nativeAdLoader.destroy()
        loadedNativeAd = null
    }

    override fun hide() {
        loadedNativeAd?.let {
            nativeAdLoader.destroy(it)
        }
        loadedNativeAd = null
    }

    /**
     * Only checks that an ad object is held; expiry is checked in show().
     */
    override fun nativeIsReady(): Boolean {
        return loadedNativeAd != null
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        onAdRevenue(ad?.networkName ?: "unknown", ad?.revenue ?: 0.0, "USD", ad?.adUnitId
                ?: "unknown", ad)
        Log.i?.info("MaxNative", "获得广告收益")
    }

    override fun reloadAd() {
        // Passing a view makes the loader render into that layout; without one, the callback's
        // view may be null, and onNativeAdLoaded handles that case.
        if (showLayoutId != -1) {
            nativeAdLoader.loadAd(createNativeAdView(showLayoutId))
        } else {
            nativeAdLoader.loadAd()
        }
    }

    override fun show(container: ViewGroup, layoutParams: ViewGroup.LayoutParams, vararg extra: Any?) {
        val loadedAd = loadedNativeAd
        val ad = loadedAd?.nativeAd
        var layoutId: Int? = null
        // An Int first extra is a layout id and is also kept for later loads. For example, show(c,
        // lp, R.layout.x) with nothing loaded stores c, and the callback later builds the view
        // from R.layout.x if the loader returned none.
        if (extra.isNotEmpty() && extra[0] is Int) {
            layoutId = extra[0] as Int
            showLayoutId = layoutId
        }
        // Comparing with true and false lets a null ad fall through to the last branch as a
        // pending request.
        if (ad?.isExpired == true) {
            containerView = container
            nativeAdLayoutParams = layoutParams
            nativeAdLoader.destroy(loadedAd)
            loadedNativeAd = null
            reloadAd()
        } else if (ad?.isExpired == false) {
            val adView = if (layoutId != null) {
                createNativeAdView(layoutId).also {
                    nativeAdLoader.render(it, loadedAd)
                }
            } else {
                // The view the loader rendered is added once; a later show needs a layout or a new
                // load.
                nativeAdView.also { nativeAdView = null }
            }

            // If no view is available (no layout given and the rendered view already used), the
            // call becomes a pending request for the next load.
            if (adView != null) {
                container.addView(adView, layoutParams)
            } else {
                containerView = container
                nativeAdLayoutParams = layoutParams
            }
        } else {
            containerView = container
            nativeAdLayoutParams = layoutParams
        }
    }
}
