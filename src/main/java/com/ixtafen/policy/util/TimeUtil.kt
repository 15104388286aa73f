/*
 * Keeps a wall-clock estimate as a boot timestamp plus SystemClock.elapsedRealtime(), so curTime()
 * keeps advancing even if the device clock is later changed. inspectTime compares the local boot
 * estimate with the one stored under "bootTime". checkShutdownInfo decides whether the device
 * rebooted, using BOOT_COUNT or else the "shutdown" flag. After a reboot the boot time is
 * re-derived from the local clock; otherwise the stored one is reused. correctingByServerTime
 * re-anchors the boot time to a server timestamp and saves it.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings

object TimeUtil {
    /**
     * Starts from the local clock: a local time of 1_000_000 ms with 400_000 ms elapsed gives
     * 600_000.
     */
    private var bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
    /**
     * Set to the adopted time minus System.currentTimeMillis(), so it is positive when the adopted
     * time runs ahead of the local clock.
     */
    private var timeOffset: Long = 0

    private fun checkShutdownInfo(context: Context): Boolean {
        var isShutdown: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val bootCount = Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
                val sharedPrefsBootCount = SharedPreferencesUtil.getSharePreferValue(context, "bootCount", 0)
                // Any difference, including the 0 default on a first run, counts as a reboot.
                // Saving the new count makes later checks within the same boot return false.
                isShutdown = sharedPrefsBootCount != bootCount
                if (isShutdown) {
                    SharedPreferencesUtil.setSharePreferValue(context, "bootCount", intVal = bootCount)
                }
            } catch (e: Settings.SettingNotFoundException) {
                // When BOOT_COUNT is unavailable, the "shutdown" flag decides instead. It defaults
                // to true, so a first run is treated as a fresh boot.
                isShutdown = SharedPreferencesUtil.getSharePreferValue(context, "shutdown", true)
            }

        } else {
            isShutdown = SharedPreferencesUtil.getSharePreferValue(context, "shutdown", true)
        }

        if (isShutdown) {
            // Clearing the flag makes later fallback checks read false until the key is written
            // again. setBootInfo then re-derives the boot time from the local clock.
            SharedPreferencesUtil.setSharePreferValue(context, "shutdown", false)
            setBootInfo(context)
        }
        return isShutdown
    }

    /**
     * The default argument is evaluated on each call, so the current local clock is used when no
     * bootTime is passed.
     */
    private fun setBootInfo(context: Context, bootTime: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()) {
        this.bootTime = bootTime
        SharedPreferencesUtil.setSharePreferValue(context, "bootTime", bootTime)
    }

    fun correctingByServerTime(context: Context, time: Long) {
        // Example: server time 5_000, local time 4_000 and elapsed 1_000 give an offset of 1_000
        // and a new boot time of 4_000. That boot time is saved only if it differs from the
        // current field.
        timeOffset = time - System.currentTimeMillis()
        val newBootTime = time - SystemClock.elapsedRealtime()
        if (bootTime != newBootTime) {
            setBootInfo(context, newBootTime)
        }
    }

    fun inspectTime(context: Context) {
        val prefsBootTime = SharedPreferencesUtil.getSharePreferValue(context, "bootTime", 0L)
        // A mismatch means either a reboot, or a stored anchor from a server correction, or a
        // local clock that has moved.
        if (System.currentTimeMillis() - SystemClock.elapsedRealtime() != prefsBootTime) {
            if (!checkShutdownInfo(context)) {
                // Same boot, so the stored anchor, which may have been corrected by the server,
                // replaces the local estimate.
                bootTime = prefsBootTime
            }
            // Example: stored boot time 600, elapsed 500 and local time 1_000 give an offset of
            // 100.
            timeOffset = bootTime + SystemClock.elapsedRealtime() - System.currentTimeMillis()
        } else {
            timeOffset = 0
        }
    }

    fun curTime(): Long {
        // When DebugSwitch.useLocalTime is set, the device clock is returned directly and the
        // stored anchor is ignored.
        return if (DebugSwitch.useLocalTime) System.currentTimeMillis()else bootTime + SystemClock.elapsedRealtime()
    }

}
