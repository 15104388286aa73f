/*
 * Opens a dialog to edit the flavor: the text field starts with the flavor given at construction,
 * and confirming saves the entered text under "app_channel" in DebuggerDataManager.POOL, while
 * cancel does nothing.
 */
package com.ixtafen.util

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.glibrary.common.R

/**
 * 编辑变体<br/>
 * 修改后的值保存到app_channel
 */
internal class FlavorEditor(private val flavor: String) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The inflated root view is cast straight to EditText, so the layout must have an EditText
        // as its root.
        var edit = LayoutInflater.from(context).inflate(R.layout.debugger_edit_dialog, null) as EditText
        edit.setText(flavor)
        AlertDialog.Builder(context)
                .setTitle("修改变体-重启后生效")
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("修改") { _: DialogInterface, _: Int ->
                    saveChannel(edit)
                }
                .show()
    }

    /**
     * Stores the raw text as typed; VersionInfo.FLAVOR in memory is left unchanged, which is why
     * the dialog title says it takes effect after restart.
     */
    private fun saveChannel(edit: EditText) {
        DebuggerDataManager.POOL.set("app_channel", edit.text.toString())
    }
}
