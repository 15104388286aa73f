/*
 * RelativeLayout that clips to a rounded rectangle with a corner radius of 4 dp converted to
 * pixels. onLayout rebuilds the outline from the current size, and onDraw applies it as a clip.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import me.lime.easyutilslibs.utils.DensityUtils;

public class RoundRelativeLayout extends RelativeLayout {
    private int cornerRadius;
    private Path roundPath;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = DensityUtils.dpToPx(context, 4.0F);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When either side is at most the radius, no path is built here, so onDraw clips only if
        // an earlier layout made one.
        if (getHeight() <= cornerRadius || getWidth() <= cornerRadius) {
            return;
        }
        // The outline uses a quadratic curve at each corner. With an 8 px radius and a 200x100
        // layout, the right side runs from (200,8) to (200,92).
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip is set after super.onDraw, so it only limits what is drawn on this canvas
        // afterwards.
        if (roundPath != null) {
            canvas.clipPath(roundPath);
        }
    }
}
