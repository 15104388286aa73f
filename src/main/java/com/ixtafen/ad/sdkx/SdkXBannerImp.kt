/*
 * Connects the base banner contract to the ads object, so showing and hiding a banner go straight
 * to it. A flag shared by every instance records whether a banner was last requested or hidden.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import android.view.ViewGroup
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.ads

internal class SdkXBannerImp(activity: Activity): AdBanner(activity) {
    companion object {
        /**
         * Lives in the companion, so all instances share it. It is set to true before showBanner
         * runs and to false on each hide or destroy, so it tracks the last request rather than a
         * confirmed display.
         */
        internal var bannerShowing = false
    }

    override fun reloadAd() {}

    override fun destroyBanner() {
        Log.i?.info("隐藏(销毁)banner")
        // Destroy does exactly what hide does: both call hideBanner and clear the flag.
        ads.hideBanner()
        bannerShowing = false
    }

    override fun hideBannerImp(adContainer: ViewGroup?) {
        Log.i?.info("隐藏banner")
        ads.hideBanner()
        bannerShowing = false
    }

    override fun showBannerImp(adContainer: ViewGroup?, gravity: Int) {
        Log.i?.info("展示banner")
        bannerShowing = true
        ads.showBanner(gravity)
    }
}
