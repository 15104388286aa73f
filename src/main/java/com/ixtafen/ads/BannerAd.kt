/*
 * Banner ad built on one MaxAdView that starts hidden and forwards MAX load, display, click, hide
 * and revenue callbacks to the listener as sdkx Ad objects. loadAd can also start an Amazon DTB
 * bid request for the standard banner size alongside the MAX load. show attaches the view to the
 * activity's content frame at a gravity and turns on auto refresh, while hide stops refresh and
 * hides the view. Both run on the UI thread and return at once when impl is null.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType

/**
 * Banner over a MAX ad view laid over the activity's content at the top or bottom. With an Amazon
 * banner id the Amazon bid is fetched first and handed to the view by AmazonBannerLoadAdCallback.
 */
class BannerAd(
    private val activity: Activity,
    adUnitId: String,
    private val amazonBannerId: String?,
    private val adaptive: Boolean,
    private val listener: AdListener
) : BaseAd(activity, adUnitId, listener) {

    /**
     * Fallback Ad used by the failure callbacks, where MAX gives no MaxAd; success callbacks build
     * their Ad from the MaxAd instead.
     */
    private val ad = Ad(type = AdType.BANNER, channel = "applovinMax", id = adUnitId)
    /**
     * Set on the first successful load and never cleared here, so isLoaded stays true after later
     * refresh failures.
     */
    private var loaded = false
    var impl: MaxAdView? = MaxAdView(adUnitId, activity).apply {
        visibility = View.GONE
        // Adaptive banners are requested through a MAX extra parameter, set before any load.
        if (adaptive) setExtraParameter("adaptive_banner", "true")
        // MAX revenue is reported in USD and attached to a copy of the converted Ad.
        setRevenueListener { maxAd ->
            listener.onAdRevenue(maxAd.toAd().copy(revenue = AdRevenue(maxAd.revenue, "USD")))
        }
        setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                loaded = true
                listener.onAdLoaded(maxAd.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(maxAd: MaxAd) = listener.onAdShown(maxAd.toAd())
            override fun onAdHidden(maxAd: MaxAd) = listener.onAdClosed(maxAd.toAd())
            override fun onAdClicked(maxAd: MaxAd) = listener.onAdClicked(maxAd.toAd())
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdExpanded(maxAd: MaxAd) {}
            override fun onAdCollapsed(maxAd: MaxAd) {}
        })
    }
        private set

    override fun loadAd() {
        val adView = impl ?: return
        // The DTB request is asynchronous, and the MAX load below runs right away without waiting
        // for it.
        if (amazonBannerId != null) {
            val size = MaxAdFormat.BANNER.size
            DTBAdRequest().apply {
                setSizes(DTBAdSize(size.width, size.height, amazonBannerId))
                loadAd(AmazonBannerLoadAdCallback(this@BannerAd))
            }
        }
        adView.loadAd()
    }

    override fun isLoaded(): Boolean = loaded

    /**
     * Puts the banner over the content at the given gravity and starts refreshing it.
     */
    fun show(gravity: Int) {
        val adView = impl ?: return
        activity.runOnUiThread {
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
            // The first show adds the view to the content FrameLayout, and later shows only swap
            // its layout params, so the view is never added twice.
            if (adView.parent == null) {
                activity.findViewById<ViewGroup>(android.R.id.content).addView(adView, lp)
            } else {
                adView.layoutParams = lp
            }
            adView.visibility = View.VISIBLE
            // Auto refresh runs only while the banner is shown; hide stops it.
            adView.startAutoRefresh()
        }
    }

    fun hide() {
        val adView = impl ?: return
        activity.runOnUiThread {
            adView.stopAutoRefresh()
            adView.visibility = View.GONE
        }
    }

    override fun show(callback: ((AdResult) -> Unit)?) {
        show(Gravity.BOTTOM)
        // The gravity is always bottom here. The result reflects only whether a load has ever
        // succeeded, not whether the banner displayed.
        callback?.invoke(if (isLoaded()) AdResult.COMPLETE else AdResult.FAIL)
    }
}
