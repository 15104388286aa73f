/*
 * A deprecated notice dialog that cannot be cancelled, whose two buttons both simply dismiss it;
 * the Builder makes the dialog up front and create hands back that instance.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.annotation.Keep
import com.ixtafen.policy.R

@Keep @Deprecated("废弃了，如有使用，请告知")
class HealthSystemDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    init {
        setContentView(R.layout.ew_policy_dialog_health_system)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Returning true consumes all key events, back included.
        setOnKeyListener { _: DialogInterface?, _: Int, _: KeyEvent? -> true }
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    class Builder(context: Context) {
        /**
         * Created eagerly, so repeated create calls on one Builder return the same dialog.
         */
        private val dialog = HealthSystemDialog(context)

        fun create(): HealthSystemDialog {
            return dialog
        }
    }
}
