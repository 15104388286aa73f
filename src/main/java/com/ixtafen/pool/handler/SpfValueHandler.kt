package com.ixtafen.pool.handler

import com.ixtafen.pool.StateValue
import com.ixtafen.pool.expand.SpfHelper

/**
 * Keeps a value in the SharedPreferences file spfName under the bare key (the StateValue's own key
 * when key is null). A stored value loads at LEVEL_LAST_USE; without one, defaultFactory's value
 * loads at LEVEL_DEFAULT. Every winning write above LEVEL_DEFAULT is stored; null removes the key.
 */
open class SpfValueHandler(
    private val key: String?,
    private val spfName: String,
    private val defaultFactory: (() -> Any)?
) : ValueHandler<String, Any?>() {

    companion object {
        @JvmStatic
        fun newInstance(key: String, spfName: String, defaultFactory: (() -> Any)? = null) =
            SpfValueHandler(key, spfName, defaultFactory)
    }

    private val spfKey get() = key ?: target?.key

    override fun loadValue() {
        val spf = SpfHelper.getSpf(spfName) ?: return
        val key = spfKey ?: return
        if (spf.contains(key)) {
            load(spf.all[key], StateValue.LEVEL_LAST_USE)
        } else {
            val def = defaultFactory?.invoke()
            load(def, if (def == null) StateValue.LEVEL_NULL else StateValue.LEVEL_DEFAULT)
        }
    }

    override fun onValueSet(value: Any?, level: Int) {
        if (level <= StateValue.LEVEL_DEFAULT) return
        val editor = SpfHelper.getSpf(spfName)?.edit() ?: return
        val key = spfKey ?: return
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
