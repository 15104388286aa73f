/*
 * Clears the debugger data manager's pool and shows a short toast; it serves as a click action.
 */
package com.ads.service.core

import android.content.Context
import android.widget.Toast
import com.ixtafen.debugger.DebuggerDataManager

object ClearPoolAction: (Context) -> Unit {
    override fun invoke(ctx: Context) {
        DebuggerDataManager.clearPool()
        Toast.makeText(ctx ,"", Toast.LENGTH_SHORT).show()
    }
}
