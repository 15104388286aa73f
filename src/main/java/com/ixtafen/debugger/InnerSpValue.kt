/*
 * A recycler row that shows one SpValue and lets the user edit it in place. addValue puts the row
 * into a shared group under "inner_value", creating that group on first use. Binding shows the
 * description, or the key, with the current value. Tapping the row copies the shown text, and the
 * keyboard's Done action parses the input according to the type of the default.
 */
package com.ixtafen.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.RecyclerItem
import com.ixtafen.shared_preferences.SpValue
import org.json.JSONObject

internal class InnerSpValue<T>(target: SpValue<T>) : RecyclerItem(), TextView.OnEditorActionListener, View.OnClickListener {
    private val target: SpValue<T> = target

    companion object {
        fun <T> addValue(data: InnerSpValue<T>) {
            // Registration is a no-op while the debugger is disabled.
            if (!DebuggerDataManager.enable) {
                return
            }
            // Get-or-create: the new group is stored so later calls add to the same group.
            val group = DebuggerDataManager["inner_value"]?: Group("内部参数状态").also {
                DebuggerDataManager["inner_value"] = it
            }
            // Skips the row if the group already contains it, so repeated registration does not
            // show it twice.
            if (!group.contains(data)) {
                group.add(data)
            }
        }
    }

    override fun onBindView(view: View) {
        view.setOnClickListener(this)
        val name = view.findViewById<TextView>(R.id.content)
        name.text = target.desc ?: target.key

        val value = view.findViewById<EditText>(R.id.value)
        val state = target.stateValue.sourceLevel
        // A sourceLevel of 0 is treated as uninitialised: the field is cleared and the hint shows
        // the default instead.
        if (state != 0) {
            value.setText(target.value?.toString())
        } else {
            value.setText(null)
            value.hint = "未初始化(默认:${target.default})"
        }
        value.setOnEditorActionListener(this)
    }

    override fun onClick(v: View?) {
        // Ignores clicks from views whose tag is not this item.
        if(v==null || v.tag != this) {
            return
        }

        // Copies whatever the edit field holds now, including text that was never confirmed, and
        // also shows it as a toast.
        val text = v.findViewById<EditText>(R.id.value).text.toString()
        Toast.makeText(v.context, text, Toast.LENGTH_LONG).show()
        val clip: ClipboardManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && v != null) {
            val newValue: String = v.text?.toString() ?: return false
            try {
                // The target type comes from the runtime type of the default. With default 5 and
                // input "12", 12 is stored. With input "abc", NumberFormatException is caught and
                // false is returned. For a Boolean default, toBoolean gives true only for "true"
                // in any case; other text stores false without error.
                val defValue = target.default
                if (defValue is Int) target.value = newValue.toInt() as T
                else if (defValue is Boolean) target.value = newValue.toBoolean() as T
                else if (defValue is Float) target.value = newValue.toFloat() as T
                else if (defValue is Long) target.value = newValue.toLong() as T
                else if (defValue !is String) {
                    // Any other default type, including null, is rejected and leaves the value
                    // unchanged.
                    return false
                } else target.value = newValue as T // default is String
            } catch (e: Exception) {
                return false
            }
            // Focus is dropped only after a successful store, and returning true consumes the Done
            // action.
            v.clearFocus()
            return true
        }
        return false
    }

    /**
     * The layout id doubles as the view type, matching the layout inflated in
     * onCreateRecycledView.
     */
    override val viewType: Int get() = com.ixtafen.glibrary.common.R.layout.debugger_item_sp_value

    override fun onCreateRecycledView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(com.ixtafen.glibrary.common.R.layout.debugger_item_sp_value, parent, false)
        return view
    }

    override fun toJson(parent: JSONObject) {
    }

}
