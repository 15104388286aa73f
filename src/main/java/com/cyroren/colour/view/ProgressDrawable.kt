/*
 * Draws a circular progress indicator with a grey full ring, a green arc sweeping clockwise from
 * the top by progress, and a centred percentage label that becomes a completion bitmap once
 * progress reaches 1. Stroke width and text size are fixed in init from the screen-width check.
 * Draw reads the current bounds and progress on every call, and progress has no custom setter, so
 * assigning it does not redraw anything by itself.
 */
package com.cyroren.colour.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.cyroren.colour.R

import me.solvino.common.function.DensityUtils

class ProgressDrawable(context: Context) :
    Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fontPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    private val bitmapSrcRect = Rect()
    /**
     * The source rect covers the whole bitmap and is set once in init, while this destination is
     * recomputed from bounds on each draw.
     */
    private val bitmapDstRect = RectF()
    private val drawable: BitmapDrawable

    init {
        if (DensityUtils.isSW600dp()) {
            paint.strokeWidth = DensityUtils.dip2px(2.5f).toFloat()
            fontPaint.textSize = DensityUtils.sp2px(10f)
        } else {
            paint.strokeWidth = DensityUtils.dip2px(2f).toFloat()
            fontPaint.textSize = DensityUtils.sp2px(9f)
        }
        paint.style = Paint.Style.STROKE
        fontPaint.textAlign = Paint.Align.CENTER
        drawable = ContextCompat.getDrawable(context, R.drawable.ic_work_complete) as BitmapDrawable
        bitmapSrcRect.set(0, 0, drawable.bitmap.width, drawable.bitmap.height)
        fontPaint.isFilterBitmap = true
    }

    /**
     * A fraction where 0.5 sweeps 180 degrees, and any value of 1 or more shows the bitmap instead
     * of text.
     */
    var progress = 0f

    override fun draw(canvas: Canvas) {
        // Insets the ring by three quarters of the stroke width, so a 2px stroke gives a 1.5px
        // inset.
        val halfStrokeWidth = paint.strokeWidth * 0.75f
        rectF.set(
            bounds.left + halfStrokeWidth,
            bounds.top + halfStrokeWidth,
            bounds.right - halfStrokeWidth,
            bounds.bottom - halfStrokeWidth
        )
        // Replaces only the RGB bits and keeps the alpha bits set through setAlpha.
        paint.color = 0xDDDDDD or paint.color.and(0x00FFFFFF.inv())
        canvas.drawArc(rectF, -90f, 360f, false, paint)
        paint.color = 0x7ED321 or paint.color.and(0x00FFFFFF.inv())
        canvas.drawArc(rectF, -90f, progress * 360f, false, paint)

        val fontMetricsInt = fontPaint.fontMetricsInt
        if (progress < 1F) {
            // Centres the text by subtracting the midpoint of the font's top and bottom metrics
            // from the rect's midpoint, then shifts it down by the inset.
            val textBaseline = (rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2f + halfStrokeWidth
            // The percentage is truncated, so 0.427 shows 42%.
            canvas.drawText("${(progress * 100).toInt()}%", bounds.centerX().toFloat(), textBaseline, fontPaint)
        } else {
            val width = bounds.right - bounds.left
            val height = bounds.bottom - bounds.top
            // On 100x100 bounds the icon fills 20,24 to 80,84.
            bitmapDstRect.set(
                bounds.left + 0.2F * width,
                bounds.top + 0.24F * height,
                bounds.right - 0.2F * width,
                bounds.bottom - 0.16F * height
            )
            canvas.drawBitmap(drawable.bitmap, bitmapSrcRect, bitmapDstRect, fontPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        fontPaint.alpha = alpha
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * Only the ring paint takes the filter, while the text and bitmap are drawn with fontPaint.
     */
    override fun setColorFilter(filter: ColorFilter?) {
        paint.colorFilter = filter
    }
}
