package com.ixtafen.policy.interf

import android.view.View

/**
 * Click callback of the policy dialogs; returning true closes the dialog.
 */
interface OnDialogClickListener {
    fun onClick(v: View?): Boolean
}
