/*
 * A square colour swatch that fills its image with one solid colour and, when checked, draws a
 * white outline inset 8dp on top of it. onMeasure takes the larger offered size for both sides,
 * and uses 16dp for a side the parent leaves unspecified.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyroren.colour.R;

import me.solvino.common.function.DensityUtils;

public class ColorBlock extends AppCompatImageView {
    /**
     * Inset in pixels of the check outline from every edge, computed once from 8dp in the
     * constructor.
     */
    private int px;
    @ColorInt
    private int mColor;
    private boolean mChecked = false;
    private Paint mPaint = new Paint();

    public ColorBlock(Context context) {
        this(context, null);
    }

    public ColorBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.btn_bg_normal);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtils.dip2px(3.6f));
        mPaint.setColor(Color.WHITE);
        px = DensityUtils.dip2px(8);
    }

    /**
     * Returns the parent's size for AT_MOST or EXACTLY, so only an UNSPECIFIED mode falls back to
     * the given default.
     */
    private int getViewSize(int size, int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY)
            return specSize;
        else
            return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            // The 3.6dp stroke is centred on this rectangle, so half of its width falls inside the
            // 8dp inset.
            canvas.drawRect(px, px, getWidth() - px, getHeight() - px, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getViewSize(DensityUtils.dip2px(16), widthMeasureSpec);
        int h = getViewSize(DensityUtils.dip2px(16), heightMeasureSpec);
        // Both sides take the larger value: w=100 and h=60 give 100x100, which can be taller than
        // the height the parent offered.
        if (w > h) {
            setMeasuredDimension(w, w);
        } else {
            setMeasuredDimension(h, h);
        }
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // Redraws so the outline appears or disappears at once.
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setColor(@ColorInt int color) {
        // Kept separately because getColor reads this field, not the drawable.
        mColor = color;
        setImageDrawable(new ColorDrawable(mColor));
    }

    @ColorInt
    public int getColor() {
        return mColor;
    }

}
