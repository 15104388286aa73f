/*
 * Inflates the divider row of the debug list and indents it by the item's deep value; toJson
 * leaves the parent JSON as it is, so the divider adds nothing to an export.
 */
package com.ixtafen.debugger.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtafen.debugger.R
import org.json.JSONObject

/**
 * The line under an expanded group, indented to the group's depth.
 */
class DividerLine : RecyclerItem() {
    override val viewType: Int get() = VIEW_DIVIDER_LINE

    override fun onCreateRecycledView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.debugger_divider_line, parent, false)

    override fun onBindView(view: View) {
        // The right padding is the indent unit: with a right padding of 16 and deep 1, the left
        // padding becomes 32. The right padding is kept, so binding the same view again gives the
        // same result.
        view.setPadding(view.paddingRight * (deep + 1), 0, view.paddingRight, 0)
    }

    override fun toJson(parent: JSONObject) {}
}
