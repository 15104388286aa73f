/*
 * Logs TopOn native ad impressions and clicks as EwEventSDK.getYIFAN() events named ad_show and
 * ad_click, with parameters getParams builds from the provider string TopOnHelper returns for the
 * network firm id. Video start, progress and end log nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.TopOnHelper

import java.util.HashMap

/**
 * 功能：TopOn原生广告事件。
 */
class TopOnNativeYifanEventImp(private val context: Context): ATNativeEventListener {

    init {
        Lib.EwEventSDK.require()
    }

    private fun getParams(adProvider: String): Map<String, String> {
        return HashMap<String, String>().also {
            it["ad_type"] = "native"
            it["ad_provider"] = adProvider
            // The current ad_id in StatePool is added only when non-null; ad_type is always
            // native.
            val id = StatePool.getString("ad_id")
            if (id != null) {
                it["ad_id"] = id
            }
        }
    }

    override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {
        // An impression is logged as ad_show, the name banner and interstitial shows use.
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", getParams(TopOnHelper[info?.networkFirmId]))
    }

    override fun onAdVideoStart(view: ATNativeAdView?) {
    }

    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
    }

    override fun onAdVideoEnd(view: ATNativeAdView?) {
    }
}
