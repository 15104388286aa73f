/*
 * Puts a TopOn interstitial placement, plus an optional native placement shown in a dialog, behind
 * the AdInterstitial base. The constructor builds both wrappers, registers this object as their
 * listener and starts loading the interstitial. SDK callbacks turn the firm id into a network name
 * and pass it to base hooks such as onAdLoaded, onAdShow, onAdClose and onAdRevenue. show picks
 * which ad to display: when both are ready it compares eCPM, and otherwise it uses whichever one
 * is ready, checking the interstitial first.
 */
package com.ixtafen.ad.top.on

import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.ixtafen.ad.base.AdInterstitial
import com.ixtafen.ad.base.util.Log
import com.ixtafen.ad.top.on.TopOnHelper.get
import com.ixtafen.ad.top.on.custom.InterstitialDialog

class TopOnInterstitialImp(activity: FragmentActivity, private val unitId: String, nativeUnitId: String?) : AdInterstitial(activity), ATInterstitialListener, ATNativeNetworkListener {
    /**
     * A var because innerResetInterstitial replaces it with a fresh instance.
     */
    private var interstitialAd: ATInterstitial
    /**
     * Null when no native unit id was given; every native path then returns early or counts as not
     * ready.
     */
    private var nativeAd: TopOnNativeImp?

    override fun onInterstitialAdVideoStart(entity: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoEnd(entity: ATAdInfo?) {
    }

    override fun onInterstitialAdVideoError(error: AdError?) {
    }

    /**
     * Left empty on purpose; this object is the native wrapper's extraListener, so it receives
     * those load results but does not act on them.
     */
    override fun onNativeAdLoadFail(error: AdError?) {
    }

    override fun onNativeAdLoaded() {
    }

    init {
        interstitialAd = ATInterstitial(activity, unitId)
        // The width and height of -1 are the values that TopOnNativeImp.reloadAd later puts into
        // the request's local extras.
        nativeAd = if (nativeUnitId == null) null else TopOnNativeImp(activity, nativeUnitId, -1, -1)
        nativeAd?.extraListener = this
        interstitialAd.setAdListener(this)
        // Loading starts right away, so the load callbacks can arrive any time after construction.
        interstitialAd.load()
    }

    private fun showNative(activity: FragmentActivity) {
        // Returns without showing anything when no native unit was configured.
        val nativeAd = nativeAd ?: return
        InterstitialDialog(activity, nativeAd).let {
            it.show(activity.supportFragmentManager)
        }
        // Requests the next native ad as soon as the dialog holding the current one is shown.
        nativeAd.reloadAd()
    }

    /**
     * Only the native ad is destroyed and unhooked here; the interstitial object is left as it is.
     */
    override fun destroyInterstitial(activity: FragmentActivity?) {
        nativeAd?.destroyNative()
        nativeAd?.extraListener = null
    }

    override fun innerResetInterstitial(activity: FragmentActivity) {
        // The new instance is bound to the given activity, so the listener has to be set again
        // before load.
        interstitialAd = ATInterstitial(activity, unitId)
        interstitialAd.setAdListener(this)
        interstitialAd.load()
    }

    override fun onInterstitialAdClicked(entity: ATAdInfo?) {
        val network = get(entity?.networkFirmId)
        onAdClicked(network)
        Log.i?.info("TopOnInterstitial", "广告被点击", network)
    }

    override fun onInterstitialAdClose(entity: ATAdInfo?) {
        val network = get(entity?.networkFirmId)
        onAdClose(network)
        Log.i?.info("TopOnInterstitial", "广告关闭", network)

        // Revenue is reported on close, and only when the SDK supplied ad info.
        entity ?: return
        onAdRevenue(network, entity.publisherRevenue, entity.currency, entity.networkPlacementId, entity)
    }

    override fun onInterstitialAdLoadFail(error: AdError?) {
        onAdLoadFailed()
        Log.i?.info("TopOnInterstitial", "广告加载失败", error?.code, error?.desc)
    }

    override fun onInterstitialAdLoaded() {
        onAdLoaded()
        Log.i?.info("TopOnInterstitial", "广告加载成功")
    }

    override fun reloadAd() {
        interstitialAd.load()
    }

    override fun onInterstitialAdShow(entity: ATAdInfo?) {
        val network = get(entity?.networkFirmId)
        onAdShow(network)
        Log.i?.info("TopOnInterstitial", "广告展示", network)
    }

    override fun show(activity: FragmentActivity?) {
        activity ?: return
        val nativeAd = nativeAd
        // With interstitial 1.2 and native 0.8 the interstitial shows; with 0.5 and 0.9 the native
        // shows; with 1.0 and 1.0 the native shows because the comparison is strict; with 0.0 and
        // 0.0 the code falls through to the interstitial.
        if (hasRealInterstitial()) {
            if (nativeAd?.hasAd() == true) {
                // Both ads are ready: show the one with the higher eCPM
                val interstitial = interstitialAd.checkAdStatus()
                // A null status or missing top-ad info counts as an eCPM of 0.0.
                val interstitialCpm = if (interstitial == null) 0.0 else interstitial.getATTopAdInfo()?.ecpm ?: 0.0
                val native = nativeAd.nativeAd.checkAdStatus()
                val nativeCpm = if (native == null) 0.0 else native.getATTopAdInfo()?.ecpm ?: 0.0
                when {
                    interstitialCpm > nativeCpm -> {
                        interstitialAd.show(activity)
                        return
                    }
                    nativeCpm != 0.0 -> {
                        showNative(activity)
                        return
                    }
                }
                // When both eCPMs are 0.0, the interstitial is shown.
                interstitialAd.show(activity)
                return
            }
        }
        // Reached when at most one of the two ads is ready; the native path still returns quietly
        // if no native ad exists.
        if (hasRealInterstitial()) {
            interstitialAd.show(activity)
        } else {
            showNative(activity)
        }
    }

    private fun hasRealInterstitial(): Boolean {
        // Both the listener-level isAdReady flag and the status object from checkAdStatus must
        // report ready.
        return interstitialAd.isAdReady && interstitialAd.checkAdStatus().let { it != null && it.isReady }
    }

    override fun hasAdImp(): Boolean {
        // True when either ad could be shown, which matches the choices show makes.
        return hasRealInterstitial() || nativeAd?.hasAd() == true
    }
}
