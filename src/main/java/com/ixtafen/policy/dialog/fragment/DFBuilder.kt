/*
 * Base builder that keeps dialog settings in a Bundle and builds the dialog either directly or
 * through a StateDialogFragment that can recreate it. Window flags and the instance-state switch
 * live in the bundle. Listeners cannot go in a Bundle, so they are parked in the shared Instance's
 * savedObjArray on save and read back on restore. For a FragmentActivity, show takes the fragment
 * path, and the show and dismiss callbacks keep Instance.isShowing up to date, so a second show is
 * skipped while one is open.
 */
package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixtafen.policy.dialog.fragment.StateDialogFragment.Instance

abstract class DFBuilder(
    val context: Context,
    val dialogInstance: Instance
): StateDialogFragment.DialogCreator {

    companion object {
        const val supportInstanceStateTag = "supportInstanceStateTag"
        const val addWindowFlagsTag = "addWindowFlagsTag"
        const val clearWindowFlagsTag = "clearWindowFlagsTag"

        const val DISMISS_INDEX = 0
        const val SHOW_INDEX    = 1
    }

    private var addFlags   = 0
    private var clearFlags = 0
    val bundle = Bundle()

    protected var onDismissListener: DialogInterface.OnDismissListener? = null
    protected var onShowListener: DialogInterface.OnShowListener? = null

    protected var dialogFragment: StateDialogFragment? = null

    fun setSupportInstanceState(enabled: Boolean = true): DFBuilder {
        bundle.putBoolean(supportInstanceStateTag, enabled)
        return this
    }
    /**
     * Also removes the same bits from the clear set, so no flag is ever in both. For example, add
     * 0x3 then clear 0x1 leaves add 0x2 and clear 0x1. Both sets are rewritten to the bundle on
     * each call.
     */
    fun addWindowFlags(flags: Int): DFBuilder {
        addFlags = addFlags or flags
        clearFlags = clearFlags and flags.inv()
        bundle.putInt(addWindowFlagsTag, addFlags)
        bundle.putInt(clearWindowFlagsTag, clearFlags)
        return this
    }
    fun clearWindowFlags(flags: Int): DFBuilder {
        clearFlags = clearFlags or flags
        addFlags = addFlags and flags.inv()
        bundle.putInt(addWindowFlagsTag, addFlags)
        bundle.putInt(clearWindowFlagsTag, clearFlags)
        return this
    }

    /**
     * 为支持屏幕旋转，方法已废弃
     * */
    @Deprecated("为支持屏幕旋转，方法已废弃", ReplaceWith("show()"))
    fun create(): Dialog {
        return create(bundle)
    }
    internal abstract fun create(bundle: Bundle): Dialog
    override fun createDialog(): Dialog {
        return create(bundle).apply {
            // Flags are read from the bundle, not the fields, so flags brought back by a restore
            // also apply. A value of 0 means none were recorded.
            val addFlag = bundle.getInt(addWindowFlagsTag)
            if (addFlag != 0) window?.addFlags(addFlag)
            val clearFlag = bundle.getInt(clearWindowFlagsTag)
            if (clearFlag != 0) window?.clearFlags(clearFlag)
        }
    }

    override fun onRestoreDialogInstanceState(bundle: Bundle?): Boolean {
        // Only a bundle saved with state support on is restored; a null bundle or a false flag
        // returns false.
        if (bundle?.getBoolean(supportInstanceStateTag, false) != true)
            return false

        dialogInstance.savedObjArray[DISMISS_INDEX].let {
            // The type check skips a null slot or any other stored object.
            if (it is DialogInterface.OnDismissListener)
                setOnDismissListener(it)
        }
        dialogInstance.savedObjArray[SHOW_INDEX].let {
            if (it is DialogInterface.OnShowListener)
                setOnShowListener(it)
        }
        this.bundle.putAll(bundle)
        return true
    }

    override fun onSaveDialogInstanceState(): Bundle {
        // The listeners go into savedObjArray because the returned Bundle cannot carry them.
        dialogInstance.savedObjArray[DISMISS_INDEX] = onDismissListener
        dialogInstance.savedObjArray[SHOW_INDEX] = onShowListener
        return bundle
    }

    internal fun putBundle(bundle: Bundle): DFBuilder {
        this.bundle.putAll(bundle)
        return this
    }

    override fun onDialogShow(rotating: Boolean, dialog: Dialog) {
        onShowListener?.onShow(dialog)
        dialogInstance.isShowing = true
    }

    override fun onDialogDismiss(rotating: Boolean, dialog: DialogInterface) {
        // A dismiss caused by rotation neither fires the listener nor clears isShowing, so the
        // instance still counts as showing.
        if (!rotating) {
            onDismissListener?.onDismiss(dialog)
            dialogInstance.isShowing = false
        }
    }

    fun getShowingDialogContext(): Context {
        return dialogInstance.showingDialogFragment?.let {
            // Uses the activity of the fragment now showing, then that fragment's context, and
            // otherwise the builder's own context.
            it.activity?: it.requireContext()
        }?: context
    }

    fun isSupportInstanceState() =
        context is FragmentActivity && bundle.getBoolean(supportInstanceStateTag, false)

    protected open fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): DFBuilder {
        this.onDismissListener = onDismissListener
        return this
    }

    protected open fun setOnShowListener(onShowListener: DialogInterface.OnShowListener): DFBuilder {
        this.onShowListener = onShowListener
        return this
    }

    fun show(manager: FragmentManager) {
        // Turns state support on for this path before the fragment is created.
        setSupportInstanceState(true)
        dialogFragment = StateDialogFragment(this, dialogInstance).apply {
            show(manager)
        }
    }

    fun show() {
        if (context is FragmentActivity) {
            // With state support on and this dialog kind already showing, nothing new is shown.
            if (!(bundle.getBoolean(supportInstanceStateTag, false) &&
                        dialogInstance.isShowing)) {
                dialogFragment = StateDialogFragment(this, dialogInstance).also {
                    it.show(context.supportFragmentManager)
                }
            }
        } else {
            // Without a FragmentActivity, the dialog is shown directly, with no fragment.
            createDialog().show()
        }
    }
}
