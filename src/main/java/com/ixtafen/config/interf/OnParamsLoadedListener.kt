package com.ixtafen.config.interf

/**
 * Told when a platform's remote values have been fetched and activated.
 */
interface OnParamsLoadedListener {
    fun onParamsLoaded()
}
