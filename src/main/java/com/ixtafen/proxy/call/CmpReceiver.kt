/*
 * Waits once for the "APPLOVIN_INITIALIZED" broadcast, and only while the "acceptedMaxPolicy"
 * preference flag is unset. The first broadcast stores that flag, unregisters the receiver and
 * runs the caller's callback. onDestroy removes a receiver that is still pending. The single
 * shared receiver field is what stops a second registration and what isWaitingCmp reports.
 */
package com.ixtafen.proxy.call

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.ixtafen.pool.expand.SpfHelper

object CmpReceiver {

    /**
     * max初始化广播
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Must be given the same activity that was passed to registerCmp, because the receiver is
     * unregistered from that activity.
     */
    @JvmStatic
    fun onDestroy(activity: Activity) {
        receiver?.let {
            activity.unregisterReceiver(it)
        }
        receiver = null
    }

    @JvmStatic
    fun registerCmp(activity: Activity, callback: () -> Unit): Boolean {
        // Returns false without registering when a receiver is already pending or when the flag
        // was stored earlier. Returns true only when a new receiver was registered.
        if (receiver != null) return false
        val b = SpfHelper.getBoolean("acceptedMaxPolicy", false)
        if (!b) {
            val cmpReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    SpfHelper.set("acceptedMaxPolicy", true)
                    // The field is cleared before the callback runs, so isWaitingCmp already
                    // returns false inside the callback.
                    receiver?.let { activity.unregisterReceiver(it) }
                    receiver = null
                    callback()
                }

            }
            // The export flag exists from Android 13 on, and RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts sent from within the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(
                    cmpReceiver, IntentFilter("APPLOVIN_INITIALIZED"),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(cmpReceiver, IntentFilter("APPLOVIN_INITIALIZED"))
            }
            receiver = cmpReceiver
            return true
        }
        return false
    }

    @JvmStatic
    fun isWaitingCmp(): Boolean {
        return receiver != null
    }

}
