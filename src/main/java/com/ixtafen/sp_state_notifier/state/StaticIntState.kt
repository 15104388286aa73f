/*
 * Holds a mutable Int bitmask that starts at zero and applies the State operations to it in place.
 * Flags may be single bits or ORed combinations, and no call is synchronized.
 */
package com.ixtafen.sp_state_notifier.state

class StaticIntState : State<Int> {

    private var state: Int = 0

    override fun value(): Int = state

    override fun hasState(flag: Int, doAction: () -> Unit): Boolean {
        val hasState = state and flag == flag
        if (hasState) {
            doAction()
        }
        return hasState
    }

    override fun hasState(flag: Int): Boolean {
        return state and flag == flag
    }

    override fun noState(flag: Int, addAction: () -> Boolean): Boolean {
        // Unlike noState(flag), the action runs only when none of the flag bits are set, and a
        // true result adds every bit of flag; flag 0b0011 over state 0b0001 skips the action.
        val noState = state and flag == 0
        if (noState && addAction()) {
            addState(flag)
        }
        return noState
    }

    override fun noState(flag: Int): Boolean {
        // True when at least one flag bit is missing, so a partly set flag counts as absent.
        return state and flag != flag
    }

    override fun addState(flag: Int) {
        this.state = state or flag
    }


    override fun clearState(flag: Int) {
        this.state = state and flag.inv()
    }

    override fun restState() {
        state = 0
    }

    override fun containAnyState(flag: Int): Boolean {
        return flag and state != 0
    }

    override fun notContainAnyState(flag: Int): Boolean {
        return flag and state == 0
    }

}
