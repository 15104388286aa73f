/*
 * Hosts a dialog whose content comes from a DialogCreator in a DialogFragment that can outlive
 * recreation. Constructing a fragment with a creator registers its Instance in the static DIALOGS
 * map under the tag. When the framework later rebuilds the fragment through the no-argument
 * constructor, onCreate finds that Instance by tag and asks it for a new creator, which either
 * restores from the saved Bundle or refuses and so dismisses the fragment. An Instance also keeps
 * the bound fragment and a growable array of saved objects, cleared on dismissals not caused by
 * state saving.
 */
package com.ixtafen.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

@Suppress("MemberVisibilityCanBePrivate")
class StateDialogFragment : DialogFragment {
    private var mBuilder: DialogCreator?
    private var mInstance: Instance?
    private val rebuild: Boolean

    @Suppress("unused")
    constructor() {
        mBuilder = null
        mInstance = null
        // True only for framework-rebuilt fragments; onStart passes it to onDialogShow so a
        // creator can tell a restored dialog from a first show.
        rebuild = true
    }

    constructor(obj: DialogCreator, instance: Instance) {
        mBuilder = obj
        mInstance = instance
        rebuild = false
        addInstance(instance)
    }

    fun dismissOnShowing() {
        if (!isDetached && dialog != null) {
            if (isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }
        }
    }

    val isShowing: Boolean
        get() {
            if (isDetached) {
                return false
            }
            if (dialog == null) {
                return false
            }
            return isStateSaved || dialog!!.isShowing
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The builder is null only after the no-argument constructor, that is, on a framework
        // rebuild.
        if (mBuilder == null) {
            val instance: Instance? = tag?.let { DIALOGS[it] }
            if (instance != null) {
                val creator = instance.createBuilder(activity ?: requireContext())
                if (!creator.onRestoreDialogInstanceState(savedInstanceState)) {
                    // Turning off showsDialog before dismiss keeps the fragment from building a
                    // dialog; a tag with no registered Instance likewise leaves the fragment
                    // without one.
                    showsDialog = false
                    dismiss()
                    return
                }
                mBuilder = creator
                mInstance = instance
            } else {
                showsDialog = false
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Binding first makes Instance.showingDialogFragment point at this fragment while the
        // creator builds its dialog; without a builder the base DialogFragment's default dialog is
        // returned.
        mInstance?.bindFragment(this)
        return mBuilder?.createDialog() ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        mBuilder?.onDialogDismiss(isStateSaved, dialog)
        // A dismissal during state saving keeps the bound fragment and saved objects for the
        // rebuilt fragment; otherwise both are cleared, falling back to the Instance registered
        // for the tag.
        if (!isStateSaved) {
            (mInstance ?: DIALOGS[tag])?.clearsListeners()
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mBuilder?.onSaveDialogInstanceState()?.let {
            outState.putAll(it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            mBuilder?.onDialogShow(rebuild, dialog)
        }
    }

    fun show(manager: FragmentManager) {
        if (manager.isDestroyed) {
            return
        }
        // After state is saved, DialogFragment.show would throw on commit, so the fragment is
        // added with commitAllowingStateLoss; a destroyed manager is skipped silently.
        if (manager.isStateSaved) {
            manager.beginTransaction().apply {
                add(this@StateDialogFragment, mInstance?.tag)
                commitAllowingStateLoss()
            }
        } else {
            show(manager, mInstance?.tag)
        }
    }

    interface DialogCreator {
        fun createDialog() : Dialog
        fun onDialogDismiss(dismissSaveState: Boolean, dialog: DialogInterface) {}
        fun onDialogShow(showSaveState: Boolean, dialog: Dialog) {}
        fun onRestoreDialogInstanceState(instanceBundle: Bundle?) = true
        fun onSaveDialogInstanceState(): Bundle? = null
    }

    class Instance(val tag: String, i: Int, internal val createBuilder: (Context) -> DialogCreator) {
        private var showingFragment: StateDialogFragment? = null

        /**
         * A non-null def wins over the stored slot, a slot of another type yields null, and i must
         * be below the array size.
         */
        inline fun <reified Obj: Any> getSavedObj(i: Int, def: Obj? = null) = def ?: savedObjArray[i] as? Obj

        internal fun clearsListeners() {
            showingFragment = null
            savedObjArray.fill(null)
        }

        val showingDialogFragment: StateDialogFragment? get() = showingFragment?.takeIf { it.showsDialog }

        @Suppress("MemberVisibilityCanBePrivate")
        @PublishedApi
        internal var savedObjArray = arrayOfNulls<Any>(i)

        fun saveObj(i: Int, obj: Any?) {
            // Grows the array to i + 1 when needed, copying old slots: with size 2, saveObj(4, x)
            // yields five slots, 0 and 1 copied, 2 and 3 null, 4 holding x.
            val array = if (i >= savedObjArray.size) Array(i + 1) {
                savedObjArray.getOrNull(it)
            } else savedObjArray
            array[i] = obj
            savedObjArray = array
        }

        internal fun bindFragment(fragment: StateDialogFragment) {
            showingFragment = fragment
        }

        fun <C: FragmentActivity> getShowingDialogActivity(default: C) = showingDialogFragment?.activity as? C
                ?: default

        @Suppress("unused")
        internal fun setSavedObjs(vararg listeners: Any?) {
            System.arraycopy(listeners, 0, savedObjArray, 0, listeners.size)
        }
    }

    companion object {
        val DIALOGS = hashMapOf<String, Instance>()

        fun addInstance(instance: Instance) {
            // The first Instance registered for a tag stays and later ones with that tag are
            // ignored, so rebuilt fragments always use the first one's builder.
            if (DIALOGS.contains(instance.tag)) return

            DIALOGS[instance.tag] = instance
        }
    }
}
