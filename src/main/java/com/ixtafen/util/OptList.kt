/*
 * ArrayList that adds opt, returning null instead of throwing for an out-of-range index.
 */
package com.ixtafen.util

open class OptList<T> : ArrayList<T> {

    constructor() : super()

    constructor(initialCapacity: Int) : super(initialCapacity)

    constructor(elements: MutableCollection<out T>) : super(elements)

    fun opt(index: Int): T? = if (index < 0 || index >= size) null else get(index)
}
