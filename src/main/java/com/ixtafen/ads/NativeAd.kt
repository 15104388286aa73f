/*
 * Native ad that loads through a MaxNativeAdLoader into a single MaxNativeAdView, whose layout
 * binding names only a title view. Load, click and revenue callbacks are forwarded to the
 * listener. show(NativeAdParams) moves that one view into the given container on the UI thread and
 * reports it shown. An expired ad triggers a new load into the same view.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ixtafen.sdkx.R
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams

/**
 * Native ad over MAX, rendered into the sdkx_native_ad template; once loaded it is put into the
 * container that showNative names.
 */
class NativeAd(private val activity: Activity, adUnitId: String, private val listener: AdListener) : BaseAd(activity, adUnitId, listener) {

    private val ad = Ad(type = AdType.NATIVE, channel = "applovinMax", id = adUnitId)
    /**
     * Set on the first load and not cleared here, so an expiry or a failed reload leaves it true.
     */
    private var loaded = false
    /**
     * The same view is reused for every load and show, so at most one container holds it at a
     * time.
     */
    private val adView = MaxNativeAdView(
        MaxNativeAdViewBinder.Builder(R.layout.sdkx_native_ad).setTitleTextViewId(R.id.sdkx_native_title).build(), activity)
    private val loader = MaxNativeAdLoader(adUnitId, activity).apply {
        setRevenueListener { maxAd ->
            listener.onAdRevenue(maxAd.toAd().copy(revenue = AdRevenue(maxAd.revenue, "USD")))
        }
        setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, maxAd: MaxAd) {
                loaded = true
                listener.onAdLoaded(maxAd.toAd())
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onNativeAdClicked(maxAd: MaxAd) = listener.onAdClicked(maxAd.toAd())

            // On expiry the ad is reloaded into the same adView.
            override fun onNativeAdExpired(maxAd: MaxAd) = loadAd()
        })
    }

    /**
     * Each load renders into the shared adView.
     */
    override fun loadAd() = loader.loadAd(adView)

    override fun isLoaded(): Boolean = loaded

    fun show(params: NativeAdParams) {
        if (!loaded) return
        val view = adView
        activity.runOnUiThread {
            (view.parent as? ViewGroup)?.removeView(view)
            view.visibility = View.VISIBLE
            params.container.addView(view)
            // onAdShown receives the fallback Ad, not one built from the loaded MaxAd.
            listener.onAdShown(ad)
        }
    }

    fun hide() {
        // hide only changes visibility; the view stays in its container until the next show moves
        // it.
        activity.runOnUiThread { adView.visibility = View.GONE }
    }

    /**
     * A native ad needs a container, so a plain show request fails.
     */
    override fun show(callback: ((AdResult) -> Unit)?) {
        callback?.invoke(AdResult.FAIL)
    }
}
