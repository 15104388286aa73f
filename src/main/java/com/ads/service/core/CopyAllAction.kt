/*
 * Serialises every DebuggerDataManager entry into one JSON object, copies its text to the
 * clipboard and shows a toast.
 */
package com.ads.service.core

import android.content.Context
import android.widget.Toast
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.DebuggerHelper
import org.json.JSONObject

object CopyAllAction : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        val ds = DebuggerDataManager
        val rootOutputJson = JSONObject()
        // Each entry writes itself into the shared root object, and keys with a null entry are
        // skipped.
        for(k in ds.keys) {
            ds[k]?.toJson(rootOutputJson)
        }
        DebuggerHelper.copy(ctx, rootOutputJson.toString())
        Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show()
    }
}
