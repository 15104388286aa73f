/*
 * Wraps a TopOn (AnyThink) splash ad behind the AdSplash base class. It starts loading as soon as
 * it is constructed, and it turns the SDK listener callbacks into the base class's load, show,
 * click, close and revenue hooks. Showing depends on shared state: StatePool's "curActivity" entry
 * must be a FragmentActivity whose layout contains top_on_splash_container. When it is not,
 * hasAdImp reports false and showSplashImp returns without showing anything.
 */
package com.ixtafen.ad.top.on

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ixtafen.ad.R
import com.ixtafen.ad.base.AdSplash
import com.ixtafen.ad.base.util.Log
import com.ixtafen.pool.StatePool

internal class TopOnSplashImp(context: Context, unitId: String) : AdSplash(context), ATSplashAdListener {
    private val splashAd = ATSplashAd(context, unitId, this)

    init {
        val map = HashMap<String, Any>()
        // These extras are set before the load below, so the first request already carries them.
        map["key_width"] = -1
        map["key_height"] = -1
        map["ad_click_confirm_status"] = true
        splashAd.setLocalExtra(map)
        // If the SDK already holds a ready ad, success is reported at once and no new request is
        // made.
        if (splashAd.isAdReady) {
            onAdLoaded()
        } else {
            splashAd.loadAd()
        }
    }

    override fun hasAdImp(): Boolean {
        // This mirrors showSplashImp's requirement, so the ad is never reported as available when
        // it could not be shown.
        if (StatePool["curActivity"] !is FragmentActivity) return false
        return splashAd.isAdReady
    }

    override fun onAdClick(adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        onAdClicked(platform)
        Log.i?.info("TopOnSplash", "广告被点击", platform)
    }

    override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        onAdClose(platform)
        // The close is always forwarded, but revenue is reported only when the SDK supplies
        // adInfo; otherwise the platform lookup receives null.
        adInfo?.run {
            onAdRevenue(TopOnHelper[networkFirmId], publisherRevenue.toDouble(), currency, networkPlacementId, adInfo)
            Log.i?.info("TopOnSplash", "广告关闭", platform)
        }
    }

    override fun onAdLoadTimeout() {
        onAdLoadFailed()
        Log.i?.info("TopOnSplash", "广告加载超时")
    }

    override fun onAdLoaded(isTimeout: Boolean) {
        Log.i?.info("TopOnSplash", "广告加载成功", isTimeout)
        // A timed-out load has already been reported as failed
        if (!isTimeout) {
            onAdLoaded()
        }
    }

    override fun onAdShow(adInfo: ATAdInfo?) {
        val platform = TopOnHelper[adInfo?.networkFirmId]
        super.onAdShow(platform)
        Log.i?.info("TopOnSplash", "广告展示", platform)
    }

    override fun onNoAdError(error: AdError?) {
        onAdLoadFailed()
        Log.i?.error("TopOnSplash", "无广告", error?.desc)
    }

    override fun showSplashImp() {
        val activity = StatePool["curActivity"] as? FragmentActivity ?: return
        // If the container view is missing, the show is skipped and no failure callback is raised.
        val container = activity.findViewById<View>(R.id.top_on_splash_container) as? ViewGroup ?: return
        splashAd.show(activity, container)
    }

    override fun destroySplash() {
        // After this call the ad is not reloaded here, so showing again relies on reloadAd being
        // called first.
        splashAd.onDestory()
    }

    override fun reloadAd() {
        splashAd.loadAd()
    }
}
