/*
 * Offers the same Long bit-set operations as the plain persisted state, but backed by an
 * SpValueNotifier. Writes made through addState, clearState or restState go to the stored value,
 * and that notifier's observer informs the listeners. Listener registration is forwarded to the
 * inner notifier. Callbacks therefore name the inner notifier as the change source, not this
 * object.
 */
package com.ixtafen.sp_state_notifier

import com.ixtafen.notifier.Listenable
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.sp_state_notifier.state.State

class SpStateNotifier(spName: String?, key: String, defaultValue: Long) :
    State<Long>, Listenable<OnValueChangeListener<Long>> {

    constructor(key: String, defaultValue: Long = 0): this(null, key, defaultValue)

    private val state = SpValueNotifier(spName, key, defaultValue, null, null)

    override fun addListener(listener: OnValueChangeListener<Long>) {
        state.addListener(listener)
    }

    override fun removeListener(listener: OnValueChangeListener<Long>) {
        state.removeListener(listener)
    }

    override fun value() = state.value

    override fun addState(mask: Long) {
        // There is no early return when the bits are already set; the write is always made.
        state.value = state.value or mask
    }

    override fun clearState(mask: Long) {
        state.value = state.value and mask.inv()
    }

    override fun restState() {
        // Resets to 0 rather than defaultValue.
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
        // True when any mask bit is missing, not only when all of them are missing.
        return (state.value and mask) != mask
    }

    // True when none of the mask bits are set; the bits are then added if addAction returns true.
    override fun noState(mask: Long, addAction: () -> Boolean): Boolean {
        return ((state.value and mask) == 0L).also {
            if (it && addAction()) {
                // This goes through addState, so the addition reaches the stored value and can be
                // reported to listeners.
                addState(mask)
            }
        }
    }

    override fun containAnyState(mask: Long) = (mask and state.value) != 0L

    override fun notContainAnyState(mask: Long) = (mask and state.value) == 0L

}
