/*
 * Displays a labelled debug entry in a recycler list, indented by depth, showing either the bare
 * content or "content:" followed by its value. A click runs the onClick lambda if one is set;
 * otherwise it opens a dialog with the value and can copy the value first. toJson writes the
 * content and value pair into a parent object.
 */
package com.ixtafen.debugger.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerHelper
import com.ixtafen.debugger.R
import org.json.JSONObject

open class SimpleInfo(
    val content: String,
    var value: String? = null,
    val copyOnClick: Boolean = false,
    action: ((View) -> Unit)? = null,
    var onClick: ((Context) -> Unit)? = null
) : RecyclerItem(action), View.OnClickListener {


    override fun onBindView(view: View) {
        // Left padding is the right padding times depth plus one: a right padding of 16 at deep 2
        // gives a left padding of 48.
        view.setPadding(view.paddingRight * (deep + 1), 0, view.paddingRight, 0)
        view.setOnClickListener(this)
        if(value == null){
            view.findViewById<TextView>(R.id.content).text = content
            view.findViewById<TextView>(R.id.value).text = ""
        } else {
            view.findViewById<TextView>(R.id.content).text = "$content:"
            view.findViewById<TextView>(R.id.value).text = value
        }
    }

    override fun onClick(v: View?) {
        // Only acts when the view's tag is this item. The lambda takes priority over the dialog,
        // and a null value shows nothing.
        if (v == null || v.tag != this) return
        onClick?.run {
            this(v.context)
            return
        }
        val value = value ?: return
        val sb = StringBuilder().append(value)
        if (copyOnClick) {
            sb.append("\n").append("(值已复制)")
            DebuggerHelper.copy(v.context, value)
        }
        AlertDialog.Builder(v.context)
            .setTitle(content)
            .setMessage(sb.toString())
            .show()
    }

    override fun equals(other: Any?): Boolean {
        // Matching a plain String against content lets a list find an item by its label.
        return if(other is String) other == content
        else other is SimpleInfo && content == other.content
    }

    override val viewType: Int get() = -3

    override fun onCreateRecycledView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.debugger_item_simple, parent, false)
        return view
    }

    override fun toJson(parent: JSONObject) {
        // If value is null, org.json removes the key rather than storing a null.
        parent.put(content, value)
    }
}
