/*
 * Asks for a parameter key in a dialog and opens AdsDisplayActivity.viewParam for it. The neutral
 * button opens the editable view, the positive button the read-only one, and the negative button
 * just closes. Text is trimmed before the check, so blank or whitespace-only input opens nothing.
 */
package com.ads.service.core

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerHelper

object InputParamDialog : (Context) -> Unit {
    private fun viewWithEdit(edit: EditText, ctx: Context, di: DialogInterface, i: Int) {
        val text = edit.text.toString().trim()
        if(text.isNotBlank()) {
            AdsDisplayActivity.viewParam(ctx, text, true)
        }
    }
    private fun viewReadOnly(edit: EditText, ctx: Context, di: DialogInterface, i: Int) {
        val text = edit.text.toString().trim()
        if(text.isNotBlank()) {
            AdsDisplayActivity.viewParam(ctx, text, false)
        }
    }
    /**
     * A new EditText is created on each call, so both button handlers read the field shown in this
     * dialog.
     */
    override fun invoke(ctx: Context) {
        val edit = DebuggerHelper.getEditText(ctx)
        AlertDialog.Builder(ctx)
            .setTitle("输入需要查看的参数")
            .setView(edit)
            .setNegativeButton("", null)
            .setNeutralButton("") { di, i -> viewWithEdit(edit, ctx, di, i) }
            .setPositiveButton("") { di, i -> viewReadOnly(edit, ctx, di, i) }
            .show()
    }
}
