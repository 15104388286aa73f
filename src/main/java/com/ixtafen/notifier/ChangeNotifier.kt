/*
 * Keeps a thread-safe set of listeners of type CALL and runs a given call on each one through
 * NotifierHandler, by default on the main thread.
 */
package com.ixtafen.notifier

import java.util.concurrent.CopyOnWriteArraySet

open class ChangeNotifier<CALL> : Listenable<CALL> {
    val listeners = CopyOnWriteArraySet<CALL>()
    fun notifyListeners(mainThread: Boolean = true, call: CALL.() -> Unit) {
        // With no listeners, nothing is posted at all.
        if(listeners.isEmpty()) return
        NotifierHandler.post(mainThread) {
            listeners.forEach { call(it) }
        }
    }

    override fun addListener(listener: CALL) {
        listeners.add(listener)
    }

    fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    override fun removeListener(listener: CALL) {
        listeners.remove(listener)
    }
}
