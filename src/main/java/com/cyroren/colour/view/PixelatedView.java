/*
 * An image view clipped to the same stepped, pixel-style outline as PixelatedFrameLayout, with a
 * white fill behind the image and the shaded bottom border drawn on top. The image is drawn
 * through a draw filter that turns off bitmap filtering and anti-aliasing, so scaled pixels stay
 * sharp. onLayout rebuilds the outline from the current size, and onDraw relies on it having done
 * so.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyroren.colour.R;

public class PixelatedView extends AppCompatImageView {

    private Paint mPaint, mGrayPaint;
    private int w, h;
    private Path path;
    /**
     * Clears the filtering and anti-aliasing flags on every paint drawn through it and sets none.
     */
    final PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG, 0);
    DrawFilter mFilterFixBug;
    private static final int SIZE = 10;

    public PixelatedView(Context context) {
        this(context, null);
    }

    public PixelatedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelatedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x22333333);
        mGrayPaint = new Paint();
        mGrayPaint.setStyle(Paint.Style.FILL);
        mGrayPaint.setColor(context.getResources().getColor(R.color.colorGray));
    }

    private void drawRect(Canvas canvas) {
        // Each piece is filled gray and then overlaid with the translucent 0x22333333 paint. For w
        // 100 and h 60, the bottom bar spans y 50 to 60 between x 20 and 80.
        canvas.drawRect(20, h - SIZE, w - 20, h, mGrayPaint);
        canvas.drawRect(20, h - SIZE, w - 20, h, mPaint);
        canvas.drawRect(0, h - SIZE - 20, 10, h - 20, mGrayPaint);
        canvas.drawRect(0, h - SIZE - 20, 10, h - 20, mPaint);
        canvas.drawRect(10, h - SIZE - 10, 20, h - 10, mGrayPaint);
        canvas.drawRect(10, h - SIZE - 10, 20, h - 10, mPaint);
        canvas.drawRect(w - 20, h - SIZE - 10, w - 10, h - 10, mGrayPaint);
        canvas.drawRect(w - 20, h - SIZE - 10, w - 10, h - 10, mPaint);
        canvas.drawRect(w - 10, h - SIZE - 20, w, h - 20, mGrayPaint);
        canvas.drawRect(w - 10, h - SIZE - 20, w, h - 20, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas's own filter is saved here and put back last, so draws after this view keep
        // their filtering.
        mFilterFixBug = canvas.getDrawFilter();
        canvas.clipPath(path);
        canvas.save();
        canvas.setDrawFilter(mFilter);
        // White goes over the clipped area first, so transparent parts of the image show white
        // inside the outline.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_OVER);
        super.onDraw(canvas);
        drawRect(canvas);
        canvas.restore();
        canvas.setDrawFilter(mFilterFixBug);
    }

    private void getPath() {
        // Each corner is cut by two 10-pixel steps; the top-right, for example, goes (w-20,0),
        // (w-20,10), (w-10,10), (w-10,20), (w,20).
        path = new Path();
        path.moveTo(0, 20);
        path.lineTo(10, 20);
        path.lineTo(10, 10);
        path.lineTo(20, 10);
        path.lineTo(20, 0);
        path.lineTo(w - 20, 0);
        path.lineTo(w - 20, 10);
        path.lineTo(w - 10, 10);
        path.lineTo(w - 10, 20);
        path.lineTo(w, 20);
        path.lineTo(w, h - 20);
        path.lineTo(w - 10, h - 20);
        path.lineTo(w - 10, h - 10);
        path.lineTo(w - 20, h - 10);
        path.lineTo(w - 20, h);
        path.lineTo(20, h);
        path.lineTo(20, h - 10);
        path.lineTo(10, h - 10);
        path.lineTo(10, h - 20);
        path.lineTo(0, h - 20);
        path.close();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        w = getWidth();
        h = getHeight();
        getPath();
    }
}
