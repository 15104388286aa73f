/*
 * Shows styled long-duration permission snackbars: one whose action opens the app's settings page
 * through PermissionsUtil, and one whose OK action only dismisses it.
 */
package com.ixtafen.util

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {

    @JvmStatic
    fun showPermissionSnackbar(context: Context, view: View, @StringRes msg: Int,
                               actionColor: Int = 0xFF3190FF.toInt(),
                               bgColor: Int = 0xFFF0F0F0.toInt(),
                               textColor: Int = 0xFF222222.toInt()) {
        val snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction(com.ixtafen.glibrary.common.R.string.permission_setting) {
                    PermissionsUtil.getAppDetailSettingIntent(context)
                }
                .setActionTextColor(actionColor)
        snackbar.view.setBackgroundColor(bgColor)
        // The message view is looked up by the Material id and cast with as?, so if it is absent
        // only the line limit and text color are skipped.
        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text)
                        as? TextView
        // Allows up to three lines so longer permission messages are not cut short.
        textView?.maxLines = 3
        textView?.setTextColor(textColor)
        snackbar.show()
    }


    @JvmStatic
    fun showPermissionDenyToast(view: View, @StringRes msg: Int,
                                actionColor: Int = 0xFF3190FF.toInt(),
                                bgColor: Int = 0xFFF0F0F0.toInt(),
                                textColor: Int = 0xFF222222.toInt()) {

        val snackbar = com.google.android.material.snackbar.Snackbar.make(view, msg, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
            .setAction("OK") {

            }.setActionTextColor(actionColor)
        snackbar.view.setBackgroundColor(bgColor)
        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as? TextView
        textView?.maxLines = 3
        textView?.setTextColor(textColor)
        snackbar.show()
    }
}
