/*
 * Shows one tile per image in I_R_ID and lets the user pick background music by tapping a tile.
 * Each Holder shows a lock icon when bgm reports the index locked and App is not VIP; otherwise it
 * shows the selected marker only at lastSelected. Tapping an open tile plays that index through
 * bgm, marks the tile and calls select, which repaints the previous choice. Tapping a locked tile
 * opens UnlockBgmDialog instead. ItemDecoration adds the list's horizontal spacing.
 */
package com.cyroren.colour.adapter

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.cyroren.colour.R
import com.cyroren.colour.core.App
import com.cyroren.colour.databinding.ItemBgMusicBinding
import com.cyroren.colour.dialogs.UnlockBgmDialog
import com.cyroren.colour.utils.BackgroundMusic
import me.solvino.common.function.DensityUtils

class BackgroundMusicAdapter(private val activity: Activity, private val bgm: BackgroundMusic, private val dismiss: () -> Unit) :
    RecyclerView.Adapter<BackgroundMusicAdapter.Holder>() {

    companion object {

        /**
         * The item count and the tile images both come from this array, so a tile's position is
         * the same index that is passed to bgm.
         */
        @DrawableRes
        internal val I_R_ID = arrayOf(
            R.drawable.img_music_0,
            R.drawable.img_music_1,
            R.drawable.img_music_2,
            R.drawable.img_music_3,
            R.drawable.img_music_4,
            R.drawable.img_music_5,
            R.drawable.img_music_6,
        )
    }

    private val inflater = LayoutInflater.from(activity)

    private fun createItem(group: ViewGroup): Holder {
        val binding = ItemBgMusicBinding.inflate(inflater, group, false)
        return Holder(binding)
    }

    /**
     * Starts from bgm's current choice, so the marker appears on the first bind.
     */
    private var lastSelected = bgm.selectIndex()
    /**
     * Repaints only the previously selected row, while the caller sets the new row's marker
     * directly, as onClick does. Selecting the same index again does nothing.
     */
    fun select(lastSelected: Int) {
        val lp = this.lastSelected
        if (lp != lastSelected) {
            this.lastSelected = lastSelected
            notifyItemChanged(lp)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return createItem(parent)
    }

    override fun getItemCount(): Int {
        return I_R_ID.size
    }


    inner class Holder(binding: ItemBgMusicBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        var index = 0
        private val imageView: ImageView = binding.itemBgImageView
        internal val stateView: ImageView = binding.itemBgStateView

        init {
            imageView.setOnClickListener(this)
        }

        fun bind(index: Int) {
            this.index = index
            imageView.setImageResource(I_R_ID[index])
            // A VIP user sees every tile as unlocked. A locked tile shows the lock whether or not
            // it is the selected one.
            if (bgm.isUnlockMusic(index) || App.getInst().isVip()) {
                if (index == lastSelected) {
                    stateView.setImageResource(R.drawable.ic_bgm_selected)
                } else {
                    stateView.setImageDrawable(null)
                }
            } else {
                stateView.setImageResource(R.drawable.ic_bgm_lock)
            }
        }

        override fun onClick(v: View) {
            // For a locked tile, playing is left to the first lambda given to UnlockBgmDialog,
            // which repeats the open-tile path. dismiss is passed on unchanged.
            if (!bgm.isUnlockMusic(index) && !App.getInst().isVip()) {
                UnlockBgmDialog(
                    activity, index, bgm,
                    {
                        bgm.play(v.context, index)
                        stateView.setImageResource(R.drawable.ic_bgm_selected)
                        select(index)
                    }, dismiss
                ).show()
            } else {
                bgm.play(v.context, index)
                stateView.setImageResource(R.drawable.ic_bgm_selected)
                select(index)
            }
        }
    }


    class ItemDecoration : RecyclerView.ItemDecoration() {

        private val padding = DensityUtils.dip2px(8f)

        /**
         * Each tile gets 8dp, converted to px, on both sides, doubled on the outer edges: position
         * 0 gets 16dp on the left, and the last position (6 with seven images) gets 16dp on the
         * right.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.left = padding
            outRect.right = padding
            when (position) {
                0 -> {
                    outRect.left = padding * 2
                }
                I_R_ID.size - 1 -> {
                    outRect.right = padding * 2
                }
            }
        }
    }

}
