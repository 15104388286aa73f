package com.cyroren.colour.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that lets one click through per main-loop pass: a click leaves a marker message
 * on the main thread, and every listener of this type ignores clicks until that message has been
 * handled, so two buttons pressed together do not both run.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final int CLICKED = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper(), message -> true);

    @Override
    public final void onClick(View v) {
        if (!MAIN.hasMessages(CLICKED)) {
            MAIN.sendEmptyMessage(CLICKED);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
