/*
 * Contract for registering and unregistering listeners of type CALL.
 */
package com.ixtafen.notifier

interface Listenable<CALL> {
    fun addListener(listener: CALL)
    fun removeListener(listener: CALL)
}
