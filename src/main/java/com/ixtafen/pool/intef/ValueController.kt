package com.ixtafen.pool.intef

/**
 * Registered on a StateValue to mark who controls it.
 */
interface ValueController<K, V>
