/*
 * Maps string keys and SharedPreferences file names onto entries in StatePool. Each access derives
 * a pool key, binds an SpfValueHandler when the entry reports noState(1), and calls loadValue. It
 * then seeds any non-null default with state 100 and, for reads only, calls invalidateValue.
 * Setters skip that last step. Typed getters rely on the StateValue conversions and return the
 * caller's default when those give null.
 */
package com.ixtafen.pool.expand

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.handler.SpfValueHandler

/**
 * 用法，创建SpfKey，直接set/get数据，或者bindSpfValue（明确静态值推荐使用这个）
 */
object SpfHelper {

    var defaultSpfName = "sp_ixtafen"
        private set

    private val spfCache = ConcurrentHashMap<String, SharedPreferences>()

    fun setDefaultName(defaultSpfName: String){
        this.defaultSpfName = defaultSpfName
    }

    private fun getKey(key: String, spfName: String): String{
        // For example, key "token" in file "sp_ixtafen" maps to "token", while in file "user" it
        // maps to "user-token". After setDefaultName("user"), the same key in "user" maps to plain
        // "token", which is a different entry.
        return if(spfName == defaultSpfName) key else "$spfName-$key"
    }

    private fun getValue(key: String, def: Any?, spfName: String, autoFix: Boolean): StateValue<String, Any?>{
        val spfKey = getKey(key, spfName)
        val stateValue = StatePool.getValue(spfKey, false)
        // A new SpfValueHandler is bound only when noState(1) is true. Otherwise the entry keeps
        // its current handler.
        if(stateValue.noState(1)){
            stateValue.bindValueHandle(SpfValueHandler(key, spfName, null))
        }
        stateValue.loadValue()
        // Unlike the pool's own getValue, the default here is applied after loading on every call,
        // not only when the entry is new.
        if(def != null){
            stateValue.setValue(def, 100, false)
        }
        if(autoFix){
            stateValue.invalidateValue()
        }
        return stateValue
    }

    /**
     * 返回null表示spf不存在
     */
    @JvmStatic
    fun getSpf(spfName: String = defaultSpfName): SharedPreferences?{
        // The SharedPreferences instance is cached in a separate map keyed by the file name, so it
        // never shares an entry with values held in StatePool.
        val cached = spfCache[spfName]
        if(cached != null){
            return cached
        }
        // If StatePool.application is null, this returns null and caches nothing, so a later call
        // tries again.
        val spf = StatePool.application?.getSharedPreferences(spfName, Context.MODE_PRIVATE)
        return if(spf != null){
            spfCache[spfName] = spf
            spf
        }else{
            null
        }
    }

    @JvmStatic
    fun bindSpfValue(key: String, spfValue: SpfValueHandler, spfName: String = defaultSpfName) {
        val spfKey = getKey(key, spfName)
        // This uses the same key mapping as getValue, so the handler is bound to the entry that
        // later reads and writes for this key and file use.
        StatePool.bindValueHandler(spfKey, spfValue)
    }

    @JvmStatic
    fun getValue(key: String, def: Any? = null, spfName: String = defaultSpfName): StateValue<String, Any?>{
        return getValue(key, def, spfName, true)
    }

    @JvmStatic
    operator fun set(key: String, value: Any){
        // autoFix is false, so the entry is loaded but not invalidated before the new value is
        // set.
        getValue(key, null, defaultSpfName, false).setValue(value)
    }

    @JvmStatic
    operator fun get(key: String): Any?{
        return getValue(key, null, defaultSpfName).value
    }

    @JvmStatic
    operator fun set(key: String, value: Any, spfName: String){
        getValue(key, null, spfName, false).setValue(value)
    }

    @JvmStatic
    operator fun get(key: String, spfName: String = defaultSpfName): Any?{
        return getValue(key, null, spfName).value
    }

    @JvmStatic
    operator fun get(key: String, default: Any, spfName: String = defaultSpfName): Any{
        // The default both seeds the entry and serves as the fallback when its value is null.
        return getValue(key, default, spfName).value ?: default
    }

    @JvmStatic
    fun getString(key: String, spfName: String = defaultSpfName): String?{
        return getValue(key, null, spfName).asString()
    }

    @JvmStatic
    fun getString(key: String, default: String, spfName: String = defaultSpfName): String{
        return getValue(key, default, spfName).asString() ?: default
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean = false, spfName: String = defaultSpfName): Boolean{
        // Because def is never null here, it is seeded on every call. If asBoolean gives null, def
        // is returned.
        return getValue(key, def, spfName).asBoolean() ?: def
    }

    @JvmStatic
    fun getInt(key: String, def: Int = 0, spfName: String = defaultSpfName): Int{
        return getValue(key, def, spfName).asInt() ?: def
    }

    @JvmStatic
    fun getFloat(key: String, def: Float = 0f, spfName: String = defaultSpfName): Float{
        return getValue(key, def, spfName).asFloat() ?: def
    }

    @JvmStatic
    fun getLong(key: String, def: Long = 0, spfName: String = defaultSpfName): Long{
        return getValue(key, def, spfName).asLong() ?: def
    }
}
