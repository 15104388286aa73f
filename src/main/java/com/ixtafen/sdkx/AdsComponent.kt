package com.ixtafen.sdkx

import android.app.Activity

/**
 * The ad side of sdkX. The defaults stand for a build without ads: nothing is ever loaded and a
 * show request fails at once.
 */
interface AdsComponent {
    fun disableAd(type: AdType?) {}

    fun hasAd(type: AdType): Boolean = false

    fun showAd(type: AdType, callback: ((AdResult) -> Unit)?) {
        callback?.invoke(AdResult.FAIL)
    }

    fun showBanner(gravity: Int) {}

    fun hideBanner() {}

    fun getBannerHeight(): Int = 0

    fun showNative(params: NativeAdParams) {}

    fun hideNative() {}

    fun setAdListener(adListener: AdListener) {}

    fun showDebugger(activity: Activity) {}
}
