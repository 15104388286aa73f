package com.ixtafen.pool.handler

import com.ixtafen.pool.StateValue
import com.ixtafen.util.SystemProperty

/**
 * The system property named by the value's key ("" when unset, as on a device).
 */
class SystemPropValueHandler : ValueHandler<String, Any?>() {
    override fun loadValue() {
        val key = target?.key ?: return
        load(SystemProperty.getProperty(key), StateValue.LEVEL_UPDATE)
    }
}
