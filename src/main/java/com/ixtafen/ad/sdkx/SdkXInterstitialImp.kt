/*
 * Connects the base interstitial to the ads object. Availability is asked of the ads object, and
 * show passes it a callback that turns the outcome into a boolean. That boolean first goes to the
 * one-shot closeCallBack, which is then cleared, and then to every listener of the shared close
 * notifier. Reset, reload and destroy do nothing here.
 */
package com.ixtafen.ad.sdkx

import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdInterstitial
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.ads
import com.ixtafen.ad.base.AdType as BaseAdType

internal class SdkXInterstitialImp(activity: FragmentActivity): AdInterstitial(activity) {
    override fun innerResetInterstitial(activity: FragmentActivity) {}

    override fun reloadAd() {}

    override fun destroyInterstitial(activity: FragmentActivity?) {}

    override fun hasAdImp(): Boolean = ads.hasAd(AdType.INTERSTITIAL)

    override fun show(activity: FragmentActivity?) {
        Log.i?.info("请求展示插屏")
        ads.showAd(AdType.INTERSTITIAL) { result ->
            Log.i?.info("插屏", when(result) {
                AdResult.COMPLETE -> "展示完成"
                AdResult.REWARD -> "获得奖励"
                AdResult.FAIL -> "展示失败"
            })
            // Only COMPLETE counts as success, so REWARD and FAIL both pass false.
            closeCallBack?.invoke(result == AdResult.COMPLETE)
            // Clearing the callback means a later result cannot call it a second time.
            closeCallBack = null
            AdManager.onAdClosedNotifier.notifyListeners {
                onAdClose(BaseAdType.INTERSTITIAL, result == AdResult.COMPLETE)
            }
        }
    }
}
