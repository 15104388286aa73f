/*
 * Wraps an AppLovin MAX app-open ad that starts loading as soon as it is built and is shown when
 * the whole app returns to the foreground. It observes the process lifecycle: ON_STOP arms
 * shouldShowSplashAd, and the next ON_START shows a ready ad. isLoading gates loadAd(), which
 * returns early while the flag is set; only a successful load or a failed display clears it.
 */
package com.ixtafen.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdRevenue
import com.ixtafen.sdkx.AdType

class MaxSplashAd(private val activity: Activity, adUnitId: String, private val listener: AdListener) : BaseAd(activity, adUnitId, listener), LifecycleEventObserver {

    private var shouldShowSplashAd = false
    private var impl: MaxAppOpenAd
    private val ad = Ad(type = AdType.SPLASH, channel = "applovinMax", id = adUnitId)
    /**
     * True from construction because the first request is issued in init.
     */
    private var isLoading = true
    init {
        impl = MaxAppOpenAd(adUnitId, activity.applicationContext).apply {
            setRevenueListener { maxAd ->
                listener.onAdRevenue(maxAd.toAd().copy(revenue = AdRevenue(maxAd.revenue, "USD")))
            }
            setRequestListener {
                listener.onAdRequest(ad.copy(id = it))
            }
            setListener(object : MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    isLoading = false
                    listener.onAdLoaded(maxAd.toAd())
                }

                override fun onAdLoadFailed(msg: String, error: MaxError) {
                    listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
                    isLoading = true
                    loadAd()
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
                    isLoading = false
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    listener.onAdShown(maxAd.toAd())
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    listener.onAdClosed(maxAd.toAd())
                    isLoading = true
                    loadAd()
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    listener.onAdClicked(maxAd.toAd())
                }
            })
            // Loads the app-open ad directly; the wrapper's loadAd() would skip it while isLoading is set
            loadAd()
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@MaxSplashAd)
        }
    }

    override fun loadAd() {
        if (isLoading) return
        impl.loadAd()
        isLoading = true
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The observer sits on the process-wide lifecycle, so it removes itself on the first event
        // after its activity is destroyed and never shows from that activity.
        if (activity.isDestroyed) {
            source.lifecycle.removeObserver(this)
            return
        }
        // The flag is cleared on every ON_START, so a show happens at most once per
        // background-to-foreground cycle. The first ON_START after registration finds the flag
        // false and shows nothing.
        if (event == Lifecycle.Event.ON_START) {
            if (shouldShowSplashAd) {
                show()
            }
            shouldShowSplashAd = false
        } else if (event == Lifecycle.Event.ON_STOP) {
            shouldShowSplashAd = true
        }
    }

    override fun show(callback: ((AdResult) -> Unit)?) {
        if (!isLoaded()) {
            callback?.invoke(AdResult.FAIL)
            loadAd()
            return
        }
        // COMPLETE is sent as soon as a ready ad is handed to showAd on the UI thread, not when
        // the ad closes.
        callback?.invoke(AdResult.COMPLETE)
        activity.runOnUiThread {
            impl.showAd()
        }
    }

    override fun isLoaded(): Boolean {
        return impl.isReady
    }

    /**
     * After the delay, the ad is shown only if it is ready at that moment; otherwise nothing
     * happens, with no callback and no new load.
     */
    fun showDelay(showDelayMillis: Long) {
        handler.postDelayed({
            if (isLoaded()) {
                show()
            }
        }, showDelayMillis)
    }

}
