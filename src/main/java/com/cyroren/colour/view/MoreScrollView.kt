/*
 * A NestedScrollView whose single vertical LinearLayout holds banner views above a nested
 * scrolling list. Banner children are measured at most 1000 px tall, and their height becomes
 * maxScrollHeight. Nested scrolling children are made as tall as this view, so an upward drag
 * first scrolls the banner out and only then scrolls the list. A Boolean ValueNotifier can switch
 * hasBanner once; when it is false, the view jumps past the banner and stops taking nested scroll.
 */
package com.cyroren.colour.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingParent2
import androidx.core.widget.NestedScrollView
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.notifier.ValueNotifier

class MoreScrollView : NestedScrollView, NestedScrollingParent2, OnValueChangeListener<Boolean> {

    /**
     * The last vertical offset from onScrollChanged, used to work out how much of the banner is
     * still showing.
     */
    private var mScrollY: Int = 0
    private var maxScrollHeight: Int = 0
    /**
     * The height given in the latest onMeasure. It is set before super.onMeasure because
     * ChildLayout reads it while measuring.
     */
    private var tempMeasureHeight = 0
    val linearLayout: ChildLayout
    private var hasBanner = true

    constructor(context: Context) : super(context) {
        linearLayout = ChildLayout(context)
        hasBanner = true
        addView(linearLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        linearLayout.orientation = LinearLayoutCompat.VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        linearLayout = ChildLayout(context)
        hasBanner = true
        addView(linearLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        linearLayout.orientation = LinearLayoutCompat.VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        linearLayout = ChildLayout(context)
        hasBanner = true
        addView(linearLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        linearLayout.orientation = LinearLayoutCompat.VERTICAL
    }

    /**
     * Switching on shows the banner by scrolling to the top. Switching off hides it by scrolling
     * to maxScrollHeight, but only once that height is known.
     */
    private fun setHasBanner(hasBanner: Boolean) {
        if (hasBanner == this.hasBanner) {
            return
        }

        if (hasBanner) {
            scrollTo(0, 0)
        } else {
            if (maxScrollHeight > 0) {
                scrollTo(0, maxScrollHeight)
            }
        }

        this.hasBanner = hasBanner
    }

    /**
     * Re-applies the scroll for the current banner state whenever the measured banner height
     * changes.
     */
    private fun setMaxScrollHeight(maxScrollHeight: Int) {
        if (maxScrollHeight == this.maxScrollHeight) {
            return
        }
        this.maxScrollHeight = maxScrollHeight

        if (hasBanner) {
            scrollTo(0, 0)
        } else {
            scrollTo(0, maxScrollHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        tempMeasureHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        if (!hasBanner) {
            return
        }

        // Only upward drags are taken, capped by how much banner is still visible: maxScrollHeight
        // 300, mScrollY 250, dy 80 and nothing consumed yet give s 50, leaving 30 for the child.
        val remaining = maxScrollHeight - mScrollY

        if (dy > 0 && remaining > 0) {
            val s = (dy - consumed[1]).coerceAtMost(remaining)
            consumed[1] += s
            scrollBy(0, s)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // With no banner, the unconsumed scroll is not passed to super, so this view does not
        // move.
        if (!hasBanner) {
            return
        }

        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mScrollY = t
    }

    /**
     * Applies the value and then unregisters from the notifier passed as tag, so only the first
     * change is seen.
     */
    override fun onValueChange(value: Boolean, tag: Any, vararg extras: Any) {
        setHasBanner(value)
        if (tag is ValueNotifier<*>) {
            (tag as ValueNotifier<Boolean>).removeListener(this)
        }
    }

    fun addBannerView(view: View) {
        linearLayout.addView(view)
    }

    fun addScrollView(view: View) {
        linearLayout.addView(view, LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    @SuppressLint("ViewConstructor")
    inner class ChildLayout : LinearLayout {

        constructor(context: Context) : super(context)

        override fun measureChildWithMargins(view: View?, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
            if (view == null) {
                super.measureChildWithMargins(view, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
                return
            }
            val lp = view.layoutParams as MarginLayoutParams
            val childWidthMeasureSpec = getChildMeasureSpec(
                parentWidthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width
            )
            // Nested scrolling children fill this view's height less their margins, so the list
            // covers the whole viewport once the banner is scrolled away.
            if (view is NestedScrollingChild) {
                val childHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(tempMeasureHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY)
                view.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            } else {
                // Each non-scrolling child measured overwrites maxScrollHeight, so with several
                // such children the last one measured decides it.
                val childHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)
                view.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                setMaxScrollHeight(view.measuredHeight)
            }
        }
    }

}
