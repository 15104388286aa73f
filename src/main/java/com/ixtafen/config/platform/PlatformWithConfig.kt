package com.ixtafen.config.platform

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.interf.OnParamsLoadedListener
import com.ixtafen.config.notifier.AnalyticsChangeNotifier
import com.ixtafen.config.value.InnerRemoteValue
import com.ixtafen.config.value.RemoteValueImp
import com.ixtafen.pool.StateValue

/**
 * A remote-config service. Its activated values are kept in the preference file spTag, so the
 * next start has them (as LOCAL_SAVED) before its own fetch has finished.
 */
abstract class PlatformWithConfig {
    abstract val spTag: String
    abstract val name: String

    /** 0: not started, 1: loading, 2: loaded. */
    var loadState = 0
    private var saved: SharedPreferences? = null

    open fun initialize(application: Application, listener: AnalyticsChangeNotifier<OnParamsLoadedListener>) {
        saved = application.getSharedPreferences(spTag, Context.MODE_PRIVATE)
    }

    /**
     * Keeps the activated value of every key the app has asked for.
     */
    fun initParamsConfig() {
        val editor = saved?.edit() ?: return
        for (key in EwConfigSDK.keys) {
            getImp(key)?.asString()?.takeIf { it.isNotBlank() }?.let { editor.putString(key, it) }
        }
        editor.apply()
    }

    fun getSaved(key: String): InnerRemoteValue? =
        saved?.getString(key, null)?.let { RemoteValueImp(EwConfigSDK.ValueSource.LOCAL_SAVED, it) }

    abstract fun getImp(key: String): InnerRemoteValue?

    abstract fun update(stateValue: StateValue<String?, Any?>, timeInterval: Int?): Boolean
}
