/*
 * Keeps an ordered registry of debugger groups keyed by string, held as two parallel lists whose
 * indices must stay aligned, next to a debug flag read from a system property or from stored
 * preferences. Writes through add and set are dropped while the flag is off. The values view stays
 * empty until activated is set, so groups can be collected before anything shows them.
 */
package com.ixtafen.debugger

import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.others.DebuggerValueHandler
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.TStatePool
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.pool.handler.ValueHandler

object DebuggerDataManager {
    private var loaded = false
    internal var activated = false

    /**
     * Every state value this pool creates is handled by a DebuggerValueHandler.
     */
    var POOL: TStatePool<String, Any?> = object : TStatePool<String, Any?>() {
        override fun onCreateStateValue(key: String): ValueHandler<String, Any?> {
            return DebuggerValueHandler()
        }
    }

    var enable: Boolean = StatePool.getSystemProp("debug.ixtafen.debugger").asBoolean() == true
        get() {
            // Fall back to the persisted flag once the preferences can be read
            if (!field && !loaded) {
                field = SpfHelper.getSpf("debugger_info")?.run {
                    loaded = true
                    getBoolean("debugger_enable", false)
                } ?: false
            }
            return field
        }
        internal set(value) {
            // Stores the flag before updating the field, so the stored flag and the returned value
            // agree.
            SpfHelper.set("debugger_enable", value, "debugger_info")
            field = value
        }


    /**
     * Index 0 is reserved for "appInfo", paired with the group at index 0 of _values.
     */
    private val _keys: ArrayList<String> = ArrayList<String>(16).apply {
        add(0, "appInfo")
    }

    private val _values: ArrayList<Group> = ArrayList<Group>(16).apply {
        add(0, Group("应用信息"))
    }

    @JvmStatic
    fun add( i: Int, key: String, value: Group) {
        if (!enable) {
            return
        }

        // Both lists get the same index so each key stays paired with its group; i must lie in
        // 0..size or ArrayList throws IndexOutOfBoundsException.
        _keys.add(i, key)
        _values.add(i, value)
    }

    @JvmStatic
    operator fun get(key: String): Group? {
        // Linear search; if add inserted a key twice, the first occurrence wins.
        val index = _keys.indexOf(key)
        return if (index != -1) {
            _values[index]
        } else {
            null
        }
    }

    @JvmStatic
    operator fun set(key: String, value: Group) {
        if (!enable) {
            return
        }
        // A known key is replaced in place and keeps its position; an unknown key is appended at
        // the end.
        val index = _keys.indexOf(key)
        if (index != -1) {
            _values[index] = value
            return
        }
        _keys.add(key)
        _values.add(value)
    }

    internal fun clearPool() {
        // Clears every entry in "debugger_info", including the stored flag, but the in-memory
        // enable field keeps its current value.
        SpfHelper.getSpf("debugger_info")?.edit()?.apply {
            clear()
            apply()
        }
    }

    @JvmStatic
    fun containsKey(key: String) = _keys.contains(key)
    @JvmStatic
    fun containsValue(group: Group) = _values.contains(group)
    @JvmStatic
    fun isEmpty(): Boolean = _keys.isEmpty()

    val keys get() = _keys
    val size get() = _keys.size
    internal val values: Collection<Group> get() = if (activated) _values else emptySet()
}
