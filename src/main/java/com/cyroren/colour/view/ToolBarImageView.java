/*
 * Image view with a checked flag that is added to its drawable state, so a state-list drawable can
 * switch images when checked.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ToolBarImageView extends AppCompatImageView {
    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public ToolBarImageView(Context context) {
        super(context);
    }

    public ToolBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state fits into the array when it is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            ImageView.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }


    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // An unchanged value returns early, skipping a needless drawable-state refresh.
        if (mChecked == checked) return;
        mChecked = checked;
        // Rebuilds the drawable state through onCreateDrawableState, which then includes or leaves
        // out the checked state.
        refreshDrawableState();
    }
}
