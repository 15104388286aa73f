/*
 * Given a View, opens an alert dialog in that view's context with a fixed note about subscription
 * state.
 */
package com.ixtafen.billing

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object SubscriptionStateDialog:(View) -> Unit {
    override fun invoke(view: View) {
        AlertDialog.Builder(view.context)
            .setMessage("使用户处于订阅/非订阅状态，不可用于测订阅流程")
            .show()
    }
}
