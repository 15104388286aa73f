/*
 * Builds Firebase analytics events from ad revenue data. adImpression sends one "ad_impression"
 * event per impression, and revenue sends a "revenue" event. Each method first calls an
 * EwProxyInnerSupport marker and then logs through the Firebase logger from EwEventSDK.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.proxy.util.EwProxyInnerSupport

object FirebaseEvent {
    fun adImpression(context: Context, revenue: Double, currency: String, networkName: String, adFormat: String, adUnit: String, platform: String) {
        EwProxyInnerSupport.appendAro() // 向EwEvent中添加标记
        // Field names are remapped: platform is sent as ad_platform, networkName as ad_source and
        // revenue as value.
        EwEventSDK.getFIREBASE().logEvent(context, "ad_impression", mapOf("ad_platform" to platform,
                "ad_unit_name" to adUnit,
                "ad_format" to adFormat,
                "ad_source" to networkName,
                "value" to revenue,
                "currency" to currency))
    }

    fun revenue(context: Context, revenue: Double, currency: String, networkName: String, adType: String) {
        EwProxyInnerSupport.appendFirebaseLro()
        // Here revenue is sent as "amount", networkName as "source" and adType as "type".
        EwEventSDK.getFIREBASE().logEvent(context, "revenue", mapOf("type" to adType, "currency" to currency, "amount" to revenue, "source" to networkName))
    }
}
