/*
 * Logs TopOn banner shows and clicks as EwEventSDK.getYIFAN() events named ad_show and ad_click,
 * with parameters that getParams builds from the provider string TopOnHelper returns for the ad's
 * network firm id. Loads, failures, closes and refreshes log nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context

import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

import java.util.HashMap

/**
 * 功能：TopOn横幅广告事件。
 */
class TopOnBannerYifanEventImp(private val context: Context): ATBannerListener {

    init {
        Lib.EwEventSDK.require()
    }

    private fun getParams(adProvider: String): Map<String, String> {
        return HashMap<String, String>().also {
            it["ad_type"] = "banner"
            it["ad_provider"] = adProvider
            // The ad_id held in StatePool at the moment of the event is added only when non-null;
            // ad_type is always banner.
            val id = StatePool.getString("ad_id")
            if (id != null) {
                it["ad_id"] = id
            }
        }
    }

    override fun onBannerLoaded() {
    }

    override fun onBannerFailed(error: AdError?) {
    }

    override fun onBannerClicked(info: ATAdInfo?) {
        // A null info passes a null firm id to TopOnHelper.
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onBannerShow(info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onBannerClose(info: ATAdInfo?) {
    }

    override fun onBannerAutoRefreshed(info: ATAdInfo?) {
    }

    override fun onBannerAutoRefreshFail(error: AdError?) {
    }
}
