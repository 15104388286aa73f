/*
 * Follows the interstitial pattern for the splash ad. Success is reported only when the result is
 * COMPLETE, and reload and destroy do nothing.
 */
package com.ixtafen.ad.sdkx

import android.content.Context
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdSplash
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.ads
import com.ixtafen.ad.base.AdType as BaseAdType

internal class SdkXSplashImp(context: Context): AdSplash(context) {
    override fun reloadAd() {

    }

    override fun destroySplash() {

    }

    override fun hasAdImp(): Boolean = ads.hasAd(AdType.SPLASH)

    override fun showSplashImp() {
        Log.i?.info("请求展示开屏")
        ads.showAd(AdType.SPLASH) { result ->
            Log.i?.info("开屏", when(result) {
                AdResult.COMPLETE -> "展示完成"
                AdResult.REWARD -> "获得奖励"
                AdResult.FAIL -> "展示失败"
            })
            // The value is computed once, so the callback and the listeners see the same outcome.
            // For example, REWARD gives false here.
            val isCompleted = result == AdResult.COMPLETE
            closeCallBack?.invoke(isCompleted)
            // The callback is cleared only after it has been invoked, so each callback fires at
            // most once per result.
            closeCallBack = null
            AdManager.onAdClosedNotifier.notifyListeners {
                onAdClose(BaseAdType.SPLASH, isCompleted)
            }
        }
    }
}
