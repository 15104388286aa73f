/*
 * Builds and answers the privacy-policy consent dialog hosted by StateDialogFragment.
 * Builder.create settles the publish area, captures the listener and link replacer, and routes
 * both buttons through one click listener; beforeCreate then fills the layout. The listener and
 * replacer can't go into a Bundle, so the Builder keeps them in the shared savedObjArray across a
 * recreation.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.DFBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.interf.OnPrivatePolicyClickListener

/**
 * Privacy-policy consent. Accept records the consent (EwPolicySDK.isAcceptedPrivatePolicy) and
 * calls onAccept; exit opens ExitConfirmPolicyDialog, which either comes back here or calls onExit.
 * Back and outside touches do not close it.
 */
@Keep
class PrivatePolicyDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    /**
     * Set by Builder.create from its hosting fragment; null means the dialog dismisses itself.
     */
    private var dialogFragment: StateDialogFragment? = null
    private var clickListener: View.OnClickListener? = null

    private fun beforeCreate(publishArea: Int, replaceSpanFunc: ((URLSpan) -> URLSpan)?) {
        setContentView(R.layout.ew_policy_dialog_private_policy)
        // Area 1 gives the base texts; any other value, such as EwPolicySDK's default 2, gives the
        // "_gp" title and message.
        val gp = publishArea != 1
        findViewById<TextView>(R.id.ew_policy_title).setText(if (gp) R.string.ew_policy_private_policy_title_gp else R.string.ew_policy_private_policy_title)
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(context.getString(
            if (gp) R.string.ew_policy_private_policy_msg_gp else R.string.ew_policy_private_policy_msg), HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Each link can be replaced by the caller, e.g. to open the policy inside the app.
        if (replaceSpanFunc != null) {
            // Each span is removed and its replacement set over the same start and end, so the
            // linked text keeps its extent.
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                text.removeSpan(span)
                text.setSpan(replaceSpanFunc(span), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        findViewById<TextView>(R.id.ew_policy_content).apply {
            // LinkMovementMethod makes the URL spans respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            this.text = text
        }
        findViewById<View>(R.id.ew_policy_accept).setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_exit).setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Every key, back included, is consumed: only the two buttons answer the dialog.
        setOnKeyListener { _, _, _ -> true }
    }

    override fun onClick(v: View?) {
        // The button's action runs first and the dialog closes afterwards, through the hosting
        // fragment when there is one; on exit, the confirm dialog has already been opened by then.
        clickListener?.onClick(v)
        dialogFragment?.dismissOnShowing() ?: dismiss()
    }

    class Builder(context: Context) : DFBuilder(context, DialogEnum.PrivatePolicy) {
        private var listener: OnPrivatePolicyClickListener? = null
        private var replaceSpanFunc: ((URLSpan) -> URLSpan)? = null

        // Slots 2 and 3 are the ones ExitConfirmPolicyDialog uses on the shared savedData.
        override fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
            (dialogInstance.savedObjArray[2] as? OnPrivatePolicyClickListener)?.let { listener = it }
            @Suppress("UNCHECKED_CAST")
            (dialogInstance.savedObjArray[3] as? (URLSpan) -> URLSpan)?.let { replaceSpanFunc = it }
            // The listener and replacer are restored first; the super result decides whether
            // StateDialogFragment accepts this rebuilt creator.
            return super.onRestoreDialogInstanceState(savedInstanceState)
        }

        override fun onSaveDialogInstanceState(): Bundle {
            // Kept in the shared Instance, which outlives the recreated fragment, so
            // onRestoreDialogInstanceState can read them back.
            dialogInstance.savedObjArray[2] = listener
            dialogInstance.savedObjArray[3] = replaceSpanFunc
            return super.onSaveDialogInstanceState()
        }

        override fun create(bundle: Bundle): PrivatePolicyDialog {
            // Copied into locals so the click listener uses the values present at create time.
            val listener = this.listener
            val replaceSpanFunc = this.replaceSpanFunc
            // An area set with setPublishArea is kept; only a missing one is filled from
            // EwPolicySDK.getPublishArea.
            if (!bundle.containsKey("PublishArea")) bundle.putInt("PublishArea", EwPolicySDK.getPublishArea())
            val l = View.OnClickListener {
                when (it?.id) {
                    R.id.ew_policy_accept -> {
                        // Consent is recorded before the caller's onAccept runs.
                        EwPolicySDK.setAcceptedPrivatePolicy(context)
                        listener?.onAccept()
                    }
                    // The confirm dialog gets the same listener, link replacer and bundle, publish
                    // area included.
                    R.id.ew_policy_exit -> ExitConfirmPolicyDialog.Builder(context)
                        .setListener(listener)
                        .replaceURLSpan(replaceSpanFunc)
                        .putBundle(bundle).show()
                }
            }
            return PrivatePolicyDialog(context).apply {
                dialogFragment = this@Builder.dialogFragment
                clickListener = l
                beforeCreate(bundle.getInt("PublishArea"), replaceSpanFunc)
            }
        }

        fun setPublishArea(@EwPolicySDK.PublishArea publishArea: Int): Builder {
            // Stored in the bundle that create reads, so it takes precedence over the default
            // area.
            bundle.putInt("PublishArea", publishArea)
            return this
        }

        fun setOnPrivatePolicyClickListener(listener: OnPrivatePolicyClickListener?): Builder {
            this.listener = listener
            return this
        }

        fun replaceURLSpan(replaceSpanFunc: ((URLSpan) -> URLSpan)?): Builder {
            this.replaceSpanFunc = replaceSpanFunc
            return this
        }
    }
}
