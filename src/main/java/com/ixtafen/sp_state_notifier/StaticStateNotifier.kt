/*
 * Holds a Long bit set in memory only, starting at 0, and notifies listeners after each operation
 * that actually changes it. Queries read the field directly. Mutators skip both the write and the
 * notification when the bits are already as requested, so listeners see only real changes.
 */
package com.ixtafen.sp_state_notifier

import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.sp_state_notifier.state.State

class StaticStateNotifier : ChangeNotifier<OnValueChangeListener<Long>>(), State<Long> {
    private var state: Long = 0L

    override fun value(): Long {
        return state
    }

    override fun addState(mask: Long) {
        // Skips when every mask bit is already set. With state 0b011 and mask 0b110 the AND gives
        // 0b010, which differs from the mask, so state becomes 0b111 and listeners get 7.
        if (state and mask == mask) return
        state = state or mask
        notifyListeners {
            onValueChange(state, this@StaticStateNotifier)
        }
    }

    override fun clearState(mask: Long) {
        // Returns when no mask bit is set, so clearing bits that are already clear sends nothing.
        if (state and mask == 0L) return
        state = state and mask.inv()
        notifyListeners {
            onValueChange(state, this@StaticStateNotifier)
        }
    }

    override fun restState() {
        // An already empty state sends no event.
        if (state == 0L) return
        state = 0
        notifyListeners {
            onValueChange(state, this@StaticStateNotifier)
        }
    }

    override fun hasState(mask: Long): Boolean {
        return (state and mask) == mask
    }

    override fun hasState(mask: Long, doAction: () -> Unit): Boolean {
        return ((state and mask) == mask).also {
            if (it) doAction()
        }
    }

    override fun noState(mask: Long): Boolean {
        // True when any mask bit is missing, unlike the two-argument form, which needs every mask
        // bit clear.
        return ((state and mask) != mask)
    }

    // True when none of the mask bits are set; the bits are then added if addAction returns true.
    override fun noState(mask: Long, addAction: () -> Boolean): Boolean {
        return ((state and mask) == 0L).also {
            // Going through addState means listeners are told of the addition.
            if (it && addAction()) addState(mask)
        }
    }

    override fun containAnyState(mask: Long) = (mask and state) != 0L

    override fun notContainAnyState(mask: Long) = (mask and state) == 0L

}
