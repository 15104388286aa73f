package com.ixtafen.ad.chartboost

import android.content.Context
import com.chartboost.heliumsdk.HeliumSdk
import kotlin.jvm.functions.Function3

// Applies the debugger switch value to the Helium test mode
internal object ChartboostTestModeToggle : Function3<Context?, Boolean, Boolean, Boolean?> {
    /**
     * The third argument is ignored; returning enabled reports the applied value back.
     */
    override fun invoke(context: Context?, enabled: Boolean, flag: Boolean): Boolean? {
        HeliumSdk.setTestMode(enabled)
        return enabled
    }
}
