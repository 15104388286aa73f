/*
 * An image button that can draw a filled circle behind its image and shows the image tinted with a
 * press colour while it is held. srcDrawable holds a separate copy of the unpressed image: the
 * constructor and setImageDrawable refresh it and setTintColor tints it. onTouchEvent swaps in a
 * tinted copy on ACTION_DOWN and restores srcDrawable on release or cancel.
 */
package com.cyroren.colour.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyroren.colour.R;

import java.util.Objects;

import me.solvino.common.function.DrawableUtils;

public class PressColorImageButton extends AppCompatImageView {

    @ColorInt
    private int pressColor = 0xFF4C5A79;

    private Paint paint;

    public PressColorImageButton(Context context) {
        this(context, null);
    }

    public PressColorImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public PressColorImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PressChangeColorImgBtn);
            // indices: 0 circle color, 1 press color, 2 tint color
            pressColor = ta.getColor(1, pressColor);
            paint.setColor(ta.getColor(0, paint.getColor()));
            final int tintColor = ta.getColor(2, Color.TRANSPARENT);
            // A missing tint attribute, or one of exactly 0, leaves the image untinted.
            if(tintColor != Color.TRANSPARENT)
                setTintColor(tintColor);
            ta.recycle();
        }
        // The background is made transparent so only the circle shows behind the image.
        this.setBackgroundColor(Color.TRANSPARENT);
        // A drawable set by now must have a constant state, or this throws. srcDrawable holds
        // its own copy, kept as the unpressed image.
        if (getDrawable() != null)
            srcDrawable = Objects.requireNonNull(getDrawable().getConstantState()).newDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fills the shorter side: a 40 by 30 view gets centre (20,15) and radius 15.
        // Only an exact Color.TRANSPARENT skips it, so white after setCircleAlpha(0), which is
        // 0x00FFFFFF, is still drawn, invisibly.
        if (paint.getColor() != Color.TRANSPARENT)
            canvas.drawCircle((getWidth() >> 1), (getHeight() >> 1),
                    (getWidth() > getHeight() ? getHeight() : getWidth()) / 2.0f, paint);
        // The image is drawn after the circle so it sits on top.
        super.onDraw(canvas);
    }

    @ColorInt
    public int getPressColor() {
        return pressColor;
    }

    public void setPressColor(@ColorInt int pressColor) {
        this.pressColor = pressColor;
    }

    public int getCircleAlpha() {
        return paint.getAlpha();
    }

    public void setCircleAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    @ColorInt
    public int getCircleColor() {
        return paint.getColor();
    }

    public void setCircleColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh copy is tinted on each press, so srcDrawable never takes the press
                // colour.
                if (srcDrawable != null)
                    super.setImageDrawable(DrawableUtils.tintDrawable(Objects.requireNonNull(srcDrawable.getConstantState()).newDrawable(), ColorStateList.valueOf(pressColor)));
                break;
            // Only ACTION_UP and ACTION_CANCEL restore srcDrawable. Other actions leave whichever
            // image is showing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.setImageDrawable(srcDrawable);
                break;
        }
        // The image swap happens before the base class handles the event, and the base result is
        // returned unchanged.
        return super.onTouchEvent(event);
    }

    private Drawable srcDrawable;

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The press swaps call super.setImageDrawable, so they never replace srcDrawable. A null
        // drawable clears the shown image but keeps the old srcDrawable, which the next press or
        // release shows again.
        super.setImageDrawable(drawable);
        if (drawable == null) {
            return;
        }
        srcDrawable = Objects.requireNonNull(drawable.getConstantState()).newDrawable();
    }

    public void setTintColor(@ColorInt int tintColor) {
        // The tinted result becomes srcDrawable, so later presses start from it and releases
        // return to the tinted image.
        srcDrawable = DrawableUtils.tintDrawable(srcDrawable, ColorStateList.valueOf(tintColor));
        super.setImageDrawable(srcDrawable);
    }

}
