/*
 * Given a View, opens an alert dialog in that view's context with a fixed note about VIP purchase
 * state.
 */
package com.ixtafen.billing

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object VipStateDialog : (View) -> Unit{
    override fun invoke(view: View) {
        AlertDialog.Builder(view.context)
            .setMessage("使用户处于vip内购/非vip内购状态，不可用于测内购流程")
            .show()
    }
}
