/*
 * An image view that is always measured square and whose image is drawn with bitmap filtering and
 * anti-aliasing turned off, so a small picture scaled up keeps hard pixel edges. onMeasure gives
 * both sides the smaller of the two offered sizes, and onDraw wraps the base draw in a draw
 * filter.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import me.solvino.common.function.DensityUtils;

public class PixelSquareView extends AppCompatImageView {

    /**
     * The first constructor argument holds the flags to clear, so every paint drawn through this
     * filter loses filtering and anti-aliasing; no flags are set.
     */
    final PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG, 0);
    DrawFilter mFilterFixBug;

    public PixelSquareView(Context context) {
        super(context, null);
    }

    public PixelSquareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PixelSquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getViewSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED keeps the default, DensityUtils.dip2px(16); AT_MOST and EXACTLY take the
        // offered size.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas's previous filter is saved here and put back last, so later draws on the same
        // canvas keep their own filtering.
        mFilterFixBug = canvas.getDrawFilter();
        canvas.setDrawFilter(mFilter);
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
        canvas.setDrawFilter(mFilterFixBug);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidth = getViewSize(DensityUtils.dip2px(16), widthMeasureSpec);
        int mHeight = getViewSize(DensityUtils.dip2px(16), heightMeasureSpec);

        // Example: width EXACTLY 120 and height AT_MOST 80 give 80 by 80.
        if (mWidth < mHeight) {
            mHeight = mWidth;
        } else {
            mWidth = mHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
