/*
 * Copies an adb command that sets the debugger system property to the clipboard, then shows a
 * toast; it serves as a view action.
 */
package com.ads.service.core

import android.view.View
import android.widget.Toast
import com.ixtafen.debugger.DebuggerHelper

object CopyAdbCommandAction : (View) -> Unit {

    override fun invoke(view: View) {
        val cmd = "adb shell setprop debug.ixtafen.debugger true"
        DebuggerHelper.copy(view.context, cmd)
        Toast.makeText(view.context, "", Toast.LENGTH_SHORT).show()
    }
}
