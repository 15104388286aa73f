/*
 * A process-wide key/value store of app state, built on TStatePool with String keys, with two
 * sibling pools keyed by Int and Long. Until bindApplication runs, application is null and no
 * version, locale, lifecycle or day-count entries exist. bindApplication keeps a weak reference to
 * the Application, records version and locale, updates day counters in SpfHelper, and registers
 * activity and process lifecycle callbacks that keep the current activity, foreground flag and
 * resume time in the pool. The typed getters and add helpers read through getValueWithDefault,
 * convert with StateValue's as* methods, and fall back to the supplied default when conversion
 * gives null.
 */
package com.ixtafen.pool

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.pool.handler.MetaValueHandler
import com.ixtafen.pool.handler.SessionTimeHandler
import com.ixtafen.pool.handler.SimpleGetHandler
import com.ixtafen.pool.handler.SystemPropValueHandler
import com.ixtafen.pool.handler.UseTimeHandler
import com.ixtafen.pool.handler.ValueHandler
import com.ixtafen.pool.util.DateUtil
import java.lang.ref.WeakReference
import java.util.Locale

object StatePool : TStatePool<String, Any?>() {

    @JvmStatic
    val INT = TStatePool<Int, Any?>()
    @JvmStatic
    val LONG = TStatePool<Long, Any?>()

    /**
     * Weak, so the pool does not keep the Application alive; the application getter returns null
     * until bindApplication sets it.
     */
    private var appRef: WeakReference<Application>? = null

    /**
     * Key names shared by the pool, SpfHelper and callers; the string value is what gets stored,
     * not the constant's name, e.g. Country stores under "region" and Flavor under "channel".
     */
    object Params {
        const val VersionCode = "versionCode"
        const val VersionName = "versionName"
        const val FirstVersionCode = "firstVersionCode"
        const val FirstVersionName = "firstVersionName"
        const val InstallDate = "InstallDate"
        const val Gender = "gender"
        const val Foreground = "foreground"
        const val CurActivity = "curActivity"
        const val Purchased = "isPurchased"
        const val Subscribing = "isSubscribeUser"
        const val Level = "level"
        const val LevelName = "levelName"
        const val UseTime = "useTime"
        const val ResumeTime = "resumeTime"
        const val Date = "date"

        const val DaysCount = "useDaysCount"
        const val Days = "useDays"
        const val SplashAd = "splash_count"
        const val Interstitial = "interstitial_count"
        const val Banner = "banner_count"
        const val NativeAd = "native_count"
        const val RewardVideo = "video_count"

        const val Location = "location"
        const val Country = "region"
        const val Position = "pos"
        const val Language = "language"
        const val Area = "area_id"
        const val Scene = "scene_id"
        const val AgeStage = "age"
        const val AgeValue = "ageValue"
        const val Flavor = "channel"

        const val SessionTime = "sessionTime"

        const val isNewDay = "isNewDay"
        const val lastUseDay: String = "lastUseDay"
        const val Rated = "googleRated"
        const val TotalScore = "totalScore"

        const val NoAd = "isNoAd"
    }

    @JvmStatic
    fun bindApplication(application: Application) {
        appRef = WeakReference(application)
        run {
            val packageName = application.packageName
            val packageInfo = application.packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName

            set(Params.VersionCode, packageInfo.versionCode)
            set(Params.VersionName, versionName)
        }
        // Only the resume, pause and destroy callbacks do work: resume clears activityPausing and
        // records the activity as CurActivity, and pause sets activityPausing.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                set("activityPausing", false)
                set(Params.CurActivity, activity)
            }

            override fun onActivityPaused(activity: Activity) {
                set("activityPausing", true)
            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                // Identity comparison, so an older activity destroyed after a newer one has
                // resumed does not clear the newer CurActivity.
                if (get(Params.CurActivity) === activity) {
                    set(Params.CurActivity, null)
                }
            }
        })

        set(Params.ResumeTime, System.currentTimeMillis())
        // Binds the two time handlers by key at startup; onCreateStateValue returns the same
        // handler objects for these keys.
        bindValueHandler(Params.UseTime, UseTimeHandler)
        bindValueHandler(Params.SessionTime, SessionTimeHandler)

        // Process-level lifecycle rather than per activity, so Foreground only flips when the
        // whole app enters or leaves the foreground, not on switches between its own activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    set(Params.ResumeTime, System.currentTimeMillis())
                    set(Params.Foreground, true)
                }
                // The time handlers update before ResumeTime is reset; ResumeTime is written on
                // both resume and pause, so it holds the time of the latest foreground/background
                // transition.
                Lifecycle.Event.ON_PAUSE -> {
                    UseTimeHandler.updateTime()
                    SessionTimeHandler.updateTime()
                    set(Params.ResumeTime, System.currentTimeMillis())
                    set(Params.Foreground, false)
                }
                else -> {}
            }
        })

        // Country is uppercased and language lowercased with Locale.ROOT so the case mapping does
        // not depend on the default locale's rules, such as the Turkish dotted i.
        val locale: Locale = Locale.getDefault()

        // Retrieve the language and country
        set(Params.Country, locale.country.uppercase(Locale.ROOT))
        set(Params.Language, locale.language.lowercase(Locale.ROOT))

        // A firstDate of 0 is treated as first use below, which then stores today's number and the
        // current time.
        val firstDate: Int = SpfHelper.getInt("first_date")
        val lastUseDay: Int = SpfHelper.getInt(Params.lastUseDay)
        val nowDate: Int = DateUtil.getTodayNum(application)

        // Counts distinct days of use: only a launch whose day number differs from lastUseDay
        // increments DaysCount. Example: lastUseDay 5, nowDate 6, DaysCount 3 gives DaysCount 4,
        // lastUseDay 6 and isNewDay true; a second launch on day 6 takes the else branch and sets
        // isNewDay false.
        if (lastUseDay != nowDate) {
            // 最近一天与当前一天不同
            // 如果是首次使用
            if (firstDate == 0) {
                SpfHelper.set("first_enter_Time", System.currentTimeMillis())
                SpfHelper.set("first_date", nowDate)
            }

            val useDaysCount: Int = SpfHelper.getInt(Params.DaysCount)
            SpfHelper.set(Params.DaysCount, useDaysCount + 1)
            SpfHelper.set(Params.lastUseDay, nowDate)
            SpfHelper.set(Params.isNewDay, true)
        } else {
            SpfHelper.set(Params.isNewDay, false)
        }
    }

    @JvmStatic
    val application: Application?
        get() = appRef?.get()

    /**
     * Days has no stored value of its own: its handler reads DaysCount from SpfHelper through the
     * lambda, so it follows the counter bindApplication maintains; all other keys fall back to the
     * base pool's handler.
     */
    override fun onCreateStateValue(key: String): ValueHandler<String, Any?> {
        return when (key) {
            Params.Days -> SimpleGetHandler { SpfHelper.getInt(Params.DaysCount) }
            Params.UseTime -> UseTimeHandler
            Params.SessionTime -> SessionTimeHandler
            else -> super.onCreateStateValue(key)
        }
    }

    /**
     * Returns a StateValue backed by the named SharedPreferences file through SpfHelper instead of
     * the in-memory pool.
     */
    @JvmStatic
    fun getSpfValue(
        key: String,
        spfName: String,
        defaultValue: Any? = null
    ): com.ixtafen.pool.StateValue<String, Any?> {
        return SpfHelper.getValue(key, defaultValue, spfName)
    }

    @JvmStatic
    fun getSpf(spfName: String): SharedPreferences? {
        return SpfHelper.getSpf(spfName)
    }

    /**
     * Every typed getter follows this pattern: look up with the default, convert with the matching
     * as* call, and return defaultValue when conversion yields null.
     */
    @JvmStatic
    fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        return getValueWithDefault(key, defaultValue).asDouble() ?: defaultValue
    }

    /**
     * Read, add, write and return: a stored 2.5 plus 1.0 sets and returns 3.5, and a missing key
     * starts from defaultValue; the Float, Long and Int variants work the same way.
     */
    @JvmStatic
    fun addDouble(key: String, add: Double, defaultValue: Double = 0.0): Double {
        val newValue = getDouble(key, defaultValue) + add
        set(key, newValue)
        return newValue
    }

    @JvmStatic
    fun getFloat(key: String, defaultValue: Float = 0.0f): Float {
        return getValueWithDefault(key, defaultValue).asFloat() ?: defaultValue
    }

    @JvmStatic
    fun addFloat(key: String, add: Float, defaultValue: Float = 0.0f): Float {
        val newValue = getFloat(key, defaultValue) + add
        set(key, newValue)
        return newValue
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return getValueWithDefault(key, defaultValue).asLong() ?: defaultValue
    }

    @JvmStatic
    fun addLong(key: String, add: Long, defaultValue: Long = 0L): Long {
        val newValue = getLong(key, defaultValue) + add
        set(key, newValue)
        return newValue
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return getValueWithDefault(key, defaultValue).asInt() ?: defaultValue
    }

    @JvmStatic
    fun addInt(key: String, add: Int, defaultValue: Int = 0): Int {
        val newValue = getInt(key, defaultValue) + add
        set(key, newValue)
        return newValue
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return getValueWithDefault(key, defaultValue).asBoolean() ?: defaultValue
    }

    /**
     * Unlike the overload with a default, this one can return null.
     */
    @JvmStatic
    fun getString(key: String): String? {
        return getValue(key, true).asString()
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        return getValueWithDefault(key, defaultValue).asString() ?: defaultValue
    }

    /**
     * Uses as?, so a value of another type yields null instead of throwing; reified so the cast
     * checks the real T.
     */
    @JvmStatic
    inline fun <reified T> getT(key: String): T? {
        return get(key) as? T
    }

    /**
     * Attaches a MetaValueHandler only if no non-default handler is bound, so a key already using
     * another custom handler keeps it; every call then loads and invalidates the value.
     */
    @JvmStatic
    fun getMeta(key: String): com.ixtafen.pool.StateValue<String, Any?> {
        return getValue(key, false).apply {
            if (noState(StateValue.STATE_NOT_DEFAULT_HANDLER)) {
                bindValueHandle(MetaValueHandler())
            }
            loadValue()
            invalidateValue()
        }
    }

    /**
     * Same flow as getMeta, but with a SystemPropValueHandler as the handler attached when none is
     * bound.
     */
    @JvmStatic
    fun getSystemProp(key: String): com.ixtafen.pool.StateValue<String, Any?> {
        return getValue(key, false).apply {
            if (noState(StateValue.STATE_NOT_DEFAULT_HANDLER)) {
                bindValueHandle(SystemPropValueHandler())
            }
            loadValue()
            invalidateValue()
        }
    }
}
