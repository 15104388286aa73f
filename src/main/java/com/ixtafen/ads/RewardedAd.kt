/*
 * Rewarded video over the MaxRewardedAd from getInstance, whose callbacks go to the listener and
 * end the pending oneshot callback. A load failure or display failure schedules a reload with
 * exponential backoff on the main handler, and a close posts a fresh load. rewarded is cleared on
 * each display and set by onUserRewarded, so the close can choose REWARD or COMPLETE.
 */
package com.ixtafen.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Rewarded video over MAX. The reward is reported before the close, and the show ends with REWARD
 * when it was earned, else COMPLETE.
 */
class RewardedAd(activity: Activity, adUnitId: String, private val listener: AdListener) : BaseAd(activity, adUnitId, listener) {

    private val ad = Ad(type = AdType.VIDEO, channel = "applovinMax", id = adUnitId)
    /**
     * Reset on each display, set by onUserRewarded, and read when the ad is hidden.
     */
    private var rewarded = false
    private val impl = MaxRewardedAd.getInstance(adUnitId, activity).apply {
        setRevenueListener { maxAd ->
            listener.onAdRevenue(maxAd.toAd().copy(revenue = AdRevenue(maxAd.revenue, "USD")))
        }
        setListener(object : MaxRewardedAdListener {
            // Backoff exponent, reset to initRetryCount on each successful load. It is a member of
            // the listener object, so its state lives as long as that listener.
            var retryAttempt = initRetryCount
            override fun onAdLoaded(maxAd: MaxAd) {
                retryAttempt = initRetryCount
                listener.onAdLoaded(maxAd.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // The retry is scheduled before the listener hears of the failure.
                reload(error)
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                rewarded = false
                listener.onAdShown(maxAd.toAd())
            }

            override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
                rewarded = true
                listener.onAdRewarded(maxAd.toAd())
            }

            override fun onAdHidden(maxAd: MaxAd) {
                // The new load is posted rather than run inline, so the listener and the result
                // callback run before it.
                handler.post { loadAd() }
                listener.onAdClosed(maxAd.toAd())
                // sendResult clears the callback, so only one result reaches the caller per show.
                sendResult(if (rewarded) AdResult.REWARD else AdResult.COMPLETE)
            }

            override fun onAdClicked(maxAd: MaxAd) {
                listener.onAdClicked(maxAd.toAd())
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                // A display failure also reloads with backoff and raises the same exponent.
                reload(error)
                listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
                sendResult(AdResult.FAIL)
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {}

            override fun onRewardedVideoCompleted(maxAd: MaxAd) {}

            fun reload(error: MaxError) {
                // The exponent starts at 2 and grows with each failure up to maxRetryCount 6,
                // giving waits of 4, 8, 16, 32 and 64 s, then 64 s from then on. A 204 error
                // doubles each wait, e.g. a first no-fill waits 8 s.
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(minOf(maxRetryCount, retryAttempt++)).toLong()) * error.delayFactor()
                handler.postDelayed({ loadAd() }, delayMillis)
            }
        })
    }

    override fun show(callback: ((AdResult) -> Unit)?) {
        if (isLoaded()) {
            // The callback is kept only when a show is attempted; otherwise it gets FAIL at once
            // and nothing is stored.
            oneshotCallback = callback
            impl.showAd()
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    override fun isLoaded(): Boolean = impl.isReady

    override fun loadAd() {
        // Loads go through networkExecutor, which posts them to the main thread.
        networkExecutor.execute { impl.loadAd() }
    }
}
