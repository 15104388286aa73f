package com.ixtafen.config

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixtafen.config.debugger.Debugger
import com.ixtafen.config.interf.OnParamsLoadedListener
import com.ixtafen.config.log.ConfigLog
import com.ixtafen.config.notifier.AnalyticsChangeNotifier
import com.ixtafen.config.platform.PlatformWithConfig
import com.ixtafen.config.platform.UmengPlatform
import com.ixtafen.config.platform.YifanPlatform
import com.ixtafen.config.value.FirebaseRemoteValue
import com.ixtafen.config.value.RemoteValue
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Remote values. Each getter reads the chosen service (Firebase unless initialize picked another)
 * and answers the caller's default when the service holds no value for the key, or one that is not
 * of the asked type.
 */
object EwConfigSDK {

    enum class ValueSource { STATIC, LOCAL_SAVED, REMOTE }

    enum class RemoteSource {
        FIREBASE, UMENG, YIFAN;

        /** Reads this service only, whichever one initialize chose. */
        fun getBooleanValue(key: String, def: Boolean): Boolean = read(key, def) { it.asBoolean() }
        fun getIntValue(key: String, def: Int): Int = read(key, def) { it.asInt() }
        fun getDoubleValue(key: String, def: Double): Double = read(key, def) { it.asDouble() }

        private inline fun <T> read(key: String, def: T, convert: (RemoteValue) -> T): T {
            val value = getValue(this, key) ?: return def
            return try {
                convert(value)
            } catch (e: IllegalArgumentException) {
                def
            }
        }
    }

    @JvmField
    val FIREBASE = RemoteSource.FIREBASE

    private var remoteSource = RemoteSource.FIREBASE
    private val umeng by lazy { UmengPlatform() }
    private val yifan by lazy { YifanPlatform() }
    private val listeners = AnalyticsChangeNotifier<OnParamsLoadedListener>()
    private var onParamsListener: OnParamsLoadedListener? = null

    /** Every key the app has read or described; the platforms keep their values. */
    internal val keys: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    @JvmStatic
    fun initialize(application: Application, remoteSource: RemoteSource) {
        this.remoteSource = remoteSource
        ConfigLog.info("initialize", remoteSource)
        platform(remoteSource)?.initialize(application, listeners)
    }

    private fun platform(source: RemoteSource): PlatformWithConfig? = when (source) {
        RemoteSource.UMENG -> umeng
        RemoteSource.YIFAN -> yifan
        RemoteSource.FIREBASE -> null
    }

    /**
     * The service's value for the key, or null when it has none.
     */
    private fun getValue(source: RemoteSource, key: String): RemoteValue? {
        keys.add(key)
        val platform = platform(source)
        return if (platform == null) {
            FirebaseRemoteValue(FirebaseRemoteConfig.getInstance().getValue(key))
                .takeIf { it.source != ValueSource.STATIC }
        } else {
            platform.getImp(key)?.takeIf { it.asString().isNotBlank() } ?: platform.getSaved(key)
        }
    }

    @JvmStatic
    fun getBooleanValue(key: String, def: Boolean): Boolean = remoteSource.getBooleanValue(key, def)

    @JvmStatic
    fun getIntValue(key: String, def: Int): Int = remoteSource.getIntValue(key, def)

    @JvmStatic
    fun getDoubleValue(key: String, def: Double): Double = remoteSource.getDoubleValue(key, def)

    /**
     * Names a key in the debug panel.
     */
    @JvmStatic
    fun addConfigDesc(key: String, desc: String) {
        keys.add(key)
        Debugger.addConfigDesc(key, desc)
    }

    fun getOnParamsListener(): OnParamsLoadedListener? = onParamsListener

    fun setOnParamsListener(listener: OnParamsLoadedListener?) {
        onParamsListener = listener
    }
}
