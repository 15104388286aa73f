/*
 * Callbacks NotifyList fires per kind of change; each has an empty default body, so implementers
 * override only what they need.
 */
package com.ixtafen.notifier

interface OnListChangeListener<T> {
    fun onEmpty() {}
    fun onNotEmpty() {}
    fun onItemChanged(index: Int, element: T) {}
    fun onItemInserted(index: Int, element: T) {}
    fun onItemMoved(fromIndex: Int, toIndex: Int) {}
    fun onItemRangeInserted(startIndex: Int, count: Int) {}
    fun onItemRangeRemoved(startIndex: Int, count: Int) {}
    fun onItemRemoved(index: Int) {}
    fun onUpdateAll() {}
}
