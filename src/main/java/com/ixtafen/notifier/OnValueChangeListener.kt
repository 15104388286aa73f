/*
 * Callback receiving a new value, its sender and optional extra arguments.
 */
package com.ixtafen.notifier

interface OnValueChangeListener<T> {
    fun onValueChange(value: T, notifier: Any, vararg others: Any)
}
