/*
 * Clips the parent view's drawing to a rectangle with rounded corners. onLayout rebuilds the
 * outline path from the current size, and onDraw applies it as a clip before the parent class
 * draws, so all of its content is cut to the rounded shape.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

public class PixelatedRoundView extends PixelatedView {

    /**
     * The radius is in raw pixels and is not scaled by density. The clip is used only when both
     * sides are larger than this.
     */
    private int cornerRadius = 4;
    private Path roundPath;

    public PixelatedRoundView(Context context) {
        this(context, null);
    }

    public PixelatedRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelatedRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (getHeight() > cornerRadius && getWidth() > cornerRadius) {
            canvas.clipPath(roundPath);
        }
        super.onDraw(canvas);
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getHeight() <= cornerRadius || getWidth() <= cornerRadius) {
            return;
        }
        // Each side stops cornerRadius short of the corners, and a quadratic curve with its
        // control point on the corner joins neighbouring sides. For a 100x50 view, the top edge
        // runs from (4,0) to (96,0) and then curves to (100,4).
        roundPath = new Path();
        roundPath.moveTo(cornerRadius, 0);
        roundPath.lineTo(getWidth() - cornerRadius, 0);
        roundPath.quadTo(getWidth(), 0, getWidth(), cornerRadius);
        roundPath.lineTo(getWidth(), getHeight() - cornerRadius);
        roundPath.quadTo(getWidth(), getHeight(), getWidth() - cornerRadius, getHeight());
        roundPath.lineTo(cornerRadius, getHeight());
        roundPath.quadTo(0, getHeight(), 0, getHeight() - cornerRadius);
        roundPath.lineTo(0, cornerRadius);
        roundPath.quadTo(0, 0, cornerRadius, 0);
        roundPath.close();
    }


}
