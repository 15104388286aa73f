/*
 * Logs an ad_revenue event carrying ad type, provider and revenue through EwEventSDK's Yifan
 * logger, after calling EwProxyInnerSupport.appendYifanLro.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.proxy.util.EwProxyInnerSupport

object YifanEvent {

    fun adRevenue(context: Context, revenue: Double, adProvider: String, adType: String) {
        EwProxyInnerSupport.appendYifanLro()
        EwEventSDK.getYIFAN().logEvent(context, "ad_revenue", mapOf(
                "ad_type" to adType,
                "ad_provider" to adProvider,
                "revenue" to revenue
        ))
    }

}
