/*
 * Given a View, opens an alert dialog in that view's context with a fixed explanatory message.
 */
package com.ixtafen.billing

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object NoPurchaseStateDialog: (View) -> Unit {
    override fun invoke(view: View) {
        AlertDialog.Builder(view.context)
            .setMessage("无视实际内购状态，避免内购干扰。比如，测广告")
            .show()
    }
}
