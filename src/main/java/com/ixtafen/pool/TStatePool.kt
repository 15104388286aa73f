/*
 * Keeps a concurrent map from keys to StateValue entries and creates each entry lazily on its
 * first access. The handler for a new entry comes from the registered creators, or else from the
 * overridable onCreateStateValue. Reads and writes share the protected getValue. For reads, it
 * calls loadValue and then invalidateValue on the entry before returning it. Creators affect only
 * keys that are first accessed after they are registered, because an existing entry is returned
 * unchanged.
 */
package com.ixtafen.pool

import com.ixtafen.pool.handler.ValueHandler
import com.ixtafen.pool.imp.HandlerCreators
import java.util.concurrent.ConcurrentHashMap

/**
 * 状态池，用于数据管理
 * 1.数据池
 * 2.数据生效方案
 */
open class TStatePool<K: Any, V> {

    private val map = ConcurrentHashMap<K, StateValue<K, V>>()
    private var valueHandlerCreators: HandlerCreators<K, V>? = null

    operator fun get(key: K): V?{
        return getValue(key, true).value
    }

    operator fun get(key: K, defaultValue: V): V{
        // The result falls back to defaultValue whenever the entry's value is null, even if the
        // entry already existed.
        return getValueWithDefault(key, defaultValue).value ?: defaultValue
    }

    operator fun set(key: K, value: V, state: Int){
        getValue(key).setValue(value, state, true)
    }

    operator fun set(key: K, value: V){
        getValue(key).setValue(value)
    }

    fun getValue(key: K, fix: Boolean = false): StateValue<K, V>{
        return getValue(key, null, fix)
    }

    fun update(key: K, value: V){
        val stateValue = getValue(key, true)
        // The entry has already been loaded by getValue(key, true). An equal value is
        // re-invalidated with true instead of being set again, and a different value goes through
        // setValue.
        if(stateValue.value == value){
            stateValue.invalidateValue(true)
        }else{
            stateValue.setValue(value)
        }
    }

    fun bindValueHandler(key: K, valueHandle: ValueHandler<K, V>){
        getValue(key).bindValueHandle(valueHandle)
    }

    @Deprecated("废弃", ReplaceWith("registerValueHandlerCreator(creator)"))
    fun bindValueHandlerCreator(creator: (K) -> ValueHandler<K, V>){
        registerValueHandlerCreator(creator)
    }

    fun registerValueHandlerCreator(creator: (K) -> ValueHandler<K, V>){
        if(valueHandlerCreators == null){
            valueHandlerCreators = HandlerCreators()
        }
        valueHandlerCreators!!.registerObserver(creator)
    }

    fun unregisterValueHandlerCreator(creator: (K) -> ValueHandler<K, V>){
        valueHandlerCreators?.unregisterObserver(creator)
    }

    fun unregisterAllValueHandlerCreator(){
        valueHandlerCreators?.unregisterAll()
    }

    protected fun getValueWithDefault(key: K, defaultValue: V): StateValue<K, V>{
        return getValue(key, defaultValue, true)
    }

    protected fun getValue(key: K, defaultValue: V?, fix: Boolean): StateValue<K, V>{
        var stateValue = map[key]
        if (stateValue == null) {
            // Registered creators take priority. If they produce null, the pool falls back to
            // onCreateStateValue, so every new entry gets a handler.
            val valueHandle = valueHandlerCreators?.onCreateStateValue(key) ?: onCreateStateValue(key)
            stateValue = StateValue(key, valueHandle)
            // The default is seeded with state 100 only on a freshly built entry, before it is
            // published. An existing entry keeps its value, and a null default is skipped.
            if(defaultValue != null){
                stateValue.setValue(defaultValue, 100, false)
            }
            // If another thread inserted first, its entry wins and the one built here is
            // discarded, so all callers share one StateValue per key.
            stateValue = map.putIfAbsent(key, stateValue) ?: stateValue
        }
        if(fix){
            stateValue.loadValue()
            stateValue.invalidateValue()
        }
        return stateValue
    }

    protected open fun onCreateStateValue(key: K): ValueHandler<K, V>{
        return ValueHandler()
    }

    /**
     * After removal, the next access builds a new entry with a newly created handler.
     */
    fun remove(key: K): StateValue<K, V>?{
        return map.remove(key)
    }

}
