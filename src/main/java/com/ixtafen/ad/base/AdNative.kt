package com.ixtafen.ad.base

import android.app.Activity
import android.view.ViewGroup

/**
 * Base for native ads that a network implementation builds through AdCreator.buildNativeInstance.
 */
abstract class AdNative(protected val activity: Activity) {
    abstract fun reloadAd()
    abstract fun destroyNative()
    abstract fun hide()
    abstract fun nativeIsReady(): Boolean
    abstract fun show(container: ViewGroup, lp: ViewGroup.LayoutParams, vararg extra: Any?)

    open fun onResume() {}
    open fun onPause() {}

    fun hasAd(): Boolean = AdManager.skipAd || nativeIsReady()
}
