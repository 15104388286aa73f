/*
 * Keeps an Int bit set in an SpValue under key, and under spName when one is given, and answers
 * mask queries against it. Each mutator reads the current value, combines it with the mask and
 * writes the result back through the SpValue. Each call therefore works on whatever the previous
 * call stored.
 */
package com.ixtafen.sp_state_notifier

import android.content.Context
import com.ixtafen.shared_preferences.SpValue
import com.ixtafen.sp_state_notifier.state.State

class SpIntState(spName: String?, key: String, defaultValue: Int) :
    State<Int> {

    constructor(key: String, defaultValue: Int = 0) : this(null, key, defaultValue)

    @Deprecated(
        "无需context",
        ReplaceWith("SpIntState(key, default)", "com.ixtafen.sp_state_notifier.SpIntState")
    )
    /**
     * The context argument is not used; this delegates exactly like the key-only constructor.
     */
    constructor(context: Context, key: String, defaultValue: Int = 0) : this(null, key, defaultValue)

    private val state = SpValue(spName, key, defaultValue, null, null)

    override fun value() = state.value

    override fun addState(mask: Int) {
        state.value = state.value or mask
    }

    override fun clearState(mask: Int) {
        state.value = state.value and mask.inv()
    }

    override fun restState() {
        // Writes 0 rather than defaultValue, so a nonzero default is not restored.
        state.value = 0
    }

    override fun hasState(mask: Int): Boolean {
        // Every mask bit must be set, so a zero mask always passes. With value 0b0101 and mask
        // 0b0110 the AND gives 0b0100, so the result is false.
        return (state.value and mask) == mask
    }

    override fun hasState(mask: Int, doAction: () -> Unit): Boolean {
        return ((state.value and mask) == mask).also {
            if (it) doAction()
        }
    }

    override fun noState(mask: Int): Boolean {
        // True when not every mask bit is set, unlike the two-argument noState, which needs none
        // of them set. With value 0b0101 and mask 0b0110 this returns true, but the other overload
        // returns false.
        return (state.value and mask) != mask
    }

    // True when none of the mask bits are set; the bits are then added if addAction returns true.
    override fun noState(mask: Int, addAction: () -> Boolean): Boolean {
        return ((state.value and mask) == 0).also {
            if (it && addAction()) {
                addState(mask)
            }
        }
    }

    override fun containAnyState(mask: Int) = (mask and state.value) != 0

    override fun notContainAnyState(mask: Int) = (mask and state.value) == 0
}
