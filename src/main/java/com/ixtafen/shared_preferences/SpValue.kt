/*
 * Wraps one typed preference entry as a StatePool state that is bound lazily and then cached. The
 * first access to stateValue picks the preference file and builds the state name. It attaches an
 * SpfValueHandler when noState(1) reports true, and caches the result. getValue and setValue then
 * both go through that cached state.
 */
package com.ixtafen.shared_preferences

import android.content.Context
import com.ixtafen.debugger.InnerSpValue
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.pool.handler.SpfValueHandler

open class SpValue<T>(
    internal val spName: String?,
    internal val key: String,
    internal val default: T,
    internal val desc: String?,
    private val initCallback: (() -> T)?
) {

    constructor(key: String, default: T, desc: String? = null, initCallback: (() -> T)? = null): this(null, key, default, desc, initCallback)
    @Deprecated("无需context", ReplaceWith("SpValue(key, default, null, initCallback)", "com.ixtafen.shared_preferences.SpValue"))
    constructor(context: Context, key: String, default: T, initCallback: (() -> T)? = null): this(null, key, default, null, initCallback)
    @Deprecated("无需context", ReplaceWith("SpValue(key, default, desc, initCallback)", "com.ixtafen.shared_preferences.SpValue"))
    constructor(context: Context, key: String, default: T, desc: String?, initCallback: (() -> T)? = null): this(null, key, default, desc, initCallback)

    /**
     * Registration with InnerSpValue happens only when desc is non-null, so entries without a
     * description are never added.
     */
    init {
        desc?.let {
            InnerSpValue.addValue(InnerSpValue(this))
        }
    }

    /**
     * Set on the first stateValue lookup, so the name and handler are resolved only once per
     * instance.
     */
    private var _stateValue: StateValue<String, Any?>? = null

    internal val stateValue: StateValue<String, Any?> get() {
        _stateValue?.let { return it }
        val spName = spName ?: SpfHelper.defaultSpfName
        // Values outside the default file are keyed as "<spName>-<key>"
        val stateName = if (spName == SpfHelper.defaultSpfName) {
            key
        } else {
            "$spName-$key"
        }
        val stateValue = StatePool.getValue(stateName, false)
        // The handler's initializer uses the result of initCallback, or default when the callback
        // is absent or returns null.
        if (stateValue.noState(1)) {
            stateValue.bindValueHandle(SpfValueHandler.newInstance(key, spName) { initCallback?.invoke() ?: default as Any })
        }
        _stateValue = stateValue
        return stateValue
    }

    var value: T
        @JvmName("value") get() = getValue()
        @JvmName("value") set(value) = setValue(value)

    fun getValue(): T {
        stateValue.loadValue(true)
        // The branch follows the runtime type of default. With default 3, a value that asInt
        // cannot supply as Int falls back to 3. A default of any other type, such as a List,
        // always returns default.
        return when (default) {
            is Int -> stateValue.asInt() as? T ?: default
            is Boolean -> stateValue.asBoolean() as? T ?: default
            is Float -> stateValue.asFloat() as? T ?: default
            is Long -> stateValue.asLong() as? T ?: default
            is String -> stateValue.asString() as? T ?: default
            else -> default
        }
    }

    fun setValue(value: T) {
        // Assigns the raw value to the state without the typed conversion that getValue applies.
        stateValue.value = value
    }

}
