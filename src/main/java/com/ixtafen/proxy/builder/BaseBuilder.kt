package com.ixtafen.proxy.builder

abstract class BaseBuilder<Listener>(listener: Listener?) {
    /**
     * A set ignores a listener already added (by equals/hashCode). Notification order is not
     * guaranteed.
     */
    private val listeners = HashSet<Listener>()

    init {
        listener?.let {
            listeners.add(it)
        }
    }

    abstract fun create(): Listener

    /**
     * Runs call once per registered listener, with that listener as its receiver, or does nothing
     * when none are registered.
     */
    fun notifyListeners(call: Listener.() -> Unit) {
        if (!hasListeners()) {
            return
        }
        listeners.forEach(call)
    }

    private fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
