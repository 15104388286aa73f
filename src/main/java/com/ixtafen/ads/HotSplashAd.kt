package com.ixtafen.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult

/**
 * An interstitial shown as the splash when the app comes back from the background (process
 * ON_STOP, then ON_START).
 */
class HotSplashAd(activity: Activity, adUnitId: String, listener: AdListener) : BaseAd(activity, adUnitId, listener), LifecycleEventObserver {

    private val interstitial = InterstitialAd(activity, adUnitId, listener)
    private var shouldShow = false

    init {
        interstitial.loadAd()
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

    override fun show(callback: ((AdResult) -> Unit)?) = interstitial.show(callback)

    override fun isLoaded(): Boolean = interstitial.isLoaded()

    override fun loadAd() = interstitial.loadAd()
}
