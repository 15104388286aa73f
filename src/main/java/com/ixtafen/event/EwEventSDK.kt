/*
 * Provides one static entry point for analytics: lifecycle hooks, event logging, default
 * parameters, user properties and Adjust tracking. Each call is forwarded to whichever manager
 * getAnalyticsProxy returns. Before initialize runs that is a default AnalyticsManager, and
 * afterwards it is the AnalyticsManagerImp built there. Both managers share the same listener
 * notifier, so listeners added before initialize stay registered afterwards. The EventPlatform
 * constants re-enter these same entry points with a per-constant flag raised for the duration of
 * the call.
 */
package com.ixtafen.event

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.event.analytics.AnalyticsManager
import com.ixtafen.event.analytics.AnalyticsManagerImp
import com.ixtafen.event.database.DBHelper
import com.ixtafen.event.debugger.DebuggerEvent
import com.ixtafen.event.interf.OnAnalyticsListener
import com.ixtafen.event.interf.OnEventActionListener
import com.ixtafen.event.log.EventLog
import com.ixtafen.event.notifier.AnalyticsChangeNotifier
import com.ixtafen.event.util.AnalyticsMemoryHandler
import com.ixtafen.event.util.LibVersionInfo
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.getSdkX
import java.io.IOException
import java.io.InputStream
import java.util.Properties

object EwEventSDK {
    @JvmField
    val FIREBASE = EventPlatform.FIREBASE
    @JvmStatic
    val UMENG = EventPlatform.UMENG
    @JvmField
    val YIFAN = EventPlatform.YIFAN
    @JvmStatic fun getFIREBASE() = FIREBASE
    @JvmStatic fun getYIFAN() = YIFAN

    /**
     * 手动设置目标平台
     */
    var targetEventPlatforms: Array<EventPlatform> = emptyArray()
        set(value) {
            // The value is validated by defaultImp even after initialize has swapped in initedImp,
            // and it is stored only if checkPlatform returns normally.
            defaultImp.checkPlatform(value)
            field = value
        }

    /**
     * Both the default and the initialized manager receive this one notifier instance.
     */
    private var listeners = AnalyticsChangeNotifier<OnEventActionListener>()
    private var defaultImp = AnalyticsManager(listeners)
    /**
     * Stays null until initialize runs, which makes getAnalyticsProxy fall back to defaultImp.
     */
    private var initedImp : AnalyticsManagerImp? = null

    @JvmStatic
    @Throws(IOException::class)
    fun initialize(application: Application, platforms: Array<EventPlatform>,
                   firstResume: Boolean) {
        DBHelper.init(application)
        LibVersionInfo.initializeLib(application)
        // touch DebuggerEvent so that it gets initialized
        DebuggerEvent
        val property = initializeProperties()
        // This is null when ewconfig.properties is missing or has no channel key, and in that case
        // no property is written later.
        val channel = property.getProperty("channel")

        // From here on every forwarding call goes to this instance, so calls made before
        // initialize reached only defaultImp.
        initedImp = AnalyticsManagerImp(application, platforms, listeners, firstResume)
        AnalyticsMemoryHandler.post {
            // The user property is written only when it changes. For example, a stored ew_channel
            // of "a" with a config channel of "b" triggers a write, while "b" with "b" does not.
            if (channel != null && channel != propertyValue("ew_channel")) {
                setUserProperty(application, "ew_channel", channel)
            }
        }
    }


    @Throws(IOException::class)
    private fun initializeProperties() = Properties().apply {
        // Whether the resource is missing or load throws, the caller receives a Properties object
        // holding whatever was read, possibly nothing.
        var inputStream: InputStream? = null
        try {
            val loader = EwEventSDK::class.java.classLoader
            if(loader != null) inputStream = loader.getResourceAsStream("ewconfig.properties")
            if (inputStream != null) load(inputStream)
        } catch (ignored: Exception) {
        } finally {
            inputStream?.close()
        }
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        getAnalyticsProxy().onResume(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        getAnalyticsProxy().onPause(activity)
    }

    @Deprecated(message = "一帆已移除相关调用方法")
    @JvmStatic
    fun onCreate(activity: Activity) {
        getAnalyticsProxy().onCreate(activity)
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        getAnalyticsProxy().onDestroy(activity)
    }

    @JvmStatic
    fun disableUmengLog() {
        AnalyticsManager.disableUmengLog = true
    }

    @Deprecated(message = "已废弃", level = DeprecationLevel.WARNING)
    @JvmStatic
    fun setLogEnabled(value: Boolean) {
        getAnalyticsProxy().logEnabled = value
    }

    @JvmStatic
    fun logEvent(context: Context, event: String) {
        getAnalyticsProxy().logEvent(context, event)
    }

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Map<String, Any?>) {
        getAnalyticsProxy().logEvent(context, event, params)
    }

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Bundle) {
        getAnalyticsProxy().logEvent(context, event, params)
    }

    @JvmStatic
    fun addDefaultEventParameters(context: Context, key: String, value: Any) {
        getAnalyticsProxy().addDefaultEventParameters(context, key, value)
    }

    @JvmStatic
    fun removeDefaultEventParameters(context: Context, key: String) {
        getAnalyticsProxy().removeDefaultEventParameters(context, key)
    }

    @JvmStatic
    fun setUserProperty(context: Context, propertyName: String, propertyValue: String) {
        setUserProperty(context, propertyName, propertyValue as Any)
    }

    @JvmStatic
    fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
        getAnalyticsProxy().setUserProperty(context, propertyName, propertyValue)
    }

    @JvmStatic
    fun propertyValue(name: String): String? {
        return getAnalyticsProxy().propertyValue(name)
    }

    @JvmStatic
    fun propertiesMap(): Map<String, String> {
        return getAnalyticsProxy().propertiesMap()
    }

    @JvmStatic
    fun propertyNames(): Set<String> {
        return getAnalyticsProxy().propertyNames()
    }

    @Deprecated(
        "建议改用addOnEventActionListener",
        ReplaceWith("addOnEventActionListener", "com.ixtafen.event.interf.OnEventActionListener")
    )
    @JvmStatic
    var onAnalyticsListener: OnAnalyticsListener? = null

    @JvmStatic
    fun addOnEventActionListener(listener: OnEventActionListener) {
        listeners.addListener(listener)
    }

    @JvmStatic
    fun removeOnEventActionListener(listener: OnEventActionListener) {
        listeners.removeListener(listener)
    }


    @JvmStatic
    fun trackAdjustEvent(token: String) {
        // An empty token returns before any debugger, SDK or log call is made.
        if(token.isEmpty()) return
        DebuggerEvent.trackAdjustEvent(token)
        // The flag is read from the current proxy, so the route chosen before initialize can
        // differ from the one chosen after it.
        if(getAnalyticsProxy().enableSdkX){
            getSdkX().trackEvent(EventEndPoint.ADJUST, token, null)
        } else {
            Adjust.trackEvent(AdjustEvent(token))
        }
        EventLog.info("Adjust埋点", token)
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun trackAdjustEvent(token: String, categoryName: Double) {
        trackAdjustEvent(token)
    }

    /**
     * 代理类方法
     */
    private fun getAnalyticsProxy(): AnalyticsManager {
        // Read on every call rather than cached, so switching managers inside initialize applies
        // immediately to all forwarding methods.
        return initedImp ?: defaultImp
    }



    /**
     * Each value is a distinct single bit: 0x01, 0x02 and 0x04.
     */
    enum class EventPlatform(val value: Int) {
        FIREBASE(0x01),
        UMENG(0x02),
        YIFAN(0x04);

        /**
         * Each enum constant is a process-wide singleton, so this flag is shared by every caller
         * of that platform.
         */
        var onlyThisPlatform = false
        /**
         * The flag is raised only for the duration of the wrapped call. Code reached synchronously
         * from that call sees true, and after it returns normally the flag is false again.
         */
        private fun onlyThisPlatform(function: () -> Unit) {
            onlyThisPlatform = true
            function.invoke()
            onlyThisPlatform = false
        }

        fun logEvent(context: Context, event: String) {
            // The call goes back through the EwEventSDK facade, so it reaches the same proxy as an
            // ordinary call, with only this constant's flag differing.
            onlyThisPlatform { EwEventSDK.logEvent(context, event) }
        }

        fun logEvent(context: Context, event: String, params: Bundle) {
            onlyThisPlatform { EwEventSDK.logEvent(context, event, params) }
        }

        fun logEvent(context: Context, event: String, params: Map<String, Any?>) {
            onlyThisPlatform { EwEventSDK.logEvent(context, event, params) }
        }

        fun addDefaultEventParameters(context: Context, key: String, value: Any) {
            onlyThisPlatform { EwEventSDK.addDefaultEventParameters(context, key, value) }
        }

        fun removeDefaultEventParameters(context: Context, key: String) {
            onlyThisPlatform { EwEventSDK.removeDefaultEventParameters(context, key) }
        }

        fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
            onlyThisPlatform { EwEventSDK.setUserProperty(context, propertyName, propertyValue) }
        }
    }
}
