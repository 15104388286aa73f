/*
 * Keeps a mutable Long bitmask, starting at 0, and applies the State operations to it in place, so
 * one instance can track up to 64 independent flags.
 */
package com.ixtafen.sp_state_notifier.state

class StaticState : State<Long> {

    private var state: Long = 0

    override fun value(): Long = state

    override fun hasState(flag: Long, doAction: () -> Unit): Boolean {
        val hasState = state and flag == flag
        if (hasState) {
            doAction()
        }
        return hasState
    }

    override fun hasState(flag: Long): Boolean {
        return state and flag == flag
    }

    override fun noState(flag: Long, addAction: () -> Boolean): Boolean {
        // The action is consulted only when no bit of flag is set; a true result then ORs all of
        // flag in, acting as a test-and-set, while false leaves the state unchanged.
        val noState = state and flag == 0L
        if (noState && addAction()) {
            addState(flag)
        }
        return noState
    }

    override fun noState(flag: Long): Boolean {
        return state and flag != flag
    }

    override fun addState(flag: Long) {
        this.state = state or flag
    }


    override fun clearState(flag: Long) {
        // Clears only the flag bits: state 0b1110 with flag 0b0110 leaves 0b1000.
        this.state = state and flag.inv()
    }

    override fun restState() {
        state = 0
    }

    override fun containAnyState(flag: Long): Boolean {
        return flag and state != 0L
    }

    override fun notContainAnyState(flag: Long): Boolean {
        return flag and state == 0L
    }

}
