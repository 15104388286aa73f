/*
 * Wraps a dialog as a function so MemoryHandler can post its dismissal.
 */
package com.ixtafen.ad.base

import com.ixtafen.dialog.StateDialogFragment

internal class DismissDialogTask(private val dialog: StateDialogFragment) : () -> Unit{
    override fun invoke() {
        dialog.dismissOnShowing()
    }
}
