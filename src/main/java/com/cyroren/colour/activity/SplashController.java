/*
 * Fades a view in after a short delay while swapping the window background. onCreate sets the
 * parent's alpha to 0, creates a colors directory under the app's files directory if it is absent,
 * and posts this runnable to the main-thread handler after 480 ms. run then animates alpha from 0
 * to 1 over 1500 ms. The window background turns white when the animation starts and transparent
 * when it ends or is cancelled.
 */
package com.cyroren.colour.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import java.io.File;

import me.solvino.common.base.AndroidScheduler;

public final class SplashController implements Runnable, Animator.AnimatorListener {
    private final Activity activity;
    private final ViewGroup parent;

    public SplashController(@NonNull Activity activity, @NonNull ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Skipped when the activity is finishing, so a closing window keeps its background.
        if (activity.isFinishing()) {
            return;
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isFinishing()) {
            return;
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void onCreate() {
        parent.setAlpha(0f);
        File file = new File(activity.getFilesDir(), "colors");
        if (!file.exists()) {
            // noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        AndroidScheduler.getMainThreadHandler().postDelayed(this, 480L);
    }

    @Override
    public void run() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(parent, "alpha", 0f, 1f);
        anim.setDuration(1500);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(this);
        anim.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
