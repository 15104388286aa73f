package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragment of the policy dialogs. Its creator (a DFBuilder) builds the Dialog; after a
 * recreation the creator is built again from its class name and restored from the saved Bundle,
 * the listeners coming back from the shared Instance. When that fails, the Instance's
 * onRebuildFail decides what happens to the fragment.
 */
class StateDialogFragment : DialogFragment {
    private var creator: DialogCreator?
    private var instance: Instance?
    private val rebuild: Boolean

    @Suppress("unused")
    constructor() {
        creator = null
        instance = null
        rebuild = true
    }

    constructor(creator: DialogCreator, instance: Instance) {
        this.creator = creator
        this.instance = instance
        rebuild = false
        DIALOGS[instance.tag] = instance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (creator == null) {
            val instance = tag?.let { DIALOGS[it] }
            val restored = try {
                savedInstanceState?.getString(CREATOR_CLASS)?.let {
                    Class.forName(it).getConstructor(Context::class.java).newInstance(requireActivity()) as DialogCreator
                }?.takeIf { it.onRestoreDialogInstanceState(savedInstanceState) }
            } catch (e: ReflectiveOperationException) {
                null
            }
            if (instance == null || restored == null) {
                showsDialog = false
                instance?.onRebuildFail?.invoke(this) ?: dismissAllowingStateLoss()
                return
            }
            creator = restored
            this.instance = instance
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        instance?.showingFragment = this
        return creator?.createDialog() ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { creator?.onDialogShow(rebuild, it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A dismissal caused by a configuration change is followed by a rebuild.
        val rotating = activity?.isChangingConfigurations == true
        creator?.onDialogDismiss(rotating, dialog)
        if (!rotating) {
            instance?.let {
                if (it.showingFragment === this) it.showingFragment = null
                if (it.clearSaved) it.savedObjArray.fill(null)
            }
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        creator?.let {
            outState.putAll(it.onSaveDialogInstanceState())
            outState.putString(CREATOR_CLASS, it.javaClass.name)
        }
        super.onSaveInstanceState(outState)
    }

    fun dismissOnShowing() {
        if (dialog != null) {
            if (isStateSaved) dismissAllowingStateLoss() else dismiss()
        }
    }

    fun show(manager: FragmentManager) {
        if (manager.isDestroyed) return
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, instance?.tag).commitAllowingStateLoss()
        } else {
            show(manager, instance?.tag)
        }
    }

    interface DialogCreator {
        fun createDialog(): Dialog
        fun onDialogShow(rotating: Boolean, dialog: Dialog)
        fun onDialogDismiss(rotating: Boolean, dialog: DialogInterface)
        fun onRestoreDialogInstanceState(bundle: Bundle?): Boolean
        fun onSaveDialogInstanceState(): Bundle
    }

    /**
     * State of one dialog type, shared by every fragment showing it. savedData holds the objects a
     * Bundle cannot (listeners); two Instances share them by assigning savedData.
     */
    class Instance(val tag: String, size: Int, internal val onRebuildFail: (StateDialogFragment) -> Unit) {
        var savedData: Array<Any?> = arrayOfNulls(size)
        val savedObjArray: Array<Any?> get() = savedData
        /** False keeps savedData when the dialog is dismissed. */
        var clearSaved = true
        var isShowing = false
        internal var showingFragment: StateDialogFragment? = null
        val showingDialogFragment: StateDialogFragment? get() = showingFragment
    }

    companion object {
        private const val CREATOR_CLASS = "StateDialogFragment.creator"
        internal val DIALOGS = hashMapOf<String, Instance>()
    }
}
