/*
 * Works out a day number for "today" (whole days since the epoch, shifted by the default zone's
 * raw offset) and converts between day numbers and millisecond times. getTodayNum uses the local
 * clock when a debug flag is set, then a serverTime from StatePool. Otherwise it derives the day
 * from the recorded boot day plus elapsed realtime, so moving the wall clock after boot does not
 * move the day. inspectDate fills the in-memory clockDate and todayDate caches, while setBootInfo
 * and checkShutdownInfo keep the boot record in SpfHelper.
 */
package com.ixtafen.pool.util

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.expand.SpfHelper
import java.util.TimeZone

object DateUtil {

    /**判断设备是否重启过
     * @param context
     * @return 重启过时返回true，并重新记录开机信息
     */
    private fun checkShutdownInfo(context: Context): Boolean {
        var flag: Boolean
        if (Build.VERSION.SDK_INT >= 24) {
            //系统7.0或以上使用settings的boot_count区分是否关机
            try {
                val newBootCount = Settings.Global.getInt(
                    context.contentResolver,
                    Settings.Global.BOOT_COUNT
                )
                val oldBootCount = SpfHelper.getInt("bootCount", 0)
                flag = oldBootCount != newBootCount
                if (flag) {
                    SpfHelper["bootCount"] = newBootCount
                }
            } catch (e: Settings.SettingNotFoundException) {
                flag = SpfHelper.getBoolean("shutdown", false)
            }
        } else {
            //系统6.0或以下使用记录的shutdown标记
            flag = SpfHelper.getBoolean("shutdown", false)
        }

        // A detected restart clears the shutdown flag and records the boot day and offset again
        // for the current boot.
        if (flag) {
            SpfHelper["shutdown"] = false
            setBootInfo()
        }
        return flag
    }

    private var clockDate = 0

    private var todayDate = 0

    @JvmStatic
    private fun getBootOffset(context: Context): Long {
        inspectDate(context)
        return SpfHelper.getLong("bootOffset", 0)
    }

    private fun inspectDate(context: Context) {
        val bootDate = SpfHelper.getInt("bootDate", 0)
        // This is the boot instant as seen through the current wall clock. It differs from the
        // stored bootDate when the device booted on another day or the clock was moved across a
        // day boundary.
        val oldDate = getDateNumberByTime(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        val newDate = getDateNumberByTime(System.currentTimeMillis())
        if (oldDate != bootDate) {
            var nowBootDate = bootDate
            // checkShutdownInfo runs first even when no record exists, so bootCount is stored
            // either way, and both cases reload bootDate afterwards.
            if (checkShutdownInfo(context) || bootDate == 0) {
                if (bootDate == 0) {
                    setBootInfo()
                }
                nowBootDate = SpfHelper.getInt("bootDate", 0)
            }
            val bootOffset = SpfHelper.getLong("bootOffset", 0)
            // Example with raw offset 0: a boot at 03:00 of day 19000 stores bootOffset 10800000.
            // After 22 h elapsed, (10800000 + 79200000) / 86400000 = 1, so todayDate is 19001.
            todayDate = nowBootDate + getDaysByTime(bootOffset + SystemClock.elapsedRealtime())
        } else {
            todayDate = newDate
        }
        clockDate = newDate
    }

    private fun setBootInfo() {
        val bootOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val bootDateInt = getDateNumberByTime(bootOffset)
        // This is midnight at the start of the boot day, so the stored bootOffset is the time of
        // day at boot.
        val bootDate = bootDateInt * 86400000L - TimeZone.getDefault().rawOffset
        SpfHelper["bootDate"] = bootDateInt
        SpfHelper["bootOffset"] = bootOffset - bootDate
    }

    fun getTodayNum(context: Context): Int {
        if (SpfHelper.getBoolean("policy_localTime", false, "debugger_info")) {
            return getDateNumberByTime(System.currentTimeMillis())
        }
        val serverTime = StatePool.getLong("serverTime", 0)
        if (serverTime != 0L) {
            return getDateNumberByTime(serverTime)
        }
        val clock = getDateNumberByTime(System.currentTimeMillis())
        // Inspect again only when the wall-clock day has moved or a cache is still 0.
        if (clock != clockDate || clockDate == 0 || todayDate == 0) {
            inspectDate(context)
        }
        return todayDate
    }

    @JvmStatic
    fun getDateNumberByTime(time: Long): Int {
        // Only rawOffset is used, so daylight saving is ignored. For example, offset +8 h and time
        // 57600000 give (57600000 + 28800000) / 86400000 = 1.
        return ((time + TimeZone.getDefault().rawOffset) / 86400000L).toInt()
    }

    @JvmStatic
    fun getTimeByDateNumber(date: Int): Long {
        return date * 86400000L - TimeZone.getDefault().rawOffset
    }

    @JvmStatic
    fun getDaysByTime(time: Long): Int {
        // Plain division with no zone offset, used for durations measured from the boot day's
        // midnight.
        return (time / 86400000L).toInt()
    }

    @JvmStatic
    fun getNextDayTime(time: Long): Long {
        val date = getDateNumberByTime(time)
        return getTimeByDateNumber(date + 1)
    }
}
