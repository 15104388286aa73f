/*
 * Sets BillingLog.logEnable to the given flag and returns that flag. A toast telling the user to
 * restart appears only when enabling with a non-null context.
 */
package com.ixtafen.billing

import android.content.Context
import android.widget.Toast

internal object RestartNoticeAction :(Context?, Boolean, Boolean) -> Boolean?{
    override fun invoke(context: Context?, isEnabled: Boolean, isLocalOnly: Boolean): Boolean {
        if (isEnabled && context != null) {
            Toast.makeText(context, "重启后生效", Toast.LENGTH_SHORT).show()
        }
        // Runs even when the context is null, so the flag always changes.
        BillingLog.logEnable = isEnabled
        return isEnabled
    }
}
