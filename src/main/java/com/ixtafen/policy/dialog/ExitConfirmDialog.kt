/*
 * Shows a confirmation dialog that cannot be cancelled, with continue and exit buttons, for the
 * real-name auth flow. The Builder keeps the exit listener and the provider, and saves them into
 * slots 2 and 3 of dialogInstance.savedObjArray so that a restore can bring them back. create
 * builds a click listener that either reopens the real-name auth dialog with those objects or
 * reports the exit. The dialog passes each click to that listener and then dismisses itself.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.Keep
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DFBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.interf.OnPolicySupervisionDialogClickListener
import com.ixtafen.policy.interf.OnlineAuthControlProvider

@Keep
class ExitConfirmDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    private var dialogFragment: StateDialogFragment? = null
    private var clickListener: View.OnClickListener? = null

    init {
        setContentView(R.layout.ew_policy_dialog_auth_exit_confirm)
        findViewById<View>(R.id.ew_policy_continue)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_exit)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Returning true consumes every key event, back included, so the dialog can only be left
        // through its buttons.
        setOnKeyListener { _: DialogInterface?, _: Int, _: KeyEvent? -> true }
    }

    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        // Dismisses through the attached fragment when there is one, and otherwise falls back to
        // plain dismiss().
        dialogFragment?.dismissOnShowing() ?: dismiss()
    }

    class Builder(context: Context) : DFBuilder(context, DialogEnum.exitConfirm) {
        private var onExitListener: OnPolicySupervisionDialogClickListener? = null
        private var provider: OnlineAuthControlProvider? = null

        override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
            // Each slot is restored only when its object has the expected type; null or mismatched
            // entries are skipped.
            dialogInstance.savedObjArray[2]?.let {
                if (it is OnPolicySupervisionDialogClickListener) {
                    setListener(it)
                }
            }
            dialogInstance.savedObjArray[3]?.let {
                if (it is OnlineAuthControlProvider) {
                    setProvider(it)
                }
            }
            return super.onRestoreDialogInstanceState(savedInstanceState)
        }

        override fun onSaveDialogInstanceState(): Bundle {
            // The slots are filled before super saves, so the listener and provider are in the
            // array when the state is stored.
            dialogInstance.savedObjArray[2] = onExitListener
            dialogInstance.savedObjArray[3] = provider
            return super.onSaveDialogInstanceState()
        }

        override fun create(bundle: Bundle): ExitConfirmDialog {
            // Copied into a local so the click lambda captures the value set at creation time.
            val onExitListener = this.onExitListener
            val l = View.OnClickListener {
                when(it?.id) {
                    R.id.ew_policy_continue -> {
                        // Clears the real-name dialog's showing flag before a new instance of it
                        // is built and shown with the same bundle.
                        DialogEnum.realNameAuth.setShowing(false)
                        RealNameAuthDialog.Builder(context).apply {
                            onExitListener?.let { l ->
                                setListener(l)
                            }
                            provider?.let { p ->
                                setProvider(p)
                            }
                        }.putBundle(bundle).show()
                    }
                    R.id.ew_policy_exit -> {
                        // The key defaults to false when absent, so auth_mode is set to UnAuth
                        // unless the bundle explicitly holds CloseAuthMode = true.
                        if (!bundle.getBoolean("CloseAuthMode", false)) {
                            EwEventSDK.YIFAN.setUserProperty(context, "auth_mode", "UnAuth")
                        }
                        onExitListener?.onExit()
                        // Empties the saved slots so that a later restore does not bring back this
                        // listener and provider after the exit.
                        dialogInstance.savedObjArray.fill(null)
                        DialogEnum.realNameAuth.setShowing(false)
                    }
                    else -> {}
                }
            }
            return ExitConfirmDialog(context).apply {
                // Giving the dialog its fragment makes onClick dismiss through that fragment
                // instead of the dialog itself.
                dialogFragment = this@Builder.dialogFragment
                this.clickListener = l
            }
        }

        fun setListener(listener: OnPolicySupervisionDialogClickListener?): Builder {
            onExitListener = listener
            return this
        }

        fun setProvider(provider: OnlineAuthControlProvider?): Builder {
            this.provider = provider
            return this
        }
    }
}
