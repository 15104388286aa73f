/*
 * Draws a progress ring on top of the image: a white stroked circle with a blue arc over part of
 * it whose length is the stored fraction. onLayout builds the circle path from the laid-out width
 * and cuts the arc from it with a PathMeasure, so the arc only appears once layout has run.
 * Calling percent later cuts a new arc from the same circle path and schedules a redraw. Both
 * paths are drawn after the image in onDraw, so the ring sits above the picture.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RewardView extends AppCompatImageView {
    private final Paint mCirclePaint = new Paint();
    private final Paint mArcPaint = new Paint();
    private final Path mCirclePath = new Path();
    private final Path mArcPath = new Path();
    private final PathMeasure mPathMeasure = new PathMeasure();
    /**
     * Fraction of the circle's length shown by the arc; 0.3 until percent is called.
     */
    private float mPercent = 0.3f;
    /**
     * Stroke width in pixels, also used to inset the circle radius so the stroke stays inside the
     * view's bounds.
     */
    private float edge;
    private final RectF mArcV19 = new RectF();

    public RewardView(Context context) {
        super(context);
        init();
    }

    public RewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both paints share one stroke width, so the arc exactly covers the ring beneath it.
        float density = dp2();
        edge = density;
        mArcPaint.setAntiAlias(true);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(density);
        mArcPaint.setStrokeWidth(density);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(-1);
        mArcPaint.setColor(0xff0855be);
    }

    private int dp2() {
        // Converts 2dp to whole pixels, rounding by adding 0.5 before truncating: a density of 3
        // gives 6.5, so 6 pixels.
        float density = getResources().getDisplayMetrics().density * 2 + 0.5f;
        return (int) density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mCirclePath, mCirclePaint);
        canvas.drawPath(mArcPath, mArcPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half the width serves as both the centre coordinate on each axis and the base radius.
        float radius = getWidth() / 2f;
        mCirclePath.reset();
        mArcPath.reset();
        mCirclePath.addCircle(radius, radius, radius - edge, Path.Direction.CCW);
        mPathMeasure.setPath(mCirclePath, false);
        // The segment runs from the path's start for length times mPercent; a fraction of 0.5 on a
        // 600-pixel circumference gives a 300-pixel arc.
        mPathMeasure.getSegment(0, mPathMeasure.getLength() * mPercent, mArcPath, true);

    }

    public void percent(float percent) {
        mPercent = percent;
        mArcPath.reset();
        mPathMeasure.setPath(mCirclePath, false);
        // If layout has not run yet, the circle path is empty, its length is 0 and the arc stays
        // empty.
        mPathMeasure.getSegment(0, mPathMeasure.getLength() * percent, mArcPath, true);
        postInvalidateOnAnimation();
    }
}
