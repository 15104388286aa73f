/*
 * Offers stateless bitmask helpers on Long values; callers hold the state themselves and must
 * store each value returned by addState or clearState.
 */
package com.ixtafen.sp_state_notifier.state

import kotlin.jvm.JvmStatic

object StateUtil {

    @JvmStatic
    fun hasState(state: Long, flag: Long): Boolean {
        // Infix and binds tighter than ==, so this reads (state and flag) == flag: state 0b0110
        // with flag 0b0011 gives 0b0010, false here, while noState and containAnyState both return
        // true.
        return state and flag == flag
    }

    @JvmStatic
    fun noState(state: Long, flag: Long): Boolean {
        return state and flag != flag
    }

    @JvmStatic
    fun addState(state: Long, flag: Long): Long {
        return state or flag
    }

    @JvmStatic
    fun clearState(state: Long, flag: Long): Long {
        return state and flag.inv()
    }

    @JvmStatic
    fun containAnyState(state: Long, flag: Long): Boolean {
        return state and flag != 0L
    }

    @JvmStatic
    fun notContainAnyState(state: Long, flag: Long): Boolean {
        return state and flag == 0L
    }
}
