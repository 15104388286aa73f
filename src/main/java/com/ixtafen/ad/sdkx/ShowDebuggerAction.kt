/*
 * Opens the SdkX ads debugger on the Activity held under "curActivity" in StatePool; otherwise it
 * does nothing.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import android.content.Context
import com.ixtafen.pool.StatePool
import com.ixtafen.sdkx.ads

internal object ShowDebuggerAction : (Context) -> Unit {
    override fun invoke(it: Context) {
        (StatePool.get("curActivity") as? Activity)?.run {
            ads.showDebugger(this)
        }
    }
}
