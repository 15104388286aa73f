/*
 * Centres a button's compound drawable and its text as one group. After every layout it measures
 * the text bounds, adds the drawable's intrinsic width and the drawable padding, and sets the left
 * padding to half of the width that is left over.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.cyroren.colour.R;

public class DrawableHorizontalButton extends AppCompatButton {

    public DrawableHorizontalButton(Context context) {
        this(context, null);
    }

    public DrawableHorizontalButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public DrawableHorizontalButton(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setting() {
        Drawable drawable;
        Drawable[] ds = getCompoundDrawables();
        // The left drawable is preferred over the right one; with neither, the padding is left as
        // it was.
        if (ds[0] != null) {
            drawable = ds[0];
        } else if (ds[2] != null) {
            drawable = ds[2];
        } else return;
        String str = getText().toString();
        Rect rect = new Rect();
        getPaint().getTextBounds(str, 0, str.length(), rect);
        // Example: drawable 24, text 80, padding 8 gives w=112; on a 300px button
        // pw=(300-112)/2=94.
        int w = drawable.getIntrinsicWidth() + rect.width() + getCompoundDrawablePadding();
        int pw = (int) ((getWidth() - w) / 2f);
        // Right padding becomes 0, so only the left padding positions the content.
        setPadding(pw, getPaddingTop(), 0, getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so that getWidth already holds the new bounds.
        setting();
    }
}
