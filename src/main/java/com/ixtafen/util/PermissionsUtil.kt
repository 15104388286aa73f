/*
 * Checks and requests Android runtime permissions for an Activity and reports the outcome as this
 * object's own integer codes. The check methods go through checkPermission, which returns at once
 * when the permission is held. Otherwise it either launches the system request dialog or reports a
 * lasting denial, using a per-permission flag kept with SpfHelper to tell a first request from an
 * earlier refused one. The granted methods only read the current state and never request. A
 * launched request answers later in the Activity's onRequestPermissionsResult under
 * PERMISSIONS_CODE, which handleRequestPermissionsResult turns into a code.
 */
package com.ixtafen.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ixtafen.pool.expand.SpfHelper

/**
 * 权限申请Util
 * PackageManager.PERMISSION_GRANTED = 0
 * PackageManager.PERMISSION_DENIED = -1
 */
object PermissionsUtil {
    /** 权限申请被拒绝 */
    const val RESULT_DENY = 3

    /** 用户拒绝了权限申请 */
    const val RESULT_DENY_BY_USER = 2

    /** 不是本工具发起的权限申请 */
    const val RESULT_NOT_REQUEST_HERE = 0

    /** 用户授予了权限 */
    const val RESULT_GRANTED = 1

    /**
     * Return codes of the check methods; they are not PackageManager values, so PERMISSION_DENY
     * here is 2 where PackageManager uses -1.
     */
    const val PERMISSION_GRANTED = 0
    const val PERMISSION_REQUEST = 1
    const val PERMISSION_DENY = 2
    /**
     * Request code passed to requestPermissions; handleRequestPermissionsResult treats only
     * results carrying this code as its own.
     */
    private const val PERMISSIONS_CODE = 609

    /**
     * Pairs each manifest permission with permissionTag, the SpfHelper key under which
     * checkPermission records that it has already asked once.
     */
    enum class PermissionEnum(val permission: String, val permissionTag: String) {
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "permission_write_storage"),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "permission_external_storage"),
        CAMERA(Manifest.permission.CAMERA, "permission_camera"),
        POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS, "permission_notification"),
        READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES, "permission_read_media_images"),
    }


    // region ============ 对外提供的方法 ============

    /** 检查通知权限 */
    @JvmStatic
    fun checkNotificationPermission(activity: Activity): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 notifications need a runtime permission, so this path may launch a
                // request.
                checkPermission(activity, PermissionEnum.POST_NOTIFICATIONS)
            } else {
                //低版本根据通知开关判断
                if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    // Below API 33 there is nothing to request, so the answer comes from the app's
                    // notification switch and is never PERMISSION_REQUEST.
                    PERMISSION_GRANTED
                } else {
                    PERMISSION_DENY
                }
            }

    /** 检查相机权限 */
    @JvmStatic
    fun checkCameraPermission(activity: Activity): Int = checkPermission(activity, PermissionEnum.CAMERA)

    /** 检查写入权限 */
    @JvmStatic
    fun checkWritePermission(activity: Activity): Int =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // WRITE_EXTERNAL_STORAGE is checked only up to API 28; on newer levels the result
                // is PERMISSION_GRANTED without asking.
                checkPermission(activity, PermissionEnum.WRITE_EXTERNAL_STORAGE)
            } else PERMISSION_GRANTED


    /** 检查storage读取权限 */
    @JvmStatic
    fun checkReadPermission(activity: Activity, legacy: Boolean): Int =
            if (!legacy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Non-legacy on API 33+ asks for READ_MEDIA_IMAGES and legacy on API 29+ counts as
                // granted; every other case, e.g. legacy=false on API 30 or legacy=true on API 28,
                // falls through to READ_EXTERNAL_STORAGE.
                checkPermission(activity, PermissionEnum.READ_MEDIA_IMAGES)
            } else if (legacy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PERMISSION_GRANTED
            } else checkPermission(activity, PermissionEnum.READ_EXTERNAL_STORAGE)

    /**
     * Defaults to legacy=true, so on API 29 and above this returns PERMISSION_GRANTED without
     * checking anything.
     */
    @JvmStatic
    fun checkReadPermission(activity: Activity): Int = checkReadPermission(activity, true)


    /** 跳转应用设置界面 */
    @JvmStatic
    fun getAppDetailSettingIntent(context: Context) {
        // Opens this app's page in system settings, where a permission the dialog will no longer
        // offer can still be granted by hand.
        val intent = Intent()
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }


    /** 授予通知权限 */
    @JvmStatic
    fun grantedNotificationPermission(activity: Activity): Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Read-only counterpart of checkNotificationPermission: below API 33 it returns
                // true even if notifications are switched off.
                grantedPermission(activity, PermissionEnum.POST_NOTIFICATIONS)
            } else true

    /** 授予相机权限 */
    @JvmStatic
    fun grantedCameraPermission(activity: Activity): Boolean =
            grantedPermission(activity, Manifest.permission.CAMERA)

    /** 授予写入权限 */
    @JvmStatic
    fun grantedWritePermission(activity: Activity): Boolean =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                grantedPermission(activity, PermissionEnum.WRITE_EXTERNAL_STORAGE)
            } else true

    /** 授予读取权限 */
    @JvmStatic
    fun grantedReadPermission(activity: Activity, legacy: Boolean): Boolean =
            if (!legacy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Same legacy branching as checkReadPermission, but it only reads the state,
                // launches no request and writes no flag.
                grantedPermission(activity, PermissionEnum.READ_MEDIA_IMAGES)
            } else if (legacy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                true
            } else grantedPermission(activity, PermissionEnum.READ_EXTERNAL_STORAGE)

    @JvmStatic
    fun grantedReadPermission(activity: Activity): Boolean = grantedReadPermission(activity, true)


    /**
     * Passes the enum's tag, so each permission keeps its own asked-before flag.
     */
    @JvmStatic
    fun checkPermission(activity: Activity, permission: PermissionEnum): Int =
            checkPermission(activity, permission.permission, permission.permissionTag)

    /**
     * 已授权返回 PERMISSION_GRANTED；
     * 曾经申请过且系统不再显示申请说明时返回 PERMISSION_DENY；
     * 否则发起权限申请并返回 PERMISSION_REQUEST
     */
    @JvmStatic
    fun checkPermission(activity: Activity, permission: String, permissionTag: String? = null): Int {
        // Without a tag the permission string itself becomes the flag key, so the same permission
        // checked with and without a tag uses two separate flags.
        val tag = permissionTag ?: permission
        return if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            //若权限已被授权，返回 PERMISSION_GRANTED
            PERMISSION_GRANTED
        } else {
            //权限未赋予，判断是否已经申请过
            if (SpfHelper.getBoolean(tag) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after a denial the system no longer asks about. The stored flag tells these
                // apart: flag set with no rationale means the dialog would not appear, hence
                // PERMISSION_DENY.
                PERMISSION_DENY
            } else {
                // The flag is set before the request is launched, so later calls treat the
                // permission as asked whatever the user answers.
                SpfHelper.set(tag, true)
                // Asynchronous: the user's answer arrives later in onRequestPermissionsResult with
                // PERMISSIONS_CODE, not in this return value.
                ActivityCompat.requestPermissions(activity, arrayOf(permission), PERMISSIONS_CODE)
                PERMISSION_REQUEST
            }
        }
    }

    /**
     * Pure state check with no request and no flag update.
     */
    @JvmStatic
    fun grantedPermission(activity: Activity, permission: PermissionEnum): Boolean =
            ContextCompat.checkSelfPermission(activity, permission.permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun grantedPermission(activity: Activity, permission: String): Boolean =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * 处理onRequestPermissionsResult()，嵌套在requestCode的switch分支内
     *
     * 示例：
     * PERMISSIONS_CODE -> {
     *      result = PermissionsUtil.handleRequestPermissionsResult(PERMISSIONS_CODE, grantResults)
     * }
     */
    @JvmStatic
    fun handleRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Int =
            when (requestCode) {
                // Only the first entry is read, matching the single permission checkPermission
                // requests per call; an empty array counts as denied.
                PERMISSIONS_CODE -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PERMISSION_DENY
                } else {
                    PERMISSION_REQUEST
                }
                else -> PERMISSION_GRANTED
            }

    // endregion
}
