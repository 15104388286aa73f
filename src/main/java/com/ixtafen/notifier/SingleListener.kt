/*
 * Holds at most one listener; clearListener drops it only if it matches.
 */
package com.ixtafen.notifier

open class SingleListener<CALL> {
    var listener: CALL? = null

    fun clearListener(call: CALL) {
        if(listener==call) {
            listener = null
        }
    }
}
