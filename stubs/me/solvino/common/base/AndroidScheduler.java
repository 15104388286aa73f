// Small replacement of the maker's helper library me.solvino.common: runs work on the main thread.
package me.solvino.common.base;

import android.os.Handler;
import android.os.Looper;

public final class AndroidScheduler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AndroidScheduler() {
    }

    public static Handler getMainThreadHandler() {
        return MAIN_HANDLER;
    }

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public static void postMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
