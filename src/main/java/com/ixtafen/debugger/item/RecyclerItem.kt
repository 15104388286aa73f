/*
 * Declares the view type that each recycled row reports; built-in types use negative numbers, and
 * defaultInnerViewType lists all of them except VIEW_DEFAULT.
 */
package com.ixtafen.debugger.item

import android.view.View

@Suppress("PropertyName")
abstract class RecyclerItem(onLongClick: ((View) -> Unit)? = null): Item(onLongClick) {

    companion object {

        const val VIEW_DEFAULT = 0
        const val VIEW_TYPE_GROUP = -1
        const val VIEW_DIVIDER_LINE = -2
        const val VIEW_SIMPLE_ITEM = -3
        const val VIEW_VALUE_ITEM = -4
        const val VIEW_BOOL_VALUE_ITEM = -5

        val defaultInnerViewType = intArrayOf(VIEW_TYPE_GROUP, VIEW_DIVIDER_LINE, VIEW_SIMPLE_ITEM, VIEW_VALUE_ITEM, VIEW_BOOL_VALUE_ITEM)
    }

    abstract val viewType: Int
}
