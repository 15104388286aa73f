/*
 * Shows a wrapped RecyclerView adapter's items with ad cells mixed in, mapping each outer position
 * to an ad or to an inner position. isAd, innerPosition and getItemCount share one layout: from
 * startOffset on, each block of INTERVAL + 1 positions opens with an ad, and earlier positions
 * pass straight through. The inner adapter creates and binds its own cells.
 */
package com.ixtafen.nativead

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ixtafen.ads.getSdkXString
import com.ixtafen.ads.isValid
import com.ixtafen.sdkx.R

/**
 * Wraps a grid adapter and inserts an ad cell before every INTERVAL items from startOffset on. An
 * ad cell is the given layout with a MAX native ad (unit sdkX_nativeId, sdkx_native_ad template)
 * laid over it once loaded.
 */
class NativeAdWrapAdapter private constructor(
    private val activity: Activity,
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    @LayoutRes private val layout: Int,
    private val startOffset: Int,
    private val adLayoutParams: RecyclerView.LayoutParams?,
    private val adClickListener: View.OnClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private inner class AdHolder(cell: ViewGroup) : RecyclerView.ViewHolder(cell) {
        /**
         * One ad view per holder, built from the sdkx_native_ad layout with only the title view
         * bound.
         */
        private val adView = MaxNativeAdView(
            MaxNativeAdViewBinder.Builder(R.layout.sdkx_native_ad).setTitleTextViewId(R.id.sdkx_native_title).build(), activity)

        init {
            // The load only starts when the unit id passes isValid; otherwise the cell stays the
            // plain layout. The loaded view is added only while it has no parent, so a repeated
            // callback does not attach it twice.
            getSdkXString("sdkX_nativeId").takeIf { it.isValid() }?.let { adUnitId ->
                MaxNativeAdLoader(adUnitId, activity).apply {
                    setNativeAdListener(object : MaxNativeAdListener() {
                        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                            if (adView.parent == null) cell.addView(adView)
                        }
                    })
                }.loadAd(adView)
            }
        }
    }

    init {
        // Ads shift every later position, so inner ranges can't be forwarded as they are; each
        // change becomes a full refresh.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    /**
     * E.g. with startOffset 0, positions 0, 10 and 20 are ads.
     */
    private fun isAd(position: Int) = position >= startOffset && (position - startOffset) % (INTERVAL + 1) == 0

    /** The inner adapter's position of a non-ad position. */
    private fun innerPosition(position: Int): Int {
        if (position < startOffset) return position
        val offset = position - startOffset
        // A non-ad position has offset / (INTERVAL + 1) + 1 ads at or before it; e.g. startOffset
        // 0, position 11 gives 11 / 10 + 1 = 2 ads, so inner position 9.
        return startOffset + offset - offset / (INTERVAL + 1) - 1
    }

    override fun getItemCount(): Int {
        val count = adapter.itemCount
        // One ad per started group of INTERVAL items past startOffset: with startOffset 0, 9 items
        // give 1 ad (10 cells), and 10 items give 2 (12 cells, the second ad at position 10).
        val ads = if (count > startOffset) (count - startOffset + INTERVAL - 1) / INTERVAL else 0
        return count + ads
    }

    override fun getItemViewType(position: Int): Int =
        if (isAd(position)) AD_VIEW_TYPE else adapter.getItemViewType(innerPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inner adapter's own view types must differ from AD_VIEW_TYPE, or its cells would be
        // built here as ads.
        if (viewType != AD_VIEW_TYPE) return adapter.onCreateViewHolder(parent, viewType)
        val view = LayoutInflater.from(activity).inflate(layout, parent, false) as ViewGroup
        // Copied so each ad cell gets its own LayoutParams rather than sharing the builder's
        // object.
        adLayoutParams?.let { view.layoutParams = RecyclerView.LayoutParams(it) }
        view.setOnClickListener(adClickListener)
        return AdHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad holders are not rebound; their ad was requested once, when the holder was created.
        if (holder !is AdHolder) adapter.onBindViewHolder(holder, innerPosition(position))
    }

    class Builder(private val activity: Activity, adapter: RecyclerView.Adapter<*>, @LayoutRes private val layout: Int) {
        @Suppress("UNCHECKED_CAST")
        private val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        private var startOffset = 0
        private var adLayoutParams: RecyclerView.LayoutParams? = null
        private var adClickListener: View.OnClickListener? = null

        fun startOffset(startOffset: Int) = apply { this.startOffset = startOffset }

        fun adLayoutParams(layoutParams: RecyclerView.LayoutParams) = apply { adLayoutParams = layoutParams }

        fun adClickListener(listener: View.OnClickListener) = apply { adClickListener = listener }

        fun create(): RecyclerView.Adapter<*> =
            NativeAdWrapAdapter(activity, adapter, layout, startOffset, adLayoutParams, adClickListener)
    }

    companion object {
        private const val INTERVAL = 9
        private const val AD_VIEW_TYPE = -0x4144
    }
}
