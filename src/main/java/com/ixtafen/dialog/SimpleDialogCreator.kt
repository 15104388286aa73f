/*
 * Wraps an already built Dialog, optionally with dismiss and show callbacks, in a DialogCreator
 * and shows it through a StateDialogFragment under the shared tag "SimpleTag". These creators save
 * nothing and refuse restoration. When the framework rebuilds such a fragment, simpleInstance
 * supplies a creator that fails onRestoreDialogInstanceState, so the rebuilt fragment dismisses
 * itself rather than showing an empty Dialog.
 */
package com.ixtafen.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager

abstract class SimpleDialogCreator : StateDialogFragment.DialogCreator {
    /**
     * Returning false makes a rebuilt StateDialogFragment turn off showsDialog and dismiss itself,
     * since the wrapped Dialog object can't be recreated from a Bundle.
     */
    override fun onRestoreDialogInstanceState(instanceBundle: Bundle?): Boolean = false
    override fun onSaveDialogInstanceState(): Bundle? = null

    class InnerDialog(private val dialog: Dialog) : SimpleDialogCreator() {
        override fun createDialog(): Dialog = dialog
    }

    class InnerListenerDialog(private val dialog: Dialog, private val dismissListener: (() -> Unit)?, private val showListener: (() -> Unit)?) : SimpleDialogCreator() {
        override fun createDialog(): Dialog = dialog
        override fun onDialogDismiss(dismissSaveState: Boolean, dialog: DialogInterface) {
            dismissListener?.invoke()
        }

        override fun onDialogShow(showSaveState: Boolean, dialog: Dialog) {
            showListener?.invoke()
        }
    }

    companion object {
        @JvmStatic
        val simpleInstance = StateDialogFragment.Instance("SimpleTag", 0) { InnerDialog(Dialog(it)) }

        @JvmStatic
        fun showDialog(dialog: Dialog, manager: FragmentManager): StateDialogFragment {
            val dialogFragment = StateDialogFragment(InnerDialog(dialog), simpleInstance)
            dialogFragment.show(manager)
            return dialogFragment
        }

        @JvmStatic
        fun showDialog(dialog: Dialog, manager: FragmentManager, dismissListener: (() -> Unit)?): StateDialogFragment {
            // The listeners live only in this creator, so a fragment rebuilt by the framework
            // loses them along with the dialog.
            val dialogFragment = StateDialogFragment(InnerListenerDialog(dialog, dismissListener, null), simpleInstance)
            dialogFragment.show(manager)
            return dialogFragment
        }

        @JvmStatic
        fun showDialog(dialog: Dialog, manager: FragmentManager, dismissListener: (() -> Unit)?, showListener: (() -> Unit)?): StateDialogFragment {
            val dialogFragment = StateDialogFragment(InnerListenerDialog(dialog, dismissListener, showListener), simpleInstance)
            dialogFragment.show(manager)
            return dialogFragment
        }

        @JvmStatic
        fun showDialog(dialogCreator: SimpleDialogCreator, manager: FragmentManager): StateDialogFragment {
            val dialogFragment = StateDialogFragment(dialogCreator, simpleInstance)
            dialogFragment.show(manager)
            return dialogFragment
        }
    }
}
