/*
 * Base for banner ads: showBanner checks the no-ad callback and a remote config switch before
 * handing off to the subclass's showBannerImp, while subclasses report load, failure, click and
 * revenue results back through the protected on* hooks. Those hooks forward to the shared
 * AdCreator.eventlistener and, when enableYifan is set, also log events through EwEventSDK. A
 * showing flag, set by showBanner and cleared by hideBanner, decides whether a load also counts as
 * a show. A failed load schedules reloadAd with a growing delay until a load succeeds.
 */
package com.ixtafen.ad.base

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdBanner(protected val activity: Activity){
    /**
     * True only after a showBanner call that passed both checks; onAdLoaded counts and reports a
     * show only while it is set.
     */
    private var showing = false
    /**
     * Counts consecutive failed loads; it drives the back-off in onAdLoadFailed and is reset to 0
     * by onAdLoaded.
     */
    private var bannerRetryAttempt = 0

    init {
        AdManager.adState.noState(1L){
            if(AdCreator.enableYifan){
                EwEventSDK.getYIFAN().logEvent(activity, "ad_counting",
                    mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.BANNER.value,
                        "amount" to ((startLoadTime - AdManager.appOpenTime) / 1000).toInt()))
            }
            return@noState true
        }
    }

    fun showBanner(container: ViewGroup? = null, gravity: Int = Gravity.BOTTOM) {
        if (AdCreator.noAdCallback()) {
            Log.i?.let { l ->
                l.info(TAG, "请求展示banner", "无广告用户，不展示")
            }
            return
        }
        val key = AdsKeys.bannerSwitchKey
        // The switch defaults to true, so a missing key keeps the banner on.
        if (EwConfigSDK.getBooleanValue(key, true)) {
            Log.i?.let { l ->
                l.info(TAG, "请求展示banner", "加载展示中...")
            }
            showing = true
            showBannerImp(container, gravity)
        } else {
            Log.i?.let { l ->
                l.info(TAG, "请求展示banner", "在线参数[${key}]关闭Banner")
            }
        }
    }

    abstract fun reloadAd()

    abstract fun destroyBanner()

    fun hideBanner(container: ViewGroup? = null) {
        showing = false
        hideBannerImp(container)
    }

    protected abstract fun showBannerImp(container: ViewGroup?, gravity: Int)

    protected abstract fun hideBannerImp(container: ViewGroup?)

    protected fun onAdLoaded(adProvider: String?) {
        AdManager.adState.noState(2L){
            // Measured from startLoadTime, which every AdBanner shares and nothing resets per
            // request, so later reloads report ever larger values.
            val amount = (System.currentTimeMillis() - startLoadTime) / 1000
            if(AdCreator.enableYifan){
                EwEventSDK.getYIFAN().logEvent(activity, "ad_counting",
                    mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.BANNER.value,
                        "amount" to amount.toInt()))
            }
            return@noState true
        }

        AdCreator.eventlistener?.onAdLoaded(adProvider, AdType.BANNER)
        if(showing) {
            AdManager.bannerCount.value += 1
            AdCreator.eventlistener?.onAdShow(adProvider, AdType.BANNER)

            if(AdCreator.enableYifan){
                EwEventSDK.getYIFAN().logEvent(activity, "ad_show", mapOf(
                    "ad_type" to AdType.BANNER.value,
                    "ad_provider" to (adProvider ?: "unknown")
                ))
            }
        }
        // A successful load ends the back-off, so the next failure waits 4 seconds again.
        bannerRetryAttempt = 0
    }

    protected fun onAdLoadFailed(adProvider: String?) {
        bannerRetryAttempt++
        val retryDelay = TimeUnit.SECONDS.toMillis(2L.shl(bannerRetryAttempt.coerceAtMost(6)))
        // A retry is scheduled after every failure with no attempt limit; only a successful load
        // resets the delay.
        MemoryHandler.postDelayed({ reloadAd() }, retryDelay)

        if(AdCreator.enableYifan){
            EwEventSDK.getYIFAN().logEvent(activity, "ad_error", mapOf(
                "ad_type" to AdType.BANNER.value,
                "ad_provider" to (adProvider ?: "unknown")))
        }
    }

    protected fun onAdShow(adProvider: String?){}

    protected fun onAdClicked(adProvider: String?) {
        if(AdCreator.enableYifan){
            EwEventSDK.getYIFAN().logEvent(activity, "ad_click", mapOf(
                "ad_type" to AdType.BANNER.value,
                "ad_provider" to (adProvider ?: "unknown")))
        }
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.BANNER)
    }

    protected fun onAdRevenue(adProvider: String, revenue: Double, adCurrency: String, adUnit: String, channel: Any?) {
        // The listener also receives the unit and channel, which the Yifan event below leaves out.
        AdCreator.eventlistener?.onAdRevenue(AdType.BANNER, adProvider, revenue, adCurrency, adUnit, channel)
        if(AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_revenue", mapOf(
                    "ad_type" to AdType.BANNER.value,
                    "ad_provider" to adProvider,
                    "revenue" to revenue,
                    "ad_currency" to adCurrency
                ))
        }
    }

    companion object {
        const val TAG = "Banner"
        /**
         * Set when AdBanner's companion is first initialized and shared by all instances, so it
         * marks the first use of the class, not the start of each load.
         */
        internal val startLoadTime = System.currentTimeMillis()
    }
}
