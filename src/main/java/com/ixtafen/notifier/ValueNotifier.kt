/*
 * Wraps a value and tells listeners, through ChangeNotifier's dispatch, whenever it is assigned
 * something not equal to the current value.
 */
package com.ixtafen.notifier

class ValueNotifier<T>(initValue: T) : ChangeNotifier<OnValueChangeListener<T>>() {
    var value: T = initValue
        set(value) {
            if (field != value) {
                field = value
                notifyListeners {
                    onValueChange(value, this@ValueNotifier)
                }
            }
        }
}
