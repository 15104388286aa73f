package com.cyroren.colour.utils;

import android.view.View;

/**
 * Slide animations of the play screen and its dialogs. Mode {@link #SHOW} makes the view visible
 * and slides it in, mode {@link #HIDE} slides it out and then hides it (GONE).
 */
public final class AnimUtils {
    public static final short SHOW = 1;
    public static final short HIDE = 2;

    private AnimUtils() {
    }

    /**
     * Slides in from below / out downwards by the view's height.
     */
    public static void bottomPopupAnim(View view, short mode, int duration) {
        view.animate().cancel();
        final float distance = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 4f;
        if (mode == SHOW) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(distance);
            view.animate().translationY(0).setDuration(duration).start();
        } else if (mode == HIDE) {
            view.animate().translationY(distance).setDuration(duration).withEndAction(() -> {
                view.setVisibility(View.GONE);
                view.setTranslationY(0);
            }).start();
        }
    }

    /**
     * Right to left: slides in from the right edge / out over the left edge.
     */
    public static void rtlPopupAnim(View view, short mode, int duration) {
        view.animate().cancel();
        final float distance = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        if (mode == SHOW) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(distance);
            view.animate().translationX(0).setDuration(duration).start();
        } else if (mode == HIDE) {
            view.animate().translationX(-distance).setDuration(duration).withEndAction(() -> {
                view.setVisibility(View.GONE);
                view.setTranslationX(0);
            }).start();
        }
    }
}
