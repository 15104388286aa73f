package com.cyroren.colour.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that lets one click through per main-loop pass: after a click every listener
 * of this type ignores clicks until the main thread has handled its pending messages, so two
 * buttons pressed together do not both run.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean sEnabled = true;
    private static final Runnable ENABLE_AGAIN = () -> sEnabled = true;

    @Override
    public final void onClick(View v) {
        if (sEnabled) {
            sEnabled = false;
            MAIN.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
