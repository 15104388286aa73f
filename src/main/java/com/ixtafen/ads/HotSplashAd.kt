package com.ixtafen.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixtafen.sdkx.AdListener

/**
 * An interstitial shown as the splash when the app comes back from the background (process
 * ON_STOP, then ON_START).
 */
class HotSplashAd(activity: Activity, adUnitId: String, listener: AdListener) : InterstitialAd(activity, adUnitId, listener), LifecycleEventObserver {

    private var shouldShow = false

    init {
        loadAd()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            if (shouldShow) show()
            shouldShow = false
        } else if (event == Lifecycle.Event.ON_STOP) {
            shouldShow = true
        }
    }
}
