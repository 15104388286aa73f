/*
 * Splash ad over a MaxAppOpenAd built on the application context, whose callbacks go to the
 * listener. Those callbacks end the pending oneshot callback with COMPLETE on close or FAIL on
 * display failure. show stores the callback and displays on the UI thread when the ad is ready,
 * and showDelay posts a later show with no callback. Unlike the rewarded ad, nothing here reloads
 * after a load failure, close or display failure.
 */
package com.ixtafen.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType

/**
 * Cold-start splash: an app-open ad loaded once at init and shown by Ads.showSplashIfAvailable.
 */
class SplashAd(private val activity: Activity, adUnitId: String, private val listener: AdListener) : BaseAd(activity, adUnitId, listener) {

    /**
     * Fallback Ad for the failure callbacks, which get no MaxAd.
     */
    private val ad = Ad(type = AdType.SPLASH, channel = "admob", id = adUnitId)
    private val impl = MaxAppOpenAd(adUnitId, activity.applicationContext).apply {
        setRevenueListener { maxAd ->
            listener.onAdRevenue(maxAd.toAd().copy(revenue = AdRevenue(maxAd.revenue, "USD")))
        }
        setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) = listener.onAdLoaded(maxAd.toAd())
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(maxAd: MaxAd) = listener.onAdShown(maxAd.toAd())
            override fun onAdHidden(maxAd: MaxAd) {
                listener.onAdClosed(maxAd.toAd())
                sendResult(AdResult.COMPLETE)
            }

            override fun onAdClicked(maxAd: MaxAd) = listener.onAdClicked(maxAd.toAd())
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
                sendResult(AdResult.FAIL)
            }
        })
    }

    /**
     * The load is called directly, not through networkExecutor as RewardedAd does.
     */
    override fun loadAd() = impl.loadAd()

    override fun isLoaded(): Boolean = impl.isReady

    override fun show(callback: ((AdResult) -> Unit)?) {
        if (!isLoaded()) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        // Stored before showing so the hidden or display-failed callback can deliver the result. A
        // second show before then replaces the earlier callback without ever calling it.
        oneshotCallback = callback
        activity.runOnUiThread { impl.showAd() }
    }

    /**
     * Shows the ad when it is ready after the delay; nothing is retried.
     */
    fun showDelay(showDelayMillis: Long) {
        // The ready check runs when the delay ends, so an ad that loads during the delay is shown,
        // while one still loading is dropped for good. show() passes a null callback here, so the
        // result goes nowhere.
        handler.postDelayed({ if (isLoaded()) show() }, showDelayMillis)
    }
}
