package com.ixtafen.pool.handler

/**
 * Read-only value: every read asks getter; writes are ignored.
 */
class SimpleGetHandler<K, V>(private val getter: () -> V?) : ValueHandler<K, V>() {
    override fun getValue(): V? = getter()

    override fun setValue(value: V?, level: Int) {}
}
