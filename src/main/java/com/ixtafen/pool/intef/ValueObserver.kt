package com.ixtafen.pool.intef

import com.ixtafen.pool.StateValue

/**
 * Told when a StateValue's value changes.
 */
interface ValueObserver<K, V> {
    fun onValueChanged(target: StateValue<K, V>, value: V, oldValue: V?)
}
