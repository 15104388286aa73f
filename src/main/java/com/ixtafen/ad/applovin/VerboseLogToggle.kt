/*
 * Debugger switch callback for the "maxLog" key. It applies the new value to AppLovin's verbose
 * logging at once and returns it; the flag argument is ignored.
 */
package com.ixtafen.ad.applovin

import android.app.Application
import android.content.Context
import com.applovin.sdk.AppLovinSdk

/**
 * MAX verbose log open/Close
 */
internal class VerboseLogToggle(
    private val application: Application
) : (Context?, Boolean, Boolean) -> Boolean? {
    companion object {
        const val KEY: String = "maxLog"
    }

    override fun invoke(p1: Context?, value: Boolean, flag: Boolean): Boolean? {
        AppLovinSdk.getInstance(application).settings.isVerboseLogging = value
        return value
    }
}
