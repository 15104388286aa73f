/*
 * Wraps a single MAX app-open ad for the AdSplash base, logging each listener callback and
 * forwarding it with the network name, or "unknown" when the ad or name is null. The ad starts
 * loading during construction, and reloadAd, showSplashImp, hasAdImp and destroySplash all act on
 * that one instance, which is never replaced.
 */
package com.ixtafen.ad.applovin

import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.ad.base.AdSplash
import com.ixtafen.ad.base.util.Log

class MaxSplashImp(context: Context, splashId: String) : AdSplash(context), MaxAdListener, MaxAdRevenueListener {
    /**
     * The ad listener is set before loadAd so load results are delivered; the revenue listener is
     * registered just after the load starts.
     */
    private val splashAd = MaxAppOpenAd(splashId, context).apply {
        setListener(this@MaxSplashImp)
        loadAd()
        setRevenueListener(this@MaxSplashImp)
    }

    override fun destroySplash() {
        Log.i?.info("MaxSplash", "销毁")
        splashAd.destroy()
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.i?.info("MaxSplash", "广告被点击")
        onAdClicked(ad?.networkName ?: "unknown")
    }

    override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) {
        Log.i?.error("MaxSplash", "广告展示失败", ad?.networkName)
        onAdShowFailed(ad?.networkName ?: "unknown")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.i?.info("MaxSplash", "广告展示")
        onAdShow(ad?.networkName ?: "unknown")
    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.i?.info("MaxSplash", "广告隐藏")
        onAdClose(ad?.networkName ?: "unknown")
    }

    override fun onAdLoadFailed(s: String?, e: MaxError?) {
        Log.i?.error("MaxSplash", "广告加载失败", e?.code, e?.message, s)
        onAdLoadFailed()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.i?.info("MaxSplash", "广告加载成功")
        onAdLoaded()
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        Log.i?.info("MaxSplash", "获得广告收益", ad?.networkName)
        // A null ad yields revenue 0.0 and "unknown" names, and the currency is fixed at "USD".
        onAdRevenue(ad?.networkName ?: "unknown", ad?.revenue ?: 0.0, "USD", ad?.adUnitId ?: "unknown", ad)
    }

    override fun reloadAd() {
        Log.i?.info("MaxSplash", "加载广告")
        splashAd.loadAd()
    }

    override fun showSplashImp() {
        Log.i?.info("MaxSplash", "调用展示")
        splashAd.showAd()
    }

    /**
     * also logs the readiness value and still returns it unchanged.
     */
    override fun hasAdImp(): Boolean = splashAd.isReady.also {
        Log.i?.info("MaxSplash", "是否加载", it)
    }
}
