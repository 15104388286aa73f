/*
 * Declares bit-flag state operations over a numeric type: test whether all or any flag bits are
 * set, set or clear bits, reset to zero, and read the raw value.
 */
package com.ixtafen.sp_state_notifier.state

interface State<T> where T : Number {
    fun hasState(flag: T, doAction: () -> Unit): Boolean

    fun hasState(flag: T): Boolean

    fun noState(flag: T, addAction: () -> Boolean): Boolean

    fun noState(flag: T): Boolean

    fun addState(flag: T)

    fun clearState(flag: T)

    fun restState()

    fun containAnyState(flag: T): Boolean

    fun notContainAnyState(flag: T): Boolean

    fun value(): T
}
