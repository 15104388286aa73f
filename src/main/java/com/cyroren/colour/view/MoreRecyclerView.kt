/*
 * A vertical grid list, three columns on pads and two otherwise, that stops an ongoing scroll when
 * a touch lands at its top.
 */
package com.cyroren.colour.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.solvino.common.function.DensityUtils

class MoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attr, defStyle) {

    val grid: Int = if (DensityUtils.isPad()) 3 else 2
    private val mgr: GridLayoutManager = GridLayoutManager(context, grid, VERTICAL, false)

    init {
        layoutManager = mgr
        isFocusableInTouchMode = false
    }

    /**
     * Estimates the offset from the top by assuming every item has the first visible one's height:
     * position 4, height 200 and top -50 give 850. Returns 1 when no view is found, so the stop
     * check does not fire.
     */
    private fun getScrollYDistance(): Int {
        val position: Int = mgr.findFirstVisibleItemPosition()
        val firstVisiableChildView: View = mgr.findViewByPosition(position) ?: return 1
        val itemHeight: Int = firstVisiableChildView.height
        return position * itemHeight - firstVisiableChildView.top
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (getScrollYDistance() < 1 && scrollState != SCROLL_STATE_IDLE && e.action == MotionEvent.ACTION_DOWN) {
            stopScroll()
        }
        return super.onInterceptTouchEvent(e)
    }
}
