/*
 * Base class for splash ads that keeps the caller's close callback for one show and routes show,
 * click, close, error and revenue to the AdCreator listener and, when enabled, to YIFAN events. A
 * subclass loads and displays through hasAdImp, showSplashImp, reloadAd and destroySplash, and
 * reports back through the internal on* methods. Each close or show failure hands the callback its
 * result, clears it and starts a reload. When AdManager.skipAd is set, hasAd is true and show
 * turns into an immediate show and close.
 */
package com.ixtafen.ad.base

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

/**
 * Base for splash (app-open) ads, after AdInterstitial and AdVideo: the close callback of the
 * current show, the counters, the listener and the YIFAN events.
 */
abstract class AdSplash(protected val context: Context) {

    /**
     * Construction time. The request event measures from AdManager.appOpenTime to this value, and
     * the fill event measures from it to onAdLoaded. Both are whole seconds truncated by integer
     * division, e.g. 2500 ms gives 2.
     */
    private val startLoadTime = System.currentTimeMillis()
    protected var closeCallBack: ((Boolean) -> Unit)? = null
    /**
     * Count of consecutive load failures since the last onAdLoaded; it sets the backoff exponent
     * in onAdLoadFailed.
     */
    private var retryAttempt = 0

    init {
        // The request event is logged inside adState.noState under RECORD_REQUESTED_SPLASH, and
        // only when YIFAN is enabled.
        AdManager.adState.noState(AdManager.RECORD_REQUESTED_SPLASH) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(context, "ad_counting", mapOf(
                    "target_key" to "ad_request",
                    "ad_type" to AdType.SPLASH.value,
                    "amount" to ((startLoadTime - AdManager.appOpenTime) / 1000).toInt()
                ))
            }
            true
        }
    }

    abstract fun reloadAd()
    abstract fun destroySplash()
    protected abstract fun hasAdImp(): Boolean
    protected abstract fun showSplashImp()

    /**
     * skipAd counts as having an ad, so show can take its test path without any loaded ad.
     */
    fun hasAd(): Boolean = AdManager.skipAd || hasAdImp()

    /**
     * False when nothing is ready; then the callback is not kept. With skipAd the ad is reported
     * shown and closed at once.
     */
    fun show(callback: ((Boolean) -> Unit)?): Boolean {
        if (!hasAd()) return false
        // The callback is stored before showing so the later close or failure can find it; on the
        // skipAd path onAdClose consumes it synchronously.
        closeCallBack = callback
        if (AdManager.skipAd) {
            onAdShow("inner_test")
            onAdClose("inner_test")
        } else {
            showSplashImp()
        }
        return true
    }

    internal fun onAdLoaded() {
        AdManager.adState.noState(AdManager.RECORD_LOADED_SPLASH) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(context, "ad_counting", mapOf(
                    "target_key" to "ad_fill",
                    "ad_type" to AdType.SPLASH.value,
                    "amount" to ((System.currentTimeMillis() - startLoadTime) / 1000).toInt()
                ))
            }
            true
        }
        AdManager.onAdLoadedNotifier.notifyListeners { onAdLoadSuccess(AdType.SPLASH) }
        AdCreator.eventlistener?.onAdLoaded(null, AdType.SPLASH)
        // Resetting here makes the next failure streak start again from a 4 s wait.
        retryAttempt = 0
    }

    // Same backoff as the interstitial: 4s, 8s, ... up to 128s
    internal fun onAdLoadFailed() {
        // The shift exponent is ++retryAttempt capped at 6. The first failure gives 2 shl 1 = 4 s,
        // the third 2 shl 3 = 16 s, and the sixth and later 2 shl 6 = 128 s. The counter itself
        // keeps growing; only the exponent is capped.
        val retryDelay = TimeUnit.SECONDS.toMillis(2L shl (++retryAttempt).coerceAtMost(6))
        // The reload is posted through MemoryHandler instead of being run now, and the method
        // reference binds this instance.
        MemoryHandler.postDelayed(::reloadAd, retryDelay)
    }

    internal fun onAdShow(adProvider: String?) {
        // splashCount rises on every show, including the skipAd path.
        AdManager.splashCount.value++
        AdCreator.eventlistener?.onAdShow(adProvider, AdType.SPLASH)
        logEvent("ad_show", adProvider)
    }

    internal fun onAdClicked(adProvider: String?) {
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.SPLASH)
        logEvent("ad_click", adProvider)
    }

    internal fun onAdShowFailed(adProvider: String?) {
        // The callback is invoked and then cleared, so a later close for the same show cannot call
        // it a second time.
        closeCallBack?.invoke(false)
        closeCallBack = null
        logEvent("ad_error", adProvider)
        // A failed show also starts a new load so that a later show has an ad.
        reloadAd()
    }

    internal fun onAdClose(adProvider: String?) {
        // This is the same invoke-then-clear order as a failed show, but here the callback is told
        // true.
        closeCallBack?.invoke(true)
        closeCallBack = null
        AdCreator.eventlistener?.onAdClose(adProvider, AdType.SPLASH)
        logEvent("ad_ok", adProvider)
        reloadAd()
    }

    /**
     * Revenue always reaches the app listener but reaches YIFAN only when enabled; adUnit and info
     * go to the listener alone.
     */
    internal fun onAdRevenue(adProvider: String, revenue: Double, adCurrency: String, adUnit: String, info: Any?) {
        AdCreator.eventlistener?.onAdRevenue(AdType.SPLASH, adProvider, revenue, adCurrency, adUnit, info)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(context, "ad_revenue", mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to adProvider,
                "revenue" to revenue,
                "ad_currency" to adCurrency
            ))
        }
    }

    /**
     * This helper is shared by the show, click, error and close events; a null provider is sent as
     * unknown.
     */
    private fun logEvent(name: String, adProvider: String?) {
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(context, name, mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        }
    }
}
