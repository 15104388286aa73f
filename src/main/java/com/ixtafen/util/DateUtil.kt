/*
 * Converts millisecond times into local day numbers, meaning whole days since the epoch shifted by
 * the zone's raw offset, and back. While supportEwPolicyTime is true, today's number comes from
 * EwPolicySDK time. Otherwise getTodayNum(context) caches a value in clockDate and todayDate, and
 * through inspectDate, checkShutdownInfo and setBootInfo it derives that value from a boot date
 * and offset kept in SpfHelper.
 */
package com.ixtafen.util

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.pool.expand.SpfHelper
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object DateUtil {

    /**
     * 是否支持使用 [EwPolicySDK] 提供的时间
     */
    private val supportEwPolicyTime = true

    /**
     * clockDate is the wall-clock day at the last check and todayDate the computed day; zero means
     * neither has been computed yet.
     */
    private var clockDate = 0
    private var todayDate = 0

    /**
     * 返回今天的天数编号
     */
    @JvmStatic
    fun getTodayNum(): Int {
        return getDateNumberByTime(EwPolicySDK.curServerTime())
    }

    /**
     * 返回今天的天数编号，不使用[EwPolicySDK]时间时按开机信息计算
     */
    @JvmStatic
    fun getTodayNum(context: Context): Int {
        if (supportEwPolicyTime) {
            return getDateNumberByTime(currentTimeMillis())
        }
        val today = getDateNumberByTime(System.currentTimeMillis())
        // Recomputes when the wall-clock day has changed or either cached value is unset.
        if (today != clockDate || clockDate == 0 || todayDate == 0) {
            inspectDate(context)
        }
        return todayDate
    }

    /**
     * 获取当前时间天数编号。
     */
    private fun inspectDate(context: Context) {
        val boot = SpfHelper.getInt("bootDate", 0)
        // Day of the last boot, found by subtracting the time since boot from the current time.
        val today = getDateNumberByTime(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        val todayNum = getDateNumberByTime(System.currentTimeMillis())
        // 重启手机验证
        if (today != boot) {
            val bootDT = if (checkShutdownInfo(context)) SpfHelper.getInt("bootDate", 0) else boot
            val bootOffset = SpfHelper.getLong("bootOffset", 0L)
            // The day is the saved boot day plus the whole days that have passed since that boot
            // day's local midnight.
            todayDate = bootDT + getDaysByTime(bootOffset + SystemClock.elapsedRealtime())
        } else {
            todayDate = todayNum
        }
        clockDate = todayNum
    }

    /**
     * 当前设备是否有重启行为
     */
    private fun checkShutdownInfo(context: Context): Boolean {
        var reboot = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Settings.Global.BOOT_COUNT is read only from API 24 on; a value that differs
                // from the stored count marks a reboot.
                val Count = Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)//手机开关机次数
                val bootCount = SpfHelper.getInt("bootCount", 0)
                if (bootCount != Count) {
                    reboot = true
                    SpfHelper.set("bootCount", Count)
                }
            } catch (e: Settings.SettingNotFoundException) {
                reboot = SpfHelper.getBoolean("shutdown", false)
            }
        } else {
            reboot = SpfHelper.getBoolean("shutdown", false)
        }
        if (reboot) {
            SpfHelper.set("shutdown", false)
            setBootInfo()
        }
        return reboot
    }

    /**
     * 保存启动日期和启动偏移
     */
    private fun setBootInfo() {
        val today = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val bootDate = getDateNumberByTime(today)
        SpfHelper.set("bootDate", bootDate)
        // Stores how far the boot instant lies past its local midnight, so that bootOffset plus
        // elapsedRealtime counts milliseconds from that midnight.
        SpfHelper.set("bootOffset", today - (bootDate * 86400000L - TimeZone.getDefault().rawOffset))
    }

    /**
     * 获取保存的启动偏移毫秒数
     */
    @JvmStatic
    private fun getBootOffset(context: Context): Long {
        inspectDate(context)
        return SpfHelper.getLong("bootOffset", 0L)
    }

    /**
     * 计算时间天数
     */
    @JvmStatic
    fun getDateNumberByTime(time: Long): Int {
        // rawOffset ignores daylight saving. Example at UTC+8 (28,800,000 ms): time 57,600,000
        // gives 86,400,000 / 86,400,000 = day 1.
        return ((time + TimeZone.getDefault().rawOffset) / (24 * 60 * 60 * 1000L)).toInt()
    }

    /**
     * 返回天数
     */
    @JvmStatic
    fun getDaysByTime(time: Long): Int {
        return (time / (24 * 60 * 60 * 1000L)).toInt()
    }

    /**
     * 获取第二天0点时间
     */
    @JvmStatic
    fun getNextDayTime(time: Long): Long {
        // Moves up to the next local midnight: at UTC+8, time 0 falls on day 0, so the result is
        // 86,400,000 − 28,800,000 = 57,600,000.
        return ((time + TimeZone.getDefault().rawOffset) / (24 * 60 * 60 * 1000L) + 1)  * 86400000L - TimeZone.getDefault().rawOffset
    }

    /**
     * 计算日期天数的时间为毫秒
     */
    @JvmStatic
    fun getTimeByDateNumber(dateNumber: Int): Long {
        // Inverse of getDateNumberByTime: day 1 at UTC+8 gives 57,600,000.
        return dateNumber.toLong() * 86400000L - TimeZone.getDefault().rawOffset
    }

    /**
     * 当前毫秒级时间
     * 优先获取[EwPolicySDK]的时间，
     * 反之则是当前系统的时间
     */
    fun currentTimeMillis() = if (supportEwPolicyTime) EwPolicySDK.curServerTime() else System.currentTimeMillis()
}
