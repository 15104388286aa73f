/*
 * Wraps an SpValue of type T and turns changes reported by its stateValue into listener callbacks.
 * The observer is registered once, while the property is initialised, and no shown code removes
 * it. Reads and writes of value go straight to the SpValue. Listeners therefore hear of writes
 * only through that observer.
 */
package com.ixtafen.sp_state_notifier

import android.content.Context
import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver
import com.ixtafen.shared_preferences.SpValue

class SpValueNotifier<T>(spName: String?, key: String, defaultValue: T, desc: String?, defaultFactory: (() -> T)?)
    : ChangeNotifier<OnValueChangeListener<T>>() {

    constructor(key: String, defaultValue: T, desc: String?, defaultFactory: (() -> T)?) : this(null, key, defaultValue, desc, defaultFactory)

    constructor(key: String, defaultValue: T, desc: String? = null) : this(null, key, defaultValue, desc, null)

    @Deprecated(
        "无需context",
        ReplaceWith("SpValueNotifier(key, default, desc)", "com.ixtafen.sp_state_notifier.SpValueNotifier")
    )
    /**
     * context is ignored; the call becomes the form with no spName and no default factory.
     */
    constructor(context: Context, key: String, defaultValue: T, desc: String?) : this(null, key, defaultValue, desc, null)

    @Deprecated(
        "无需context",
        ReplaceWith("SpValueNotifier(key, default)", "com.ixtafen.sp_state_notifier.SpValueNotifier")
    )
    constructor(context: Context, key: String, defaultValue: T) : this(null, key, defaultValue, null, null)

    /**
     * desc and defaultFactory are passed unchanged to SpValue.
     */
    private val spValue = SpValue(spName, key, defaultValue, desc, defaultFactory).also {
        it.stateValue.registerObserver(object : ValueObserver<String, Any?> {
            override fun onValueChanged(target: StateValue<String, Any?>, value: Any?, oldValue: Any?) {
                // Null new values are dropped, so listeners never receive null even when T is
                // nullable.
                value ?: return
                notifyListeners {
                    // The value arrives typed Any? and is cast unchecked to T. The source passed
                    // on is this notifier, not any wrapper that owns it.
                    onValueChange(value as T, this@SpValueNotifier)
                }
            }
        })
    }

    var value: T
        get() = spValue.value
        set(value) {
            spValue.value = value
        }
}
