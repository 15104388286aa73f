/*
 * Stores a Long bit set through an SpValue and exposes the State flag operations on it, with 64
 * flags available. Every operation reads the stored value. Mutators write the combined result
 * straight back, so no copy is kept in this object.
 */
package com.ixtafen.sp_state_notifier

import android.content.Context
import com.ixtafen.shared_preferences.SpValue
import com.ixtafen.sp_state_notifier.state.State

class SpState(spName: String?, key: String, defaultValue: Long) :
    State<Long> {

    constructor(key: String, defaultValue: Long = 0): this(null, key, defaultValue)

    @Deprecated(
        "无需context",
        ReplaceWith("SpState(key, default)", "com.ixtafen.sp_state_notifier.SpState")
    )
    /**
     * The context argument is ignored; the call ends in the same primary constructor as the
     * key-only form.
     */
    constructor(context: Context, key: String, defaultValue: Long = 0) : this(null, key, defaultValue)

    private val state = SpValue(spName, key, defaultValue, null, null)

    override fun value() = state.value

    override fun addState(mask: Long) {
        state.value = state.value or mask
    }

    override fun clearState(mask: Long) {
        state.value = state.value and mask.inv()
    }

    override fun restState() {
        // Resets to 0, not to defaultValue.
        state.value = 0
    }

    override fun hasState(mask: Long): Boolean {
        return (state.value and mask) == mask
    }

    override fun hasState(mask: Long, doAction: () -> Unit): Boolean {
        return ((state.value and mask) == mask).also {
            if (it) doAction()
        }
    }

    override fun noState(mask: Long): Boolean {
        return (state.value and mask) != mask
    }

    // True when none of the mask bits are set; the bits are then added if addAction returns true.
    override fun noState(mask: Long, addAction: () -> Boolean): Boolean {
        return ((state.value and mask) == 0L).also {
            // addAction runs only when none of the mask bits are set. The mask is written only if
            // addAction returns true.
            if (it && addAction()) addState(mask)
        }
    }

    /**
     * True if at least one mask bit is set. Value 0b0101 and mask 0b0110 share bit 0b0100, so the
     * result is true; a zero mask always gives false.
     */
    override fun containAnyState(mask: Long) = (mask and state.value) != 0L

    override fun notContainAnyState(mask: Long) = (mask and state.value) == 0L
}
