/*
 * A frame layout drawn as a white panel with stepped, pixel-style corners and a shaded bottom
 * edge. onLayout builds the clip outline from the current width and height. dispatchDraw then
 * clips to that outline, fills it white, draws the children and paints the bottom border over
 * them, so layout has to run before the first draw.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyroren.colour.R;

public class PixelatedFrameLayout extends FrameLayout {

    private Paint mPaint, mGrayPaint;
    /**
     * Width and height from the last layout, read by getPath and drawRect.
     */
    private int w, h;
    private Path path;
    /**
     * Thickness of the bottom border; it and the corner offsets of 10 and 20 are raw pixels, not
     * scaled for density.
     */
    private static final int SIZE = 10;

    public PixelatedFrameLayout(Context context) {
        this(context, null);
    }

    public PixelatedFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelatedFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Each piece is filled gray and then again with the translucent dark paint to shade it.
        // The pieces follow the outline's bottom notches: for w 100 and h 60 there is a bar
        // (20,50)-(80,60) and left steps (10,40)-(20,50) and (0,30)-(10,40), mirrored on the
        // right.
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
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipPath(path);
        canvas.drawColor(Color.WHITE);
        super.dispatchDraw(canvas);
        drawRect(canvas);
    }

    private void getPath() {
        // The outline runs clockwise from (0,20), and each corner is cut by two 10-pixel steps;
        // the top-left, for example, goes (0,20), (10,20), (10,10), (20,10), (20,0).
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
