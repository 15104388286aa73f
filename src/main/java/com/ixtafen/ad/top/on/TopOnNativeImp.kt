/*
 * Puts a TopOn native placement behind the AdNative base. reloadAd requests an ad, and show places
 * one reusable ATNativeAdView into the caller's container and renders the loaded ad into it. Load
 * results go first to an optional extraListener, which the interstitial wrapper sets, and then to
 * the base hooks. Impressions fire a one-shot onAdShowCallback and report revenue. The dislike
 * close button and hide both detach the view from its parent.
 */
package com.ixtafen.ad.top.on

import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log
import com.ixtafen.ad.top.on.TopOnHelper.get

class TopOnNativeImp(activity: Activity, unitId: String, private val adWidth: Int, private val adHeight: Int) : AdNative(activity), ATNativeNetworkListener, ATNativeEventListener {
    /**
     * Gets load success and failure before this class runs its own handling.
     */
    var extraListener: ATNativeNetworkListener? = null
    /**
     * Called with true on the first impression and then cleared, so it runs at most once for each
     * time it is set.
     */
    var onAdShowCallback: ((Boolean) -> Unit)? = null
    val nativeAd: ATNative
    /**
     * One view is reused for every show and moved between containers.
     */
    private val nativeAdView: ATNativeAdView
    /**
     * The close button only hides the view; no close event reaches the base class.
     */
    private val nativeDislikeListener = object: ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(nativeAdView: ATNativeAdView, entity: ATAdInfo) {
            hideNative(nativeAdView)
        }
    }

    init {
        nativeAd = ATNative(activity, unitId, this)
        nativeAdView = ATNativeAdView(activity)
    }

    /**
     * Ready only when checkAdStatus returns a status that is not null and is marked ready.
     */
    override fun nativeIsReady(): Boolean {
        val status = nativeAd.checkAdStatus()
        return status != null && status.isReady
    }

    override fun onAdVideoStart(view: ATNativeAdView?) {
        Log.i?.info("TopOnNative", "广告开始展示")
    }

    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
    }

    override fun onAdVideoEnd(view: ATNativeAdView?) {
        Log.i?.info("TopOnNative", "广告展示结束")
    }

    override fun show(container: ViewGroup, layoutParams: ViewGroup.LayoutParams, vararg extra: Any?) {
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is already attached, so it is first detached from any earlier container.
        if (nativeAdView.parent != null) {
            (nativeAdView.parent as ViewGroup).removeView(nativeAdView)
        }
        container.addView(nativeAdView, layoutParams)
        // When no ad has loaded yet, the empty view stays in the container and the method returns.
        val nativeAd = this.nativeAd.nativeAd ?: return
        // Failures in listener setup and rendering are printed and ignored, and the view stays
        // attached.
        try {
            nativeAd.setNativeEventListener(this)
            nativeAd.setDislikeCallbackListener(nativeDislikeListener)
            // The ad is rendered into the view before prepare is called on that same view.
            nativeAd.renderAdContainer(nativeAdView, null)
            nativeAd.prepare(nativeAdView, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun destroyNative() {
        // Calls the SDK's own method name as written; nothing happens if no ad is held.
        nativeAd.nativeAd?.destory()
    }

    override fun hide() {
        hideNative(nativeAdView)
    }

    private fun hideNative(view: ATNativeAdView) {
        // The content is cleared only when the view is attached; a detached view keeps whatever it
        // last rendered.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
            view.removeAllViews()
        }
    }

    override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
        val network = get(entity?.networkFirmId)
        Log.i?.info("TopOnNative", "广告被点击", network)
        onAdClicked(network)
    }

    override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
        // Cleared right after use, so later impressions do not call it again.
        onAdShowCallback?.invoke(true)
        onAdShowCallback = null
        val network = get(entity?.networkFirmId)
        Log.i?.info("TopOnNative", "onAdImpressed", network)
        onAdShow(network)
        entity ?: return
        // Native revenue is reported on each impression, while the interstitial wrapper reports it
        // on close.
        onAdRevenue(network, entity.publisherRevenue, entity.currency, entity.networkPlacementId, entity)
    }

    override fun onNativeAdLoadFail(error: AdError?) {
        extraListener?.onNativeAdLoadFail(error)
        Log.i?.error("TopOnNative", "广告加载失败", error?.desc, error?.platformMSG)
        onAdLoadFailed()
    }

    override fun onNativeAdLoaded() {
        extraListener?.onNativeAdLoaded()
        Log.i?.info("TopOnNative", "广告加载成功")
        onAdLoaded()
    }

    override fun reloadAd() {
        // A fresh map is built for every request, so changes to adWidth or adHeight are not
        // possible after construction but are always applied.
        val localExtra: MutableMap<String, Any> = HashMap()
        localExtra["key_width"] = adWidth
        localExtra["key_height"] = adHeight
        nativeAd.setLocalExtra(localExtra)
        nativeAd.makeAdRequest()
    }

    override fun onResume() {
        // Passes lifecycle changes to the currently held ad, if there is one.
        nativeAd.nativeAd?.onResume()
    }

    override fun onPause() {
        nativeAd.nativeAd?.onPause()
    }
}
