/*
 * Shows an editable debug value of type T beside its label and parses typed text through call.
 * When a debugKey is given, the value is read back from DebuggerDataManager.POOL at construction
 * and written to it on every accepted change. Every change passes through onValueChange, which may
 * replace the new value. Editing ends on the IME Done action, and the field is then refreshed with
 * the value that was kept.
 */
package com.ixtafen.debugger.item

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.R
import org.json.JSONObject

open class ValueInfo<T>(
    val content: String,
    value: T,
    val call: (value: String) -> T,
    val debugKey: String? = null,
    action: ((View) -> Unit)? = null,
    val onValueChange: (Context?.(T, T) -> T?)? = null
) : RecyclerItem(action), TextView.OnEditorActionListener {

    private var currentValue: T

    init {
        currentValue = value
        // Restore a stored debug value, converted to the type of the current value
        debugKey?.let {
            val debugData = DebuggerDataManager.POOL.getValue(it, true)
            // Nothing is restored when the stored value is null or already equals the current one.
            // Types other than the listed primitives and String are rebuilt from the stored string
            // with call.
            if (debugData.getValue() != null && debugData.getValue() != getValue()) {
                val v: Any? = when (getValue()) {
                    is Boolean -> debugData.asBoolean()
                    is Int -> debugData.asInt()
                    is Long -> debugData.asLong()
                    is Float -> debugData.asFloat()
                    is Double -> debugData.asDouble()
                    is String -> debugData.asString()
                    else -> debugData.asString()?.let {
                        call(it)
                    }
                }
                v?.let {
                    // Restoring goes through setValue, so onValueChange runs with a null context
                    // and the value is written back to the pool.
                    @Suppress("UNCHECKED_CAST")
                    setValue(it as T)
                }
            }
        }
    }

    override fun onBindView(view: View) {
        view.setPadding(view.paddingRight * (deep + 1), 0, view.paddingRight, 0)
        view.findViewById<TextView>(R.id.content).text = "$content:"
        view.findViewById<EditText>(R.id.value).apply {
            setText(getValue().toString())
            setOnEditorActionListener(this@ValueInfo)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && v != null) {
            v.text?.toString()?.let {
                v.clearFocus()
                // The field is rewritten after setValue because onValueChange may substitute a
                // value: a callback that turns 150 into 100 leaves 100 shown.
                setValue(v.context, call(it))
                v.text = getValue().toString()
                return true
            }
        }
        return false
    }

    /**
     * An equal value returns early, without calling onValueChange or touching the pool. A null
     * result from the callback keeps the proposed value.
     */
    fun setValue(value: T) {
        var newValue: T = value
        if (value == currentValue) {
            return
        }
        onValueChange?.let {
            newValue = it(null, newValue, currentValue) ?: newValue
        }
        currentValue = newValue
        debugKey?.let {
            DebuggerDataManager.POOL.set(it, currentValue!!)
        }
    }

    /**
     * Works like the other setValue, but hands the callback the editing view's context.
     */
    fun setValue(context: Context, value: T) {
        var newValue: T = value
        if (value == currentValue) {
            return
        }
        onValueChange?.let {
            newValue = it(context, newValue, currentValue) ?: newValue
        }
        currentValue = newValue
        debugKey?.let {
            DebuggerDataManager.POOL.set(it, currentValue!!)
        }
    }

    fun getValue(): T = currentValue

    val value: T
        /**
         * Renamed on the JVM because its getter would otherwise clash with the getValue()
         * function.
         */
        @JvmName("value") get() = currentValue

    override val viewType: Int get() = -4

    override fun onCreateRecycledView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_value, parent, false)
        return view
    }

    override fun equals(other: Any?): Boolean {
        return if (other is String) {
            other == content
        } else {
            other is ValueInfo<*> && content == other.content
        }
    }

    override fun toJson(parent: JSONObject) {
        parent.put(content, getValue())
    }
}
