package com.ixtafen.ads

import android.util.Log

private const val TAG = "SdkX"

internal fun log(msg: String) {
    Log.d(TAG, msg)
}

internal fun loge(msg: String) {
    Log.e(TAG, msg)
}

@JvmName("logThis")
internal fun String.log() = log(this)

@JvmName("logeThis")
internal fun String.loge() = loge(this)

/**
 * Runs block; anything it throws (a missing SDK class too) is logged and onError runs instead.
 */
internal inline fun safeRun(onError: () -> Unit = {}, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        loge("safeRun: $e")
        onError()
    }
}
