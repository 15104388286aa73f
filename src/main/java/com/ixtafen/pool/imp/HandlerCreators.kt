package com.ixtafen.pool.imp

import android.database.Observable
import com.ixtafen.pool.handler.ValueHandler

/**
 * Handler creators registered on a pool; the latest one makes the handler of a new value.
 */
class HandlerCreators<K, V> : Observable<(K) -> ValueHandler<K, V>>() {
    fun onCreateStateValue(key: K): ValueHandler<K, V>? =
        synchronized(mObservers) { mObservers.lastOrNull() }?.invoke(key)
}
