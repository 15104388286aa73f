/*
 * Shows the colours of the shared CoreConstant.COLOR_CARD array as ColorBlock views and keeps a
 * single block checked. initRecycler must run after the adapter is attached, since it scrolls the
 * stored recyclerView. A tap reports the colour through itemClick and unchecks the old block with
 * a payload bind.
 */
package com.cyroren.colour.adapter

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.cyroren.colour.core.CoreConstant
import com.cyroren.colour.view.ColorBlock

class ColorCardAdapter : RecyclerView.Adapter<ColorCardAdapter.ColorBlockHolder>() {

    /**
     * Overwrites slot 0 with custom. selectedIndex becomes the first slot equal to selected, or 0
     * if none matches; for example, if selected equals COLOR_CARD[4], index 4 is selected.
     */
    fun initRecycler(@ColorInt custom: Int, @ColorInt selected: Int) {
        CoreConstant.COLOR_CARD[0] = custom
        selectedIndex = 0
        for (i in CoreConstant.COLOR_CARD.indices) {
            if (CoreConstant.COLOR_CARD[i] == selected) {
                selectedIndex = i
                break
            }
        }
        recyclerView.smoothScrollToPosition(selectedIndex)
        notifyDataSetChanged()
    }

    var itemClick: (Int) -> Unit = {}

    private lateinit var recyclerView: RecyclerView
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorBlockHolder {
        val colorBlock = ColorBlock(parent.context)
        colorBlock.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        return ColorBlockHolder(colorBlock)
    }


    private var selectedIndex = 0

    /**
     * Any payload only unchecks the block and leaves its colour as it was. An empty payload list
     * falls back to the full bind below.
     */
    override fun onBindViewHolder(holder: ColorBlockHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.block.isChecked = false
        }
    }

    override fun onBindViewHolder(holder: ColorBlockHolder, i: Int) {
        holder.block.setColor(CoreConstant.COLOR_CARD[i])
        holder.block.isChecked = selectedIndex == i
        holder.block.setOnClickListener {
            holder.block.isChecked = true
            itemClick(CoreConstant.COLOR_CARD[i])
            // For example, with 3 checked, tapping 5 sends a payload update to 3 so it gets
            // unchecked, and then selectedIndex becomes 5.
            if (selectedIndex > -1 && i != selectedIndex) {
                notifyItemChanged(selectedIndex, 10086)
            }
            selectedIndex = i
        }
    }

    override fun getItemCount(): Int {
        return CoreConstant.COLOR_CARD.size
    }

    inner class ColorBlockHolder(var block: ColorBlock) : RecyclerView.ViewHolder(block)
}
