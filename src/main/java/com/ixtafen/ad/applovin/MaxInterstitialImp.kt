/*
 * Adapts an AppLovin MAX interstitial to the AdInterstitial base: each MAX listener callback is
 * logged and forwarded to the matching base method with the network name. The MAX ad is created
 * and starts loading during construction, and innerResetInterstitial swaps in a fresh one bound to
 * a new activity. When the shared slotUUID is set, reloadAd runs an Amazon bid once per instance
 * and attaches its outcome to the MAX ad as a local extra parameter before loading. hasAdImp, show
 * and destroyInterstitial act on whichever MAX ad the field currently holds.
 */
package com.ixtafen.ad.applovin

import androidx.fragment.app.FragmentActivity

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.ad.base.AdInterstitial
import com.ixtafen.ad.base.util.Log

class MaxInterstitialImp(activity: FragmentActivity, private val unitId: String) : AdInterstitial(activity), MaxAdListener, MaxAdRevenueListener {
    /**
     * Per-instance flag that lets only one reloadAd take the Amazon bid path; the load started in
     * the initializer does not count toward it.
     */
    private var isFirstLoad = true

    /**
     * Listeners are attached before loadAd so the result of this first load reaches this object,
     * which can happen before any reloadAd call.
     */
    private var interstitialAd: MaxInterstitialAd = MaxInterstitialAd(unitId, activity).apply {
        setListener(this@MaxInterstitialImp)
        setRevenueListener(this@MaxInterstitialImp)
        loadAd()
    }

    /**
     * The new MAX ad gets the same listeners and starts loading at once, so later callbacks,
     * hasAdImp and show refer to it.
     */
    override fun innerResetInterstitial(activity: FragmentActivity) {
        this.activity = activity
        interstitialAd = MaxInterstitialAd(unitId, activity).also {
            it.setListener(this)
            it.setRevenueListener(this)
            it.loadAd()
        }
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.i?.info("MaxInterstitial", "广告被点击", ad?.networkName)
        onAdClicked(ad?.networkName)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) {
        Log.i?.error("MaxInterstitial", "广告展示失败", ad?.networkName, e?.message)
        onAdShowFailed(ad?.networkName)
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.i?.info("MaxInterstitial", "广告展示", ad?.networkName)
        onAdShow(ad?.networkName)
    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.i?.info("MaxInterstitial", "广告隐藏", ad?.networkName)
        onAdClose(ad?.networkName)
    }

    override fun onAdLoadFailed(s: String?, e: MaxError?) {
        Log.i?.error("MaxInterstitial", "广告加载失败", s, e?.message)
        onAdLoadFailed()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.i?.info("MaxInterstitial", "广告加载成功", ad?.networkName)
        onAdLoaded()
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        Log.i?.info("MaxInterstitial", "获得广告收益", ad?.networkName)
        // Missing values fall back to "unknown" and 0.0, and the currency is always passed as
        // "USD".
        onAdRevenue(ad?.networkName ?: "unknown", ad?.revenue ?: 0.0, "USD", ad?.adUnitId ?: "unknown", ad)
    }

    override fun reloadAd() {
        // The first load goes through an Amazon bid request whose result is handed to MAX
        if (isFirstLoad && slotUUID != null) {
            // The flag is cleared before the asynchronous bid, so a reloadAd made while the bid is
            // pending goes straight to interstitialAd.loadAd instead of starting a second bid.
            isFirstLoad = false
            val request = DTBAdRequest()
            // One video size of 320 by 480, keyed by the slot UUID checked just above.
            val sizes = arrayOf<DTBAdSize>(DTBAdSize.DTBVideo(320, 480, slotUUID!!))
            request.setSizes(*sizes)
            request.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    Log.i?.error("MaxInterstitial", "amazon加载失败", "amazon", adError.code, adError.message)
                    // On failure the error is still handed to MAX under "amazon_ad_error" and the
                    // load proceeds, so an Amazon failure does not stop the MAX load.
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError)
                    interstitialAd.loadAd()
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    // The response is attached under "amazon_ad_response" before loadAd so that
                    // this load can see it.
                    interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                    interstitialAd.loadAd()
                    Log.i?.info("MaxInterstitial", "amazon加载成功", "amazon")
                }
            })
        } else {
            interstitialAd.loadAd()
        }
    }

    override fun destroyInterstitial(activity: FragmentActivity?) {
        interstitialAd.destroy()
    }

    override fun hasAdImp(): Boolean {
        return interstitialAd.isReady
    }

    override fun show(activity: FragmentActivity?) {
        interstitialAd.showAd()
    }

    companion object {
        /**
         * Shared by every instance; while it is null, reloadAd skips the Amazon request and loads
         * MAX directly.
         */
        internal var slotUUID: String? = null
    }
}
