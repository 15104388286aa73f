/*
 * Connects the config layer to Yifan remote config through the same flow as the Umeng platform.
 * initialize turns off auto-update, sets loadState to 1 and registers a status callback. A
 * finished fetch is activated explicitly. Activation runs initParamsConfig and then, on a delayed
 * post, sets loadState to 2 and notifies both the given notifier and the SDK listener. getImp and
 * update later read individual keys from the YFRemoteConfig singleton.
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
import com.fineboost.sdk.cconfig.RemoteConfigSettings
import com.fineboost.sdk.cconfig.YFRemoteConfig
import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener

class YifanPlatform : PlatformWithConfig() {

    override val spTag: String
        get() = "yifan_config_data"

    override val name: String
        get() = "yifan"


    override fun initialize(
        application: Application,
        listener: AnalyticsChangeNotifier<OnParamsLoadedListener>
    ) {
        super.initialize(application, listener)
        ConfigLog.info("initialize Yifan Remote Config")
        val remoteConfig = YFRemoteConfig.getInstance()
        // With auto-update disabled, the onFetchComplete callback below is where fetched values
        // get activated.
        remoteConfig.setConfigSettings(RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(false)
            .build())
        Debugger.addYifanInfo()
        // loadState is 1 while waiting; only the delayed block after activation moves it to 2.
        loadState = 1
        remoteConfig.setOnNewConfigfecthed(object : ConfigStatusChangedListener {
            override fun onActiveComplete() {
                // Parameters are initialised before the notification is queued, so onParamsLoaded
                // never precedes initParamsConfig.
                initParamsConfig()
                AnalyticsMemoryHandler.postDelay {
                    loadState = 2
                    ConfigLog.info("onParamsLoaded")
                    listener.notifyListeners { it.onParamsLoaded() }
                    // The SDK-wide listener is optional and is skipped when getOnParamsListener
                    // returns null.
                    EwConfigSDK.getOnParamsListener()?.onParamsLoaded()
                }
                ConfigLog.info("initialize Yifan Remote Config Success!")
            }

            override fun onFetchComplete() {
                remoteConfig.activeFetchConfig()
                ConfigLog.info("Yifan Remote Config Fetch Complete!")
            }
        })
    }

    override fun getImp(key: String): InnerRemoteValue? {
        // Returns null if the singleton or the key's value is null; otherwise it returns a
        // RemoteValueImp marked as REMOTE.
        return YFRemoteConfig.getInstance()?.getConfigValue(key)?.let {
            RemoteValueImp(EwConfigSDK.ValueSource.REMOTE, it)
        }
    }

    override fun update(stateValue: StateValue<String?, Any?>, timeInterval: Int?): Boolean {
        val data = YFRemoteConfig.getInstance()?.getConfigValue(stateValue.key) ?: return false
        // Blank or missing data returns false without touching stateValue; e.g. "x" with
        // timeInterval 60 is stored with 60, and with null it is stored with 300.
        return if (data.isNotBlank()) {
            stateValue.setValue(data, timeInterval ?: 300, false)
            true
        } else false
    }
}
