/*
 * A debugger list row that inflates a simple layout, indents it by depth and lets a supplied
 * lambda fill its content, while clicks go to an optional callback that receives the view's
 * context.
 */
package com.ixtafen.policy.debugger

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.ixtafen.debugger.item.RecyclerItem
import com.ixtafen.policy.R
import org.json.JSONObject

@Keep
class MessageInfo(
    private val bindView: (View.() -> Unit),
    customView: (View.() -> Unit)? = null,
    var onClick: ((Context) -> Unit)? = null
) : RecyclerItem(customView), View.OnClickListener {
    override fun toJson(parent: JSONObject) {
        //ignored
    }

    override fun onClick(v: View?) {
        // Ignores clicks unless the view's tag is this exact item, so a recycled view bound to
        // another item does not fire this callback.
        if (v == null || v.tag != this) return
        onClick?.invoke(v.context)
    }

    override val viewType: Int get() = 1

    override fun onCreateRecycledView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ew_policy_debugger_item_simple, parent, false)

        return view
    }

    override fun onBindView(view: View) {
        // Left padding is the right padding times (deep + 1), and vertical padding is zeroed; with
        // right padding 8 and deep 2 the left padding becomes 24.
        view.setPadding(view.paddingRight * (deep + 1), 0, view.paddingRight, 0)
        view.setOnClickListener(this)
        bindView.invoke(view)
    }
}
