/*
 * A small pixel-art button whose 13 by 13 artwork is recoloured from one main colour and scaled to
 * the view with no smoothing. resetDraw turns two template drawables into a normal and a checked
 * bitmap, mapping pure blue, red and green pixels to a darker shade, a lighter shade and the main
 * colour, all from calcColor. onLayout sets the scale matrix and text size from the height, and
 * onDraw paints the normal or checked bitmap and then either the centred text or the finish mark.
 * setColor rebuilds both bitmaps, setSerialTextColor recolours the finish mark, and the setters
 * return this for chaining.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.cyroren.colour.R;

import me.solvino.common.function.DensityUtils;

public class PixelStyleSelectButton extends View {

    /**
     * Selectors for calcColor: LOW asks for the darker shade, HIGH for the lighter one.
     */
    private static final byte LOW = 0;
    private static final byte HIGH = 1;

    public volatile Bitmap mNormalBmp;
    public volatile Bitmap mCheckedBmp;

    /**
     * Side length in pixels of the template artwork; resetDraw scans this many rows and columns,
     * and onLayout scales by height / 13 to match.
     */
    private final short size = 13;
    private String text = "";
    @ColorInt
    public int mMainColor = 0xFF4C5A79;
    public Paint mBmpPaint;
    public Matrix matrix;
    public Rect textBounds;

    @ColorInt
    public int getColor() {
        return mMainColor;
    }

    public PixelStyleSelectButton setColor(@ColorInt int color) {
        mMainColor = color;
        resetDraw();
        return this;
    }

    @ColorInt
    public int getSerialTextColor() {
        return textPaint.getColor();
    }

    public PixelStyleSelectButton setSerialTextColor(@ColorInt int color) {
        if (color == textPaint.getColor())
            return this;
        textPaint.setColor(color);

        // The finish mark is recoloured to match the text: every pixel not exactly
        // Color.TRANSPARENT, partly transparent edge pixels included, becomes the given colour.
        // The text paint already holds the new colour even when this returns early for an empty
        // bitmap.
        int w = mFinishBitmap.getWidth(), h = mFinishBitmap.getHeight();
        if (w == 0 || h == 0)
            return this;
        int[] pixs = new int[w * h];
        mFinishBitmap.getPixels(pixs, 0, w, 0, 0, w, h);
        for (int i = 0, len = pixs.length; i < len; i++) {
            if (pixs[i] != Color.TRANSPARENT) {
                pixs[i] = color;
            }
        }
        mFinishBitmap.setPixels(pixs, 0, w, 0, 0, w, h);

        return this;
    }

    public String getText() {
        return text;
    }

    public PixelStyleSelectButton setText(String text) {
        this.text = text;
        // Bounds use the current text size; onLayout measures them again after it sets the size
        // from the height.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return this;
    }

    private boolean isSelected = false;

    @ColorInt
    private int calcColor(byte type) {
        // The main colour's alpha is dropped; both shades come back fully opaque.
        int red = (mMainColor & 0xFF0000) >> 16;
        int green = (mMainColor & 0x00FF00) >> 8;
        int blue = mMainColor & 0x0000FF;
        switch (type) {
            case HIGH:
                // Near-white colours, with an average above 235 and every channel above 205, have
                // no room to lighten and are returned as they are.
                if ((red + green + blue) / 3 > 235 &&
                        0xFF - red < 50 &&
                        0xFF - green < 50 &&
                        0xFF - blue < 50) //if high light, default
                    return mMainColor;
                // Example: main colour 0xFF4C5A79 (76, 90, 121) lightens to (96, 110, 131), giving
                // 0xFF606E83; each sum is capped at 255.
                int bTemp = 10 + blue;
                int rTemp = 20 + red;
                int gTemp = 20 + green;
                return 0xff << 24 | (rTemp <= 0xFF ? rTemp : 0xFF) << 16 |
                        (gTemp <= 0xFF ? gTemp : 0xFF) << 8 |
                        (bTemp <= 0xFF ? bTemp : 0xFF);
            case LOW:
                // The same colour darkens to (56, 70, 111), giving 0xFF38466F; a channel stops at
                // 0 instead of going negative.
                red = red > 20 ? red - 20 : 0;
                green = green > 20 ? green - 20 : 0;
                blue = blue > 10 ? blue - 10 : 0;
                return 0xff << 24 | red << 16 | green << 8 | blue;
        }
        // Any other selector yields a transparent colour.
        return Color.TRANSPARENT;
    }

    private Bitmap mFinishBitmap;

    public PixelStyleSelectButton setFinish(boolean isFinish) {
        this.isFinish = isFinish;
        return this;
    }

    private boolean isFinish = false;

    public PixelStyleSelectButton setSelect(boolean select) {
        isSelected = select;
        return this;
    }

    private Paint textPaint;

    public PixelStyleSelectButton(Context context) {
        this(context, null);
    }

    public PixelStyleSelectButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelStyleSelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With neither anti-aliasing nor filtering, scaled bitmaps keep hard-edged pixels.
        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(false);
        mBmpPaint.setFilterBitmap(false);
        resetDraw();
        matrix = new Matrix();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF4C5A79);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textBounds = new Rect();
        // A mutable copy is kept because setSerialTextColor writes its pixels; the decoded
        // original is recycled at once.
        final Bitmap mb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_colour_finish);
        mFinishBitmap = mb.copy(mb.getConfig(), true);
        mb.recycle();
    }

    private int getViewSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    private void resetDraw() {
        final int low = calcColor(LOW);
        final int high = calcColor(HIGH);
        // The previous bitmaps are recycled before they are replaced, so a repeated setColor does
        // not keep two sets alive.
        if (null != mNormalBmp && !mNormalBmp.isRecycled())
            mNormalBmp.recycle();
        if (null != mCheckedBmp && !mCheckedBmp.isRecycled())
            mCheckedBmp.recycle();
        mNormalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_color_normal);
        // decodeResource can return an immutable bitmap, and setPixel needs a mutable one, hence
        // the copy before the colour pass.
        Bitmap mb = mNormalBmp.copy(mNormalBmp.getConfig(), true);
        mNormalBmp.recycle();
        mNormalBmp = mb;
        mCheckedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_color_checked);
        mb = mCheckedBmp.copy(mCheckedBmp.getConfig(), true);
        mCheckedBmp.recycle();
        mCheckedBmp = mb;
        // Only the top-left 13 by 13 pixels are scanned, and getPixel throws for points outside a
        // bitmap, so both drawables must decode to at least that size; pixels that are not exactly
        // pure blue, red or green keep their colour.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                int p = mNormalBmp.getPixel(i, j);
                if (p == Color.BLUE) {
                    mNormalBmp.setPixel(i, j, low);
                } else if (p == Color.RED) {
                    mNormalBmp.setPixel(i, j, high);
                } else if (p == Color.GREEN) {
                    mNormalBmp.setPixel(i, j, mMainColor);
                }
                p = mCheckedBmp.getPixel(i, j);
                if (p == Color.BLUE) {
                    mCheckedBmp.setPixel(i, j, low);
                } else if (p == Color.RED) {
                    mCheckedBmp.setPixel(i, j, high);
                } else if (p == Color.GREEN) {
                    mCheckedBmp.setPixel(i, j, mMainColor);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected)
            canvas.drawBitmap(mCheckedBmp, matrix, mBmpPaint);
        else
            canvas.drawBitmap(mNormalBmp, matrix, mBmpPaint);

        // Paint.Align.CENTER centres the text on x, and a baseline at (height + text height) / 2
        // centres the measured bounds vertically. For example, height 52 and bounds 16 high give a
        // baseline of 34.
        if (!isFinish)
            canvas.drawText(text, getWidth() >> 1, (getHeight() + textBounds.height()) >> 1, textPaint);
        else
            canvas.drawBitmap(mFinishBitmap, matrix, mBmpPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidth = getViewSize(DensityUtils.dip2px(16), widthMeasureSpec);
        int mHeight = getViewSize(DensityUtils.dip2px(16), heightMeasureSpec);
        if (mWidth < mHeight) {
            mHeight = mWidth;
        } else {
            mWidth = mHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a height of 52 gives a text size of about 23.6 and a scale of 4, so each art
        // pixel covers 4 by 4.
        textPaint.setTextSize(getHeight() / 2.2f);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        final float scale = getHeight() / (float) 13;
        matrix.setScale(scale, scale);
    }

}
