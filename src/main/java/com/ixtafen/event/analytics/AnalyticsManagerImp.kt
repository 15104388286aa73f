/*
 * Sends each event and user property that AnalyticsManager routes to a platform. When getSdkX()
 * succeeds, they go through SdkX; otherwise they go straight to the Firebase, Umeng or Yifan SDK.
 * User properties are written to the preference file opened at construction and read back from it.
 * That way propertyValue and propertiesMap still have them after the app restarts, unlike the base
 * class's in-memory map.
 */
package com.ixtafen.event.analytics

import android.app.Application
import android.content.Context
import androidx.core.os.bundleOf
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.event.EwEventSDK.EventPlatform
import com.ixtafen.event.interf.OnEventActionListener
import com.ixtafen.event.notifier.AnalyticsChangeNotifier
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.getSdkX
import com.umeng.analytics.MobclickAgent

/**
 * The analytics manager after EwEventSDK.initialize: sends each event to its platforms, through
 * SdkX when the app has bound it, else to the platforms' SDKs; user properties are kept in the
 * preference file "ew_analytics_property".
 */
class AnalyticsManagerImp(
    application: Application,
    override val platforms: Array<EventPlatform>,
    listeners: AnalyticsChangeNotifier<OnEventActionListener>,
    @Suppress("UNUSED_PARAMETER") firstResume: Boolean
) : AnalyticsManager(listeners) {

    private val saved = application.getSharedPreferences("ew_analytics_property", Context.MODE_PRIVATE)

    /**
     * This is checked on every read: SdkX counts as bound only while getSdkX() returns without
     * throwing. So send and sendUserProperty decide per call, and a later binding takes effect at
     * once.
     */
    override val enableSdkX: Boolean
        get() = runCatching { getSdkX() }.isSuccess

    /**
     * Maps each event platform to its SdkX endpoint. The when covers every EventPlatform, so
     * adding a platform needs a branch here.
     */
    private val EventPlatform.endPoint
        get() = when (this) {
            EventPlatform.FIREBASE -> EventEndPoint.FIREBASE
            EventPlatform.UMENG -> EventEndPoint.UMENG
            EventPlatform.YIFAN -> EventEndPoint.YF
        }

    override fun send(context: Context, platform: EventPlatform, event: String, params: Map<String, Any?>) {
        // EwEventSDK.disableUmengLog stops the events to Umeng.
        if (platform == EventPlatform.UMENG && disableUmengLog) return
        // Null parameter values are dropped so the map can be cast to non-null values; for
        // example, {level=3, ref=null} is sent as {level=3}.
        @Suppress("UNCHECKED_CAST")
        val values = params.filterValues { it != null } as Map<String, Any>
        if (enableSdkX) {
            getSdkX().trackEvent(platform.endPoint, event, values)
            return
        }
        when (platform) {
            // Firebase takes a Bundle, so each remaining pair becomes one bundleOf entry.
            EventPlatform.FIREBASE -> FirebaseAnalytics.getInstance(context).logEvent(event, bundleOf(*values.toList().toTypedArray()))
            EventPlatform.UMENG -> MobclickAgent.onEventObject(context, event, values)
            EventPlatform.YIFAN -> YFDataAgent.trackEvents(event, values)
        }
    }

    /**
     * Without SdkX only Firebase takes user properties.
     */
    override fun sendUserProperty(context: Context, platform: EventPlatform, name: String, value: Any) {
        // With SdkX, every platform gets the property. Without it, Umeng and Yifan get nothing,
        // though the property is still saved and logged by the caller.
        if (enableSdkX) {
            getSdkX().setUserProperty(platform.endPoint, name, value)
        } else if (platform == EventPlatform.FIREBASE) {
            FirebaseAnalytics.getInstance(context).setUserProperty(name, value.toString())
        }
    }

    override fun saveProperty(name: String, value: String) {
        saved.edit().putString(name, value).apply()
    }

    override fun propertyValue(name: String): String? = saved.getString(name, null)

    /**
     * Only String entries of the preference file are returned; any other type stored under the
     * same file is skipped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun propertiesMap(): Map<String, String> = saved.all.filterValues { it is String } as Map<String, String>
}
