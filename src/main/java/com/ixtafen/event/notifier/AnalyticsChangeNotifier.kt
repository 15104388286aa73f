package com.ixtafen.event.notifier

open class AnalyticsChangeNotifier<CALL> : AnalyticsListenable<CALL> {

    /**
     * A set, so adding a listener twice keeps one entry, and notification order is not defined.
     */
    val listeners = HashSet<CALL>()

    fun hasListeners() = listeners.isNotEmpty()

    fun notifyListeners(call: (CALL) -> Unit) {
        if (listeners.isEmpty()) {
            return
        }
        // Make a copy of the listener set in case the client modifies the listeners
        // while notifying
        val listeners = HashSet<CALL>().also {
            it.addAll(listeners)
        }
        // Listeners added during this loop are not called until the next notification.
        for (listener in listeners) {
            // Client could have removed a listener during the notification loop
            // so we check to see it if has removed before notifying.
            if (this.listeners.contains(listener)) {
                call.invoke(listener)
            }
        }
    }

    /**
     * 添加监听
     */
    override fun addListener(listener: CALL) {
        listeners.add(listener)
    }

    /**
     * 移除监听
     */
    override fun removeListener(listener: CALL) {
        listeners.remove(listener)
    }
}
