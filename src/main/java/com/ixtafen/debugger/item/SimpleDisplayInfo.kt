/*
 * Builds a read-only row whose View callback shows a toast and copies the value, and whose Context
 * callback opens a dialog titled with the content.
 */
package com.ixtafen.debugger.item

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerHelper
import org.json.JSONException
import org.json.JSONObject

class SimpleDisplayInfo(
    content: String,
    value: String? = null,
    private val toastTip: String? = null,
    private val dialogMessage: String? = null,
) : SimpleInfo(content, value, false, { it: View ->
        Toast.makeText(it.context, toastTip ?: "值已复制", Toast.LENGTH_SHORT).show()
        DebuggerHelper.copy(it.context, value)
    }, { it: Context ->
        (dialogMessage ?: value)?.let { message ->
            AlertDialog.Builder(it)
                .setTitle(content)
                .setMessage(message)
                .show()
        }
    }) {

    @Throws(JSONException::class)
    override fun toJson(parent: JSONObject) {
        // Without extras the entry keeps the SimpleInfo format; otherwise an object holding only
        // the non-null fields goes under the content key.
        if (toastTip == null && dialogMessage == null) {
            super.toJson(parent)
        } else {
            val json = JSONObject()
            value?.let {
                json.put("value", it)
            }
            toastTip?.let {
                json.put("toastTip", it)
            }
            dialogMessage?.let {
                json.put("dialogMessage", it)
            }
            parent.put(content, json)
        }
    }
}
