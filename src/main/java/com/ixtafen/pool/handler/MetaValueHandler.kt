/*
 * Loads the manifest meta-data entry under the bound value's key at LEVEL_UPDATE. Nothing loads
 * without an application or a bound value.
 */
package com.ixtafen.pool.handler

import android.content.pm.PackageManager
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue

/**
 * The manifest's application meta-data under the value's key.
 */
class MetaValueHandler : ValueHandler<String, Any?>() {
    override fun loadValue() {
        val app = StatePool.application ?: return
        val key = target?.key ?: return
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        // When the app has no meta-data bundle, null loads.
        load(meta?.get(key), StateValue.LEVEL_UPDATE)
    }
}
