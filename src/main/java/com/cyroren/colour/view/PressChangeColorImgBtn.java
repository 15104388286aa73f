/*
 * Image button that draws a filled circle behind its image and, while pressed, shows a copy of the
 * image tinted with pressColor. originalDrawable holds the unpressed image. setImageDrawable and
 * setTintColor update it, while the touch handler only swaps what is displayed, through
 * super.setImageDrawable.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyroren.colour.R;

import me.lime.easyutilslibs.utils.DrawableUtils;

public class PressChangeColorImgBtn extends AppCompatImageView {
    private int pressColor = 0xff4c5a79;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable originalDrawable;

    public PressChangeColorImgBtn(Context context) {
        this(context, null);
    }

    public PressChangeColorImgBtn(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public PressChangeColorImgBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.WHITE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PressChangeColorImgBtn);
            // Styleable indices are 0 for the circle colour, 1 for the press colour and 2 for the
            // tint. A tint of 0 means no tint is applied.
            pressColor = a.getColor(1, pressColor);
            circlePaint.setColor(a.getColor(0, circlePaint.getColor()));
            int tintColor = a.getColor(2, 0);
            if (tintColor != 0){
                setTintColor(tintColor);
            }
            a.recycle();
        }
        setBackgroundColor(0);
        // When an image drawable is set, a separate instance is kept as the unpressed
        // state.
        if (getDrawable() != null) {
            originalDrawable = getDrawable().getConstantState().newDrawable();
        }
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        // A fresh instance is built from the constant state, so tinting another copy on press
        // leaves the stored image untouched.
        originalDrawable = drawable == null ? null : drawable.getConstantState().newDrawable();
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new copy is tinted on each press, so originalDrawable stays untinted for the
                // restore on up or cancel.
                if (originalDrawable != null)
                    super.setImageDrawable(DrawableUtils.tint(originalDrawable.getConstantState().newDrawable(), ColorStateList.valueOf(pressColor)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.setImageDrawable(originalDrawable);
                break;

        }
        // The event still goes to the parent class, so click handling keeps working after the
        // drawable swap.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is skipped only when the colour is exactly 0. It is centred in the view with
        // a radius of half the shorter side, so 48x40 gives centre (24,20) and radius 20. It is
        // drawn before the image, so it sits behind it.
        if (circlePaint.getColor() != 0)
            canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, (getWidth() > getHeight() ? getHeight() : getWidth()) / 2, circlePaint);
        super.onDraw(canvas);
    }

    public int getCircleColor() {
        return circlePaint.getColor();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public int getPressColor() {
        return pressColor;
    }

    public void setPressColor(int pressColor) {
        // No invalidate is needed, because the colour is only used on the next press.
        this.pressColor = pressColor;
    }

    public int getCircleAlpha() {
        return circlePaint.getAlpha();
    }

    public void setCircleAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        invalidate();
    }

    public void setTintColor(int color){
        // Replaces the stored unpressed image with the tinted result, so later presses and
        // releases start from the tinted image.
        originalDrawable = DrawableUtils.tint(originalDrawable, ColorStateList.valueOf(color));
        super.setImageDrawable(originalDrawable);
    }
}
