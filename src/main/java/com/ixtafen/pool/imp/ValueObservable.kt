/*
 * Delivers a changed value to each registered observer.
 */
package com.ixtafen.pool.imp

import android.database.Observable
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver

/**
 * The observers of one StateValue.
 */
class ValueObservable<K, V> : Observable<ValueObserver<K, V>>() {
    fun notifyUpdated(target: StateValue<K, V>, value: V, oldValue: V? = null) {
        // The loop runs over a copy, so a callback may register or unregister observers without
        // breaking it.
        val observers = synchronized(mObservers) { ArrayList(mObservers) }
        observers.forEach { it.onValueChanged(target, value, oldValue) }
    }
}
