/*
 * A small red rounded count badge drawn on the top-right corner of a target view. The constructor
 * moves the target into a new FrameLayout that takes its index and layout parameters in the
 * parent, and puts the badge above it. The badge is GONE until show.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small count badge on the top-right corner of a target view. The target is moved into a
 * FrameLayout that takes its place and layout parameters in the parent; the badge lies above it.
 * Hidden until {@link #show()}.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context, View target) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        final int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE53935);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setVisibility(View.GONE);

        final ViewGroup parent = (ViewGroup) target.getParent();
        final FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // Without a parent the badge is styled but never attached, so show has nothing visible to
        // reveal.
        if (parent == null) return;
        // The old index and layout parameters go to the container, so the target keeps its place
        // and size in the parent.
        final int index = parent.indexOfChild(target);
        final ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        // Lets children draw outside the container's bounds.
        container.setClipChildren(false);
        parent.addView(container, index, targetParams);
        // The target fills the container, which now holds its old size.
        target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(target);
        // Added last, so the badge draws over the target.
        container.addView(this, badgeParams);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
