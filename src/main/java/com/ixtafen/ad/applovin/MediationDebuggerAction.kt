/*
 * Debugger click action that opens AppLovin's mediation debugger using the context it is given.
 */
package com.ixtafen.ad.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk

/**
 * Applovin mediation debugger entrance
 */
internal data object MediationDebuggerAction : (Context) -> Unit {
    override fun invoke(it: Context) = AppLovinSdk.getInstance(it).showMediationDebugger()
}
