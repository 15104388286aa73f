package com.ixtafen.ad.card

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Stand-in for the maker's cross-promotion ad card, whose card server can't be had here: once
 * initialised it always has a card, and showing it opens a plain dialog with the word "Ad".
 */
object IxtafenAdCard {
    private var appId: String? = null
    private val globalVariables = HashMap<String, Any>()

    @JvmStatic
    fun init(context: Context, appId: String) {
        this.appId = appId
    }

    @JvmStatic
    fun setGlobalVariable(key: String, value: Any) {
        globalVariables[key] = value
    }

    @JvmStatic
    fun hasAd(activity: Activity): Boolean = appId != null

    @JvmStatic
    fun hasAd(activity: Activity, callback: Callback) {
        callback.onResult(hasAd(activity))
    }

    @JvmStatic
    fun show(activity: Activity) {
        if (!hasAd(activity)) return
        AlertDialog.Builder(activity)
            .setMessage("Ad")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun interface Callback {
        fun onResult(hasAd: Boolean)
    }
}
