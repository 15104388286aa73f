/*
 * Stand-in for the maker's feedback library (com.ixtafen.android:feedback), whose feedback server
 * can't be had: a dialog takes the user's message, which is written to logcat.
 */
package com.ixtafen.feedback

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.widget.EditText
import android.widget.Toast

object Feedback {

    @JvmStatic
    fun show(activity: Activity, versionName: String?, appId: String, appSecret: String) {
        val input = EditText(activity).apply { setHint(R.string.ixtafen_feedback_hint) }
        AlertDialog.Builder(activity)
            .setTitle(R.string.ixtafen_feedback_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.ixtafen_feedback_send) { _, _ ->
                Log.i("Feedback", "version $versionName: ${input.text}")
                Toast.makeText(activity, R.string.ixtafen_feedback_thanks, Toast.LENGTH_SHORT).show()
            }
            .show()
    }
}
