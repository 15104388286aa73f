/*
 * Connects the config layer to Umeng remote config. initialize disables auto-update, sets
 * loadState to 1 and registers a status callback. When a fetch completes, the fetched config is
 * activated; activation runs initParamsConfig and then, in a delayed post, sets loadState to 2 and
 * notifies listeners. getImp and update read single keys from the same singleton afterwards.
 */
package com.ixtafen.config.platform

import android.app.Application

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.config.interf.OnParamsLoadedListener
import com.ixtafen.config.log.ConfigLog
import com.ixtafen.config.notifier.AnalyticsChangeNotifier
import com.ixtafen.config.util.AnalyticsMemoryHandler
import com.ixtafen.config.value.InnerRemoteValue
import com.ixtafen.config.value.RemoteValueImp
import com.ixtafen.pool.StateValue
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener

class UmengPlatform: PlatformWithConfig() {

    override val spTag: String
        get() = "umeng_config_data"

    override val name: String
        get() = "umeng"


    override fun initialize(
        application: Application,
        listener: AnalyticsChangeNotifier<OnParamsLoadedListener>
    ) {
        super.initialize(application, listener)
        ConfigLog.info("initialize Umeng Remote Config")
        val remoteConfig = UMRemoteConfig.getInstance()
        // Auto-update mode is off, so in this class fetched values are applied only by the
        // explicit activeFetchConfig call in onFetchComplete.
        remoteConfig.setConfigSettings(RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(false)
            .build())
        Debugger.addUmengInfo()
        // loadState stays 1 from here until the delayed block in onActiveComplete sets it to 2.
        loadState = 1
        remoteConfig.setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
            override fun onActiveComplete() {
                // initParamsConfig runs synchronously before the post, so listeners are notified
                // only after it has returned.
                initParamsConfig()
                AnalyticsMemoryHandler.postDelay {
                    loadState = 2
                    ConfigLog.info("onParamsLoaded")
                    // Both the notifier passed to initialize and the SDK-wide listener, when one
                    // is set, receive onParamsLoaded.
                    listener.notifyListeners { it.onParamsLoaded() }
                    EwConfigSDK.getOnParamsListener()?.onParamsLoaded()
                }
                ConfigLog.info("initialize Umeng Remote Config Success!")
            }

            override fun onFetchComplete() {
                remoteConfig.activeFetchConfig()
                ConfigLog.info("Umeng Remote Config Fetch Complete!")
            }
        })
    }

    override fun getImp(key: String): InnerRemoteValue? {
        // Null when the instance or the value for key is null; otherwise the raw value is wrapped
        // and tagged as REMOTE.
        return UMRemoteConfig.getInstance()?.getConfigValue(key)?.let {
            RemoteValueImp(EwConfigSDK.ValueSource.REMOTE, it)
        }
    }

    override fun update(stateValue: StateValue<String?, Any?>, timeInterval: Int?): Boolean {
        val data = UMRemoteConfig.getInstance()?.getConfigValue(stateValue.key) ?: return false
        // Null and blank values both return false and leave stateValue untouched; e.g. "abc" with
        // a null timeInterval is stored with interval 300 and returns true.
        return if (data.isNotBlank()) {
            stateValue.setValue(data, timeInterval ?: 300, false)
            true
        } else false
    }
}
