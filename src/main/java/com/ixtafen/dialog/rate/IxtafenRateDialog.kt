package com.ixtafen.dialog.rate

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.RatingBar

/**
 * "Rate us" dialog: the user picks one to five stars and the listener gets the count. Unless
 * forceShow, it is not shown again once the user has rated. With jumping enabled, a rating above
 * the preset one opens the app's store page. The app id and secret name the app on the maker's
 * rating service, which can't be had here; the rating stays in the app.
 */
class IxtafenRateDialog private constructor(
    private val activity: Activity,
    private val progress: Int,
    private val jump: Boolean,
    private val forceShow: Boolean
) {
    private var listener: OnRateDialogListener? = null
    private var dialog: AlertDialog? = null

    fun setListener(listener: OnRateDialogListener?): IxtafenRateDialog {
        this.listener = listener
        return this
    }

    fun show() {
        val spf = activity.getSharedPreferences("ixtafen_rate", Context.MODE_PRIVATE)
        if (!forceShow && spf.getBoolean("rated", false)) return
        val view = LayoutInflater.from(activity).inflate(R.layout.ixtafen_rate_dialog, null)
        val ratingBar = view.findViewById<RatingBar>(R.id.ixtafen_rate_bar)
        ratingBar.rating = progress.toFloat()
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.ixtafen_rate_title)
            .setView(view)
            .setNegativeButton(R.string.ixtafen_rate_later, null)
            .setPositiveButton(R.string.ixtafen_rate_submit) { _, _ ->
                val stars = ratingBar.rating.toInt()
                spf.edit().putBoolean("rated", true).apply()
                listener?.onRate(stars)
                if (jump && stars > progress) openStore()
            }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun openStore() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    class Builder {
        private var progress = 5
        private var jump = true

        /** The stars preset when the dialog opens. */
        fun setCustomProgress(progress: Int): Builder {
            this.progress = progress
            return this
        }

        fun enableJump(enable: Boolean): Builder {
            jump = enable
            return this
        }

        fun build(activity: Activity, appId: String, appSecret: String, forceShow: Boolean): IxtafenRateDialog =
            IxtafenRateDialog(activity, progress, jump, forceShow)
    }

    interface OnRateDialogListener {
        fun onRate(starCount: Int)
    }
}
