package com.cyroren.colour.utils;

import android.os.SystemClock;

import com.cyroren.colour.utils.function.Manager;

/**
 * A time check: start() records the wall clock and the elapsed-realtime clock, and check() fails
 * once the wall clock has been set back against elapsed realtime since then.
 */
public class TimeUtils implements Manager {
    /**
     * Clock corrections smaller than this are not counted as setting the clock back.
     */
    private static final long TOLERANCE_MS = 1000;
    private long mStartWall;
    private long mStartElapsed;

    @Override
    public void start() {
        mStartWall = System.currentTimeMillis();
        mStartElapsed = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean check() {
        long wall = System.currentTimeMillis() - mStartWall;
        long elapsed = SystemClock.elapsedRealtime() - mStartElapsed;
        return wall + TOLERANCE_MS >= elapsed;
    }

    @Override
    public String getPassword(String pwd) {
        return pwd;
    }
}
