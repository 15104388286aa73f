/*
 * Wraps an AppLovin MAX interstitial so that its events reach an AdListener as Ad values and a
 * pending show callback gets one AdResult. Closing the ad queues the next load and reports
 * COMPLETE. A failed load or display schedules a retry whose wait grows with each consecutive
 * failure and resets after a successful load.
 */
package com.ixtafen.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.pow

open class InterstitialAd(private val activity: Activity, adUnitId: String, private val listener: AdListener) : BaseAd(activity, adUnitId, listener){

    /**
     * Template reported for load and display failures, which carry no MaxAd; request events copy
     * it with the requested id.
     */
    private val ad = Ad(type = AdType.INTERSTITIAL, channel = "applovinMax", id = adUnitId)
    private val impl = MaxInterstitialAd(adUnitId, activity).apply {
        setRevenueListener { maxAd ->
            listener.onAdRevenue(maxAd.toAd().copy(revenue = AdRevenue(maxAd.revenue, "USD")))
        }
        setRequestListener {
            listener.onAdRequest(ad.copy(id = it))
        }
        setListener(object : MaxAdListener {
            var retryAttempt = initRetryCount
            override fun onAdLoaded(maxAd: MaxAd) {
                retryAttempt = initRetryCount
                listener.onAdLoaded(maxAd.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                reload(error)
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                listener.onAdShown(maxAd.toAd())
            }

            override fun onAdHidden(maxAd: MaxAd) {
                // The next load is queued on the handler rather than started inside this SDK
                // callback.
                handler.post {
                    loadAd()
                }
                listener.onAdClosed(maxAd.toAd())
                sendResult(AdResult.COMPLETE)
            }

            override fun onAdClicked(maxAd: MaxAd) {
                listener.onAdClicked(maxAd.toAd())
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                reload(error)
                listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
                // Delivers FAIL to the pending callback, then drops it.
                sendResult(AdResult.FAIL)
                oneshotCallback = null
            }

            // Exponential backoff capped at maxRetryCount, scaled by the error's delay factor, plus up to 2s of jitter
            fun reload(error: MaxError) {
                // retryAttempt++ uses the current count, then raises it, and once the count passes
                // maxRetryCount the exponent stays at the cap. Example: a count of 3 under the cap
                // gives 2^3 = 8 s, so 8000 ms times delayFactor, plus 0 to 1999 ms.
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(minOf(maxRetryCount, retryAttempt++)).toLong()) * error.delayFactor() + (2000 * Math.random()).toLong()
                handler.postDelayed({
                    loadAd()
                }, delayMillis)
            }

        })
    }


    override fun show(callback: ((AdResult) -> Unit)?) {
        // The callback is stored before showAd so that the display callbacks can deliver the
        // result. Without a ready ad, the callback gets FAIL at once and is never stored.
        if (isLoaded()) {
            oneshotCallback = callback
            impl.showAd()
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    override fun isLoaded(): Boolean {
        return impl.isReady
    }

    override fun loadAd() {
        networkExecutor.execute {
            impl.loadAd()
        }
    }
}
