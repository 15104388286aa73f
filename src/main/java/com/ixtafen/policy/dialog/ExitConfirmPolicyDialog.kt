/*
 * Shows a confirmation dialog that cannot be cancelled, for leaving the private policy flow, with
 * texts chosen by publish area. Area 1 uses the base strings and any other value uses the _gp
 * variants. The Builder saves the exit listener and the URL-span replacer in savedObjArray slots 2
 * and 3. create wires an OnDialogClickListener that either reopens the private policy dialog or
 * reports the exit. The publish area travels in the bundle under "PublishArea", so a dialog
 * created from the same bundle shows the same texts.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DFBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.interf.OnDialogClickListener
import com.ixtafen.policy.interf.OnPrivatePolicyClickListener

@Keep
class ExitConfirmPolicyDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    private var dialogFragment: StateDialogFragment? = null
    private var clickListener: OnDialogClickListener? = null
    @EwPolicySDK.PublishArea
    private var publishArea = EwPolicySDK.getPublishArea()

    /**
     * Inflates the layout and picks every text from publishArea, so it must run only after create
     * has settled that field.
     */
    private fun beforeCreate() {
        setContentView(R.layout.ew_policy_dialog_policy_exit_confirm)
        // For example, publishArea 1 shows ew_policy_exit_game on the exit button, while 2 shows
        // ew_policy_exit_game_gp.
        val bool = publishArea == 1
        findViewById<TextView>(R.id.ew_exit_confirm_title).setText(if (bool) R.string.ew_policy_exit_policy_confirm_title else R.string.ew_policy_exit_policy_confirm_title_gp)
        findViewById<TextView>(R.id.ew_exit_confirm_desc).setText(if (bool) R.string.ew_policy_exit_policy_confirm_msg else R.string.ew_policy_exit_policy_confirm_msg_gp)
        findViewById<TextView>(R.id.ew_policy_back).setText(if (bool) R.string.ew_policy_back else R.string.ew_policy_back_gp)
        findViewById<TextView>(R.id.ew_policy_exit).setText(if (bool) R.string.ew_policy_exit_game else R.string.ew_policy_exit_game_gp)
        findViewById<View>(R.id.ew_policy_back)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_exit)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _: DialogInterface?, _: Int, _: KeyEvent? -> true }
    }

    override fun onClick(v: View?) {
        // Dismisses only when the listener returns true; the listener built in create returns true
        // in every branch, and with no listener nothing is dismissed.
        if (clickListener?.onClick(v) == true) {
            dialogFragment?.dismissOnShowing() ?: dismiss()
        }
    }

    class Builder(context: Context) : DFBuilder(context, DialogEnum.ExitConfirmPolicy) {
        private var onExitListener: OnPrivatePolicyClickListener? = null
        private var replaceSpanFunc: ((URLSpan) -> URLSpan)? = null

        override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
            dialogInstance.savedObjArray[2]?.let {
                if (it is OnPrivatePolicyClickListener) {
                    setListener(it)
                }
            }
            dialogInstance.savedObjArray[3]?.let {
                @Suppress("UNCHECKED_CAST")
                if (it is Function1<*, *>) {
                    replaceURLSpan(it as (URLSpan) -> URLSpan)
                }
            }
            return super.onRestoreDialogInstanceState(savedInstanceState)
        }

        override fun onSaveDialogInstanceState(): Bundle {
            dialogInstance.savedObjArray[2] = onExitListener
            dialogInstance.savedObjArray[3] = replaceSpanFunc
            return super.onSaveDialogInstanceState()
        }

        override fun create(bundle: Bundle): ExitConfirmPolicyDialog {
            val onExitListener = this.onExitListener
            val replaceSpanFunc = this.replaceSpanFunc
            val l = object: OnDialogClickListener {
                override fun onClick(v: View?): Boolean {
                    when(v?.id) {
                        R.id.ew_policy_back -> {
                            // Clears the private policy dialog's showing flag before a new one is
                            // built with the same listener, replacer and bundle.
                            DialogEnum.PrivatePolicy.isShowing = false
                            PrivatePolicyDialog.Builder(context).apply {
                                onExitListener?.let { l ->
                                    setOnPrivatePolicyClickListener(l)
                                }
                                replaceSpanFunc?.let { r ->
                                    replaceURLSpan(r)
                                }
                            }.putBundle(bundle).show()
                        }
                        R.id.ew_policy_exit -> {
                            onExitListener?.onExit()
                            // Empties the saved slots so that a later restore does not bring back
                            // this listener and replacer after the exit.
                            dialogInstance.savedObjArray.fill(null)
                            DialogEnum.PrivatePolicy.isShowing = false
                        }
                    }
                    return true
                }
            }
            return ExitConfirmPolicyDialog(context).apply {
                dialogFragment = this@Builder.dialogFragment
                // A value already in the bundle wins; otherwise the current area is written back,
                // so for example setPublishArea(2) followed by create uses 2.
                if (bundle.containsKey("PublishArea")) {
                    publishArea = bundle.getInt("PublishArea", EwPolicySDK.getPublishArea())
                } else {
                    bundle.putInt("PublishArea", publishArea)
                }
                clickListener = l
                // Called last, because it reads publishArea while choosing its strings.
                beforeCreate()
            }
        }

        fun setPublishArea(@EwPolicySDK.PublishArea publishArea: Int): Builder {
            // Stored only in the bundle; create reads it from there.
            bundle.putInt("PublishArea", publishArea)
            return this
        }

        fun setListener(listener: OnPrivatePolicyClickListener?): Builder {
            onExitListener = listener
            return this
        }

        fun replaceURLSpan(replaceSpanFunc: ((URLSpan) -> URLSpan)?): Builder {
            this.replaceSpanFunc = replaceSpanFunc
            return this
        }
    }
}
