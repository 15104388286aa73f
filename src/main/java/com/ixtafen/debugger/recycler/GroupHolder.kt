/*
 * Binds a Group header row, indenting it by depth and rotating its arrow to match expand. A click
 * toggles expand and tells the group's adapter that a range was inserted or removed.
 */
package com.ixtafen.debugger.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.debugger.R
import com.ixtafen.debugger.item.Group

class GroupHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    private var bindData: Group? = null

    init {
        view.setOnClickListener(this)
    }

    fun onBindData(data: Group) {
        bindData = data
        itemView.setPadding(itemView.paddingRight * (data.deep + 1), 0, itemView.paddingRight, 0)
        itemView.findViewById<TextView>(R.id.content).text = data.title
        itemView.findViewById<ImageView>(R.id.arrow).rotation = if (data.expand) 0f else 270f
    }

    override fun onClick(view: View?) {
        // Ignores clicks before the first bind or when the group forbids folding.
        val data = bindData ?: return
        if (data.disallowFolding) return
        val adapter = data.adapter
        if (adapter is SimpleGroupAdapter) {
            adapter.computeActualCount()
        }
        // The range size is read before expand flips, after a SimpleGroupAdapter has recomputed
        // its count.
        val count = adapter.itemCount + 1
        data.expand = !data.expand
        if (data.expand) {
            adapter.notifyItemRangeInserted(0, count)
        } else {
            adapter.notifyItemRangeRemoved(0, count)
        }
    }
}
