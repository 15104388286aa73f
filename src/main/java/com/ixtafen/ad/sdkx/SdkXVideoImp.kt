/*
 * Connects the base rewarded video to the ads object in the same way as the interstitial. Here
 * success means the REWARD result, so the callback and the listeners get true only when a reward
 * was earned.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdVideo
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.ads
import com.ixtafen.ad.base.AdType as BaseAdType

internal class SdkXVideoImp(activity: Activity): AdVideo(activity) {
    override fun innerResetVideo(activity: Activity) {
        // Stores the new activity in the base field, so later calls use it instead of the one
        // given to the constructor.
        this.activity = activity
    }

    override fun reloadAd() {}

    override fun destroyVideo() {}

    override fun hasAdImp(): Boolean = ads.hasAd(AdType.VIDEO)

    override fun showVideoImp() {
        Log.i?.info("请求展示激励")
        ads.showAd(AdType.VIDEO) { result ->
            Log.i?.info("激励", when (result) {
                AdResult.COMPLETE -> "展示完成"
                AdResult.REWARD -> "获得奖励"
                AdResult.FAIL -> "展示失败"
            })
            // Unlike the interstitial and the splash, only REWARD counts here. For example,
            // COMPLETE without a reward yields false.
            val isReward = result == AdResult.REWARD
            closeCallBack?.invoke(isReward)
            closeCallBack = null
            AdManager.onAdClosedNotifier.notifyListeners {
                onAdClose(BaseAdType.VIDEO, isReward)
            }
        }
    }
}
