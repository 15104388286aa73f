package com.ixtafen.pool.handler

import com.ixtafen.pool.StateValue

/**
 * Holds a StateValue's value in memory. A write only wins at or above the value's current source
 * level; a changed value marks the StateValue dirty, and invalidateValue then tells its observers.
 * Subclasses load the value from a source (preferences, manifest, system properties).
 */
open class ValueHandler<K, V> {

    protected var target: StateValue<K, V>? = null
        private set
    private var current: V? = null
    private var notified: V? = null

    open fun setStateValue(stateValue: StateValue<K, V>) {
        target = stateValue
    }

    open fun getValue(): V? = current

    open fun setValue(value: V?, level: Int) {
        val sv = target
        if (sv != null && level < sv.sourceLevel) return
        load(value, level)
        onValueSet(value, level)
    }

    /** Called after a write has won; sources that persist store the value here. */
    protected open fun onValueSet(value: V?, level: Int) {}

    /** Takes a value read from the source at the given level, whatever the current level. */
    protected fun load(value: V?, level: Int) {
        target?.sourceLevel = level
        target?._tempSourceLevel = level
        update(value)
    }

    private fun update(value: V?) {
        if (value != current) {
            current = value
            target?.setDirty(true)
        }
    }

    open fun loadValue() {}

    /**
     * Tells the observers of a dirty value; false when there was nothing new to tell.
     */
    open fun invalidateValue(): Boolean {
        val sv = target ?: return false
        if (!sv.isDirty()) return false
        sv.setDirty(false)
        val value = getValue()
        val old = notified
        if (value == old) return false
        notified = value
        onValueInvalidated()
        if (value != null) sv.observerSet?.notifyUpdated(sv, value, old)
        return true
    }

    open fun onValueInvalidated() {}

    open fun copy(old: ValueHandler<K, V>) {
        current = old.current
        notified = old.notified
    }

    open fun asBoolean(): Boolean? = when (val v = getValue()) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v.trim().lowercase().toBooleanStrictOrNull()
        else -> null
    }

    open fun asInt(): Int? = asNumber()?.toInt()

    open fun asLong(): Long? = asNumber()?.toLong()

    open fun asFloat(): Float? = asNumber()?.toFloat()

    open fun asDouble(): Double? = asNumber()?.toDouble()

    open fun asString(): String? = getValue()?.toString()

    private fun asNumber(): Number? = when (val v = getValue()) {
        is Number -> v
        is Boolean -> if (v) 1 else 0
        is String -> v.trim().toLongOrNull() ?: v.trim().toDoubleOrNull()
        else -> null
    }
}
