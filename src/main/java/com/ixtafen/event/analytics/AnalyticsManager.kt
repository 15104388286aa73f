package com.ixtafen.event.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ixtafen.event.EwEventSDK
import com.ixtafen.event.EwEventSDK.EventPlatform
import com.ixtafen.event.database.DBHelper
import com.ixtafen.event.interf.OnEventActionListener
import com.ixtafen.event.log.EventLog
import com.ixtafen.event.notifier.AnalyticsChangeNotifier
import com.ixtafen.pool.StatePool
import java.util.concurrent.ConcurrentHashMap

/**
 * The analytics manager EwEventSDK uses before initialize: it chooses the platforms of each call,
 * adds their default parameters, stores events and user properties in the local event store and
 * tells the listeners, but sends nothing; AnalyticsManagerImp sends to the platforms.
 */
open class AnalyticsManager(private val listeners: AnalyticsChangeNotifier<OnEventActionListener>) {

    companion object {
        var disableUmengLog = false
    }

    var logEnabled = true
    open val enableSdkX: Boolean get() = false

    /** The platforms chosen at initialize; none before it. */
    protected open val platforms: Array<EventPlatform> = emptyArray()

    private val defaultParams = EventPlatform.values().associateWith { ConcurrentHashMap<String, Any>() }
    private val properties = ConcurrentHashMap<String, String>()

    /**
     * Every platform is known to the manager, so any choice is accepted.
     */
    open fun checkPlatform(platforms: Array<EventPlatform>) {}

    /** The platform called alone (EventPlatform.logEvent etc.), if any. */
    private fun onlyPlatform(): EventPlatform? = EventPlatform.values().firstOrNull { it.onlyThisPlatform }

    /** The platforms of the current call: the one called alone, else the target ones, else all chosen. */
    private fun targets(): List<EventPlatform> = onlyPlatform()?.let { listOf(it) }
        ?: (EwEventSDK.targetEventPlatforms.takeIf { it.isNotEmpty() } ?: platforms).toList()

    private fun mask(targets: List<EventPlatform>) = targets.fold(0) { mask, it -> mask or it.value }

    open fun onResume(activity: Activity) {}
    open fun onPause(activity: Activity) {}
    open fun onCreate(activity: Activity) {}
    open fun onDestroy(activity: Activity) {}

    fun logEvent(context: Context, event: String) {
        logEvent(context, event, emptyMap())
    }

    fun logEvent(context: Context, event: String, params: Bundle) {
        @Suppress("DEPRECATION")
        logEvent(context, event, params.keySet().associateWith { params.get(it) })
    }

    fun logEvent(context: Context, event: String, params: Map<String, Any?>) {
        val targets = targets()
        val all = HashMap<String, Any?>()
        for (platform in targets) {
            all.putAll(defaultParams.getValue(platform))
            send(context, platform, event, defaultParams.getValue(platform) + params)
        }
        all.putAll(params)
        val mask = mask(targets)
        if (logEnabled) EventLog.info(event, EventLog.getPlatforms(mask), all)
        @Suppress("UNCHECKED_CAST")
        DBHelper.logEvent(event, all.filterValues { it != null } as Map<String, Any>, mask)
        @Suppress("DEPRECATION")
        EwEventSDK.onAnalyticsListener?.onLogEvent(event, all)
        listeners.notifyListeners { it.onLogEvent(mask, event, all) }
    }

    /**
     * Sends one event to one platform.
     */
    protected open fun send(context: Context, platform: EventPlatform, event: String, params: Map<String, Any?>) {}

    /**
     * Adds a parameter to every later event of the platforms of this call; it is also kept in
     * StatePool under the same key.
     */
    fun addDefaultEventParameters(context: Context, key: String, value: Any) {
        for (platform in onlyPlatform()?.let { listOf(it) } ?: EventPlatform.values().toList()) {
            defaultParams.getValue(platform)[key] = value
        }
        StatePool[key] = value
    }

    fun removeDefaultEventParameters(context: Context, key: String) {
        for (platform in onlyPlatform()?.let { listOf(it) } ?: EventPlatform.values().toList()) {
            defaultParams.getValue(platform).remove(key)
        }
        StatePool.remove(key)
    }

    fun setUserProperty(context: Context, name: String, value: Any) {
        val targets = targets()
        for (platform in targets) {
            sendUserProperty(context, platform, name, value)
        }
        saveProperty(name, value.toString())
        val mask = mask(targets)
        if (logEnabled) EventLog.info(name, EventLog.getPlatforms(mask), value)
        DBHelper.setUserProperty(name, value.toString(), mask)
        listeners.notifyListeners { it.onSetUserProperty(mask, name, value) }
    }

    protected open fun sendUserProperty(context: Context, platform: EventPlatform, name: String, value: Any) {}

    protected open fun saveProperty(name: String, value: String) {
        properties[name] = value
    }

    open fun propertyValue(name: String): String? = properties[name]

    open fun propertiesMap(): Map<String, String> = properties

    fun propertyNames(): Set<String> = propertiesMap().keys
}
