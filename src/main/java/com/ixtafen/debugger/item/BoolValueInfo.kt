/*
 * Shows a labelled switch for a Boolean value and keeps the switch and the stored value in step. A
 * tap on the row or on the switch goes through onCheckedChanged, which asks setValue to store the
 * new state and puts the switch back when the value does not change. When edit items are given, a
 * long press opens a dialog that lists their titles.
 */
package com.ixtafen.debugger.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.ixtafen.debugger.R

class BoolValueInfo(
    content: String, initial: Boolean, tip: String? = null,
    editItems: (() -> Array<EditItemInfo>)? = null, onChange: ((Context?, Boolean, oldValue: Boolean) -> Boolean?)? = null
): ValueInfo<Boolean>(content, initial, { it.toBoolean() }, tip, null, onChange),
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    init {
        // A long press lists the edit items; picking one runs its action.
        editItems?.let { items ->
            onLongClick = { view ->
                val array = items()
                AlertDialog.Builder(view.context)
                    .setItems(array.map { it.title }.toTypedArray()) { _, i -> array[i].action(view, this) }
                    .show()
            }
        }
    }

    override val viewType: Int
        get() = RecyclerItem.VIEW_BOOL_VALUE_ITEM

    override fun onCreateRecycledView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_bool, parent, false)
    }

    override fun onBindView(view: View) {
        // Indents by one right padding per level, plus one: with paddingRight 16 and deep 2 the
        // left padding is 48.
        view.setPadding(view.paddingRight * (deep + 1), 0, view.paddingRight, 0)
        view.findViewById<TextView>(R.id.content).text = "$content:"
        view.setOnClickListener(this)
        view.findViewById<SwitchCompat>(R.id.value).let {
            // Detaching the listener first stops the programmatic isChecked on a recycled switch
            // from calling onCheckedChanged.
            it.setOnCheckedChangeListener(null)
            it.isChecked = value
            it.setOnCheckedChangeListener(this)
        }
    }

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        if (checked == value) {
            return
        }
        val context = button?.context ?: return
        setValue(context, checked)
        // The stored value may not take the new state; the switch is then set back, and that
        // second call stops at the first check.
        if (value != checked) {
            button?.isChecked = value
        }
    }

    override fun onClick(view: View?) {
        if (view == null || view.tag != this) {
            return
        }
        view.findViewById<SwitchCompat>(R.id.value).isChecked = !value
    }
}
