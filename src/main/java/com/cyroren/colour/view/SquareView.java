/*
 * Image view measured as a square whose side is the smaller of the two sizes its parent allows.
 * Each side is first taken from its measure spec, falling back to 16 dp when the spec is
 * unspecified.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import me.lime.easyutilslibs.utils.DensityUtils;

public class SquareView extends AppCompatImageView {
    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent class's measurement runs first, but setMeasuredDimension below replaces its
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(DensityUtils.dpToPx(getContext(), 16.0F), widthMeasureSpec);
        int height = measureDimension(DensityUtils.dpToPx(getContext(), 16.0F), heightMeasureSpec);
        // Use the smaller side for both dimensions.
        if (width<height){
            height = width;
        }else {
            width = height;
        }
        setMeasuredDimension(width, height);
    }


    /**
     * EXACTLY and AT_MOST both give the spec size, and UNSPECIFIED gives defaultSize. For example,
     * where 16 dp is 32 px, width EXACTLY 100 with height UNSPECIFIED measures to 32x32.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultSize;
            if (specMode == MeasureSpec.AT_MOST) {
                result = specSize;
            }
        }
        return result;
    }
}
