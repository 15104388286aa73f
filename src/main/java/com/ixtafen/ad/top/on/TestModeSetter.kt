/*
 * Passes the toggle value to HeliumSdk test mode and returns it; the other two arguments are
 * ignored.
 */
package com.ixtafen.ad.top.on

import android.content.Context
import com.chartboost.heliumsdk.HeliumSdk

internal object TestModeSetter: (Context?, Boolean, Boolean) -> Boolean? {
    override fun invoke(t: Context?, u: Boolean, v: Boolean): Boolean {
        HeliumSdk.setTestMode(u)
        return u
    }
}
