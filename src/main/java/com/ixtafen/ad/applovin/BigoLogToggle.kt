/*
 * Debugger switch callback for Bigo logging: turning it on shows a toast saying the change takes
 * effect after restart, and the value is returned unchanged.
 */
package com.ixtafen.ad.applovin

import android.content.Context
import android.widget.Toast

/**
 * Bigo ad log open/Close
 */
internal data object BigoLogToggle : (Context?, Boolean, Boolean) -> Boolean? {

    override fun invoke(context: Context?, value: Boolean, flag: Boolean): Boolean? {
        if (value) {
            Toast.makeText(context, "重启后生效", Toast.LENGTH_SHORT).show()
        }
        return value
    }
}
