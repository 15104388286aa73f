package com.cyroren.colour.utils;

import android.os.SystemClock;

/**
 * App-wide click gate for the picture taps: a tap is allowed only when {@link #INTERVAL} ms have
 * passed since the last allowed one, so a quick double tap cannot open a screen twice.
 */
public final class ShaderClickable {
    public static final long INTERVAL = 500;
    private static long sLastClick = -INTERVAL;

    private ShaderClickable() {
    }

    public static synchronized boolean allowClick() {
        final long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < INTERVAL) {
            return false;
        }
        sLastClick = now;
        return true;
    }
}
