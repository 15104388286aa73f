/*
 * Base for debugger rows: binding tags the view with its item, hooks up the long-press listener
 * when a callback exists, and then hands off to the subclass's onBindView.
 */
package com.ixtafen.debugger.item

import android.view.View
import android.view.ViewGroup
import org.json.JSONException
import org.json.JSONObject

abstract class Item(
    protected var onLongClick: ((View) -> Unit)?
): View.OnLongClickListener {

    private var _pos: Int = 0
    val pos: Int
        get() = _pos

    open fun setPos(i: Int) {
        _pos = i
    }

    protected abstract fun onBindView(view: View)
    /**
     * Setting the depth on a group walks its whole subtree: children get value + 1, and nested
     * groups repeat the step.
     */
    var deep: Int = 0
        set(value) {
            field = value
            // Groups pass the depth on to their divider and children
            if (this is Group) {
                dividerLine.deep = value
                forEach {
                    it.deep = value + 1
                }
            }
        }
    abstract fun onCreateRecycledView(parent: ViewGroup): View
    @Throws(JSONException::class)
    abstract fun toJson(parent: JSONObject)

    fun onBindRecycledView(view: View) {
        view.tag = this
        if (onLongClick != null) {
            view.setOnLongClickListener(this)
        }
        onBindView(view)
    }

    override fun onLongClick(view: View?): Boolean {
        val onLongClick = this.onLongClick
        // The tag check drops presses from a recycled view that is now bound to another item;
        // returning true consumes the press.
        if (view != null && view.tag == this && onLongClick != null) {
            onLongClick(view)
            return true
        }
        return false
    }
}
