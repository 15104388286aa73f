package com.ixtafen.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import java.util.concurrent.Executor

/**
 * Base of the sdkX ads: the main-thread handler, the executor that runs loads, the retry bounds
 * and the one-shot result callback of the current show.
 */
abstract class BaseAd(activity: Activity, adUnitId: String, listener: AdListener) {
    protected val handler = Handler(Looper.getMainLooper())
    /** Network SDK calls must come from the main thread, so loads are posted there. */
    protected val networkExecutor = Executor { handler.post(it) }
    /** Backoff exponents: the first retry waits 2^initRetryCount s, at most 2^maxRetryCount s. */
    protected val initRetryCount = 2
    protected val maxRetryCount = 6
    var oneshotCallback: ((AdResult) -> Unit)? = null

    /**
     * Hands the result to the pending callback once and clears it.
     */
    fun sendResult(result: AdResult) {
        val callback = oneshotCallback
        oneshotCallback = null
        callback?.invoke(result)
    }

    abstract fun show(callback: ((AdResult) -> Unit)? = null)

    abstract fun isLoaded(): Boolean

    abstract fun loadAd()
}
