/*
 * Shows a school-age notice that the user cannot cancel. Its HTML message has clickable links, is
 * filled in with an age, and is chosen from two texts by an in-app-purchase flag. The nested
 * Builder keeps the age and the flag in its bundle. create reads them back into each new dialog
 * before the view is built, so the values carry over when the dialog is rebuilt. A popup event is
 * logged on a real show but not on a show caused by rotation.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DFBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

/**
 * The constructor is private, so instances come only from Builder.create, which sets age and
 * supportIap before the view is built.
 */
class SchoolAgeDialog private constructor(
    context: Context
): Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    private var dialogFragment: StateDialogFragment? = null

    private var supportIap = false
    /**
     * This default is used when the bundle has no Age entry, and create then writes it back into
     * the bundle.
     */
    private var age = 8

    /**
     * This must run after age and supportIap are set, because the message text is formatted from
     * them once, here.
     */
    private fun beforeCreate() {
        setContentView(R.layout.ew_policy_dialog_school_age)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)

        setCanceledOnTouchOutside(false)
        // Consume every key event so the back key cannot close the dialog
        setOnKeyListener { _, _, _ -> true }

        val msgView = findViewById<TextView>(R.id.ew_policy_school_age_msg)
        msgView.movementMethod = LinkMovementMethod.getInstance()
        val text = context.resources.getString(
                if (supportIap) R.string.ew_policy_school_age_msg_iap
                else R.string.ew_policy_school_age_msg,
                age
            )
        msgView.text = text.fromHtml() as SpannableStringBuilder
    }

    @Suppress("deprecation")
    private fun String.fromHtml(): CharSequence {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(this)
        }
    }

    override fun onClick(v: View?) {
        // With no fragment set, or when dismissOnShowing returns null, the dialog dismisses
        // itself.
        dialogFragment?.dismissOnShowing() ?:
        dismiss()
    }

    class Builder : DFBuilder {
        @Deprecated("为支持屏幕旋转，方法已废弃", ReplaceWith("(activity)"))
        constructor(context: Context): super(context, DialogEnum.SchoolAge)
        constructor(context: FragmentActivity): super(context, DialogEnum.SchoolAge)

        fun setAge(age: Int): Builder {
            bundle.putInt("Age", age)
            return this
        }
        fun supportIAP(): Builder {
            bundle.putBoolean("IAP", true)
            return this
        }

        override fun create(bundle: Bundle): Dialog {
            return SchoolAgeDialog(context).apply {
                // A key already in the bundle wins: after setAge(12), age becomes 12. With no key,
                // age stays 8 and Age=8 is stored, so saved state carries it.
                if (bundle.containsKey("Age")) {
                    age = bundle.getInt("Age", 8)
                } else {
                    bundle.putInt("Age", age)
                }
                if (bundle.containsKey("IAP")) {
                    supportIap = bundle.getBoolean("IAP", false)
                } else {
                    bundle.putBoolean("IAP", supportIap)
                }
                beforeCreate()
            }
        }

        override fun onDialogShow(rotating: Boolean, dialog: Dialog) {
            // Skipping rotation shows keeps the same popup from being logged again each time it is
            // rebuilt.
            if (!rotating) {
                EwEventSDK.getYIFAN()
                    .logEvent(context, "popup_window", mapOf("popup_id" to "schoolAge"))
            }
            super.onDialogShow(rotating, dialog)
        }

        public override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            super.setOnDismissListener(onDismissListener)
            return this
        }
    }
}
