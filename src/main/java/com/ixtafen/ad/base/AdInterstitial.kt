/*
 * Runs one interstitial ad slot. Subclasses load, show and tear down the ad for a network, then
 * call the internal on* callbacks. Those callbacks report to AdCreator's listener, to the
 * AdManager notifiers and, when enabled, to the event SDK. The public hasAd and show entry points
 * can hold display back until a configured interval has passed since the last interstitial, and
 * show can put up a loading dialog first. Load failures schedule reloadAd with growing delays.
 * Close or show failure reports to a one-shot callback and then reloads. With AdManager.skipAd
 * set, a simulated dialog replaces the real ad.
 */
package com.ixtafen.ad.base

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdInterstitial(protected var activity: FragmentActivity) {

    /**
     * Taken at construction. The request report uses it as seconds since app open, and the fill
     * report as seconds until load.
     */
    private val startLoadTime = System.currentTimeMillis()
    protected var closeCallBack: ((Boolean) -> Unit)? = null
    init {
        AdManager.adState.noState(4L) {
            if (AdCreator.enableYifan) {
                // The amount uses integer division, so 4,500 ms after app open reports 4.
                EwEventSDK.getYIFAN().logEvent(activity, "ad_counting",
                    mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.INTERSTITIAL.value,
                        "amount" to ((startLoadTime - AdManager.appOpenTime)/1000).toInt()
                    )
                )
            }
            true
        }
    }

    abstract fun destroyInterstitial(activity: FragmentActivity?)
    protected abstract fun hasAdImp(): Boolean
    protected abstract fun show(activity: FragmentActivity?)

    fun hasAd(): Boolean {
        // Always true when skipAd is set, so the simulated flow runs without a loaded ad.
        return AdManager.skipAd || hasAdImp()
    }

    internal fun onAdClicked(adPlatformName: String?) {
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(activity, "ad_click",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (adPlatformName ?: "unknown"),
                )
            )
        }
        AdCreator.eventlistener?.onAdClicked(adPlatformName, AdType.INTERSTITIAL)
    }


    internal fun onAdRevenue(adProvider: String, value: Double, adCurrency: String, adUnit: String, event: Any?) {
        AdCreator.eventlistener?.onAdRevenue(AdType.INTERSTITIAL,adProvider,value,adCurrency,adUnit,event)

        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(activity, "ad_revenue",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to adProvider,
                    "revenue" to value,
                    "ad_currency" to adCurrency,
                )
            )
        }
    }

    internal fun onAdLoaded() {
        AdManager.adState.noState(8L) {
            val amount = ((System.currentTimeMillis() - startLoadTime)/1000).toInt()
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(activity, "ad_counting",
                    mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.INTERSTITIAL.value,
                        "amount" to amount
                    )
                )
            }
            return@noState true
        }
        
        AdManager.onAdLoadedNotifier.notifyListeners { onAdLoadSuccess(AdType.INTERSTITIAL) }
        AdCreator.eventlistener?.onAdLoaded(null, AdType.INTERSTITIAL)
        // Resetting here makes the next load failure start again at the shortest delay.
        interstitialRetryAttempt = 0
    }

    internal fun onAdShowFailed(adPlatformName: String?) {
        // Reloads before reporting failure, then clears the callback so it cannot fire a second
        // time for this show.
        reloadAd()
        closeCallBack?.invoke(false)
        closeCallBack = null
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(activity, "ad_error",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (adPlatformName ?: "unknown")
                )
            )
        }
    }

    // Retry with exponential backoff, capped at 128 seconds
    internal fun onAdLoadFailed() {
        // The attempt count is pre-incremented and capped at 6. Attempt 1 waits 2 shl 1 = 4 s,
        // attempt 2 waits 8 s, and attempt 6 and later wait 2 shl 6 = 128 s.
        val retryDelay = TimeUnit.SECONDS.toMillis(2.shl ((++interstitialRetryAttempt).coerceAtMost(6)).toLong())
        MemoryHandler.postDelayed(::reloadAd, retryDelay)
    }

    internal fun onAdShow(adPlatformName: String?) {
        // Stamping the shared time here restarts the interval gate used by hasAd(true) and show
        // with logNeed true.
        lastInterstitialTime = System.currentTimeMillis()
        AdManager.interstitialCount.value++
        AdCreator.eventlistener?.onAdShow(adPlatformName, AdType.INTERSTITIAL)

        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(activity, "ad_show",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (adPlatformName ?: "unknown")
                )
            )
        }
    }

    internal fun onAdClose(adPlatformName: String?) {
        lastInterstitialTime = System.currentTimeMillis()
        AdCreator.eventlistener?.onAdClose(adPlatformName,AdType.INTERSTITIAL)
        AdManager.onAdClosedNotifier.notifyListeners { onAdClose(AdType.INTERSTITIAL, false) }
        // The callback gets true and is cleared before reloadAd runs at the end.
        closeCallBack?.invoke(true)
        closeCallBack = null
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(activity, "ad_ok",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (adPlatformName ?: "unknown")
                )
            )
            EwEventSDK.getYIFAN().removeDefaultEventParameters(activity, "ad_id")
        }
        reloadAd()
    }

    abstract fun reloadAd()
    abstract fun innerResetInterstitial(activity: FragmentActivity)
    fun resetInterstitial(activity: FragmentActivity) {
        this.activity = activity
        innerResetInterstitial(activity)
    }

    fun show(activity: FragmentActivity?, closeCallBack: ((Boolean) -> Unit)?) {
        this.closeCallBack = closeCallBack
        // In the simulated flow a show is reported first, and the dialog button reports the close.
        // The dialog cannot be cancelled and its key listener consumes every key, so Back does not
        // dismiss it.
        if(AdManager.skipAd){
            onAdShow("inner_test")
            // Falls back to the activity stored under curActivity. If neither exists, the close is
            // reported at once so the callback still fires.
            val curActivity = activity ?: StatePool.get("curActivity") as? FragmentActivity
            if(curActivity != null){
                AlertDialog.Builder(curActivity)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        onAdClose("inner_test")
                    }
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            }else{
                onAdClose("inner_test")
            }
        }else{
            // Resolves to the abstract single-argument show that the subclass implements.
            show(activity)
        }
    }

    /**
     * Returns null when the interval gate blocks, otherwise whether an ad is ready. With logNeed
     * false the gate is skipped.
     */
    fun hasAd(logNeed: Boolean): Boolean? {
        if (!logNeed) {
            val hasAd = hasAd()
            Log.i?.info(TAG, "插屏${if (!hasAd) "未" else "已"}加载")
            return hasAd
        }
        val interval = EwConfigSDK.getIntValue(AdsKeys.interstitialTimeSwitchKey, 30)
        // A negative interval always blocks. With the default 30, an ad shown 25,000 ms ago gives
        // null and one shown 31,000 ms ago passes.
        return if (interval >= 0 && System.currentTimeMillis() - lastInterstitialTime > interval * 1000) {
            val hasAd = hasAd()
            Log.i?.info(TAG, "插屏${if (!hasAd) "未" else "已"}加载")
            hasAd
        } else {
            Log.i?.info(TAG, "插屏间隔时间低于${interval}秒")
            null
        }
    }

    fun show(activity: FragmentActivity?, logNeed: Boolean, callBack: ((Boolean) -> Unit)? = null): Boolean? {
        if (!logNeed) {
            val hasAd = hasAd()
            if (hasAd) {
                Log.i?.info(TAG, "展示插屏")
                show(activity, callBack)
            } else {
                Log.i?.info(TAG, "插屏未加载")
            }
            return hasAd
        } else {
            val interval = EwConfigSDK.getIntValue(AdsKeys.interstitialTimeSwitchKey, 30)
            if (interval >= 0 && System.currentTimeMillis() - lastInterstitialTime > interval * 1000) {
                val hasAd = hasAd()
                if (hasAd) {
                    // Stamped before the possible 3 s delay, so a second call within the interval
                    // is refused.
                    lastInterstitialTime = System.currentTimeMillis()
                    var innerDialog: StateDialogFragment? = null
                    if (activity != null) {
                        // The second dialog callback takes priority. The first is consulted only
                        // when the second yields null, and its dialog is shown through the
                        // fragment manager.
                        innerDialog = AdCreator.interstitialDialogCallback2?.invoke(activity)
                        if (innerDialog == null) {
                            val dialog = AdCreator.interstitialDialogCallback?.invoke(activity)
                            if (dialog != null) {
                                innerDialog = SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager)
                            }
                        }
                    }
                    if (innerDialog != null) {
                        // Loading dialog first, the ad after 3s, and the dialog closed after 6s
                        MemoryHandler.postDelayed({
                            show(activity, callBack)
                            // Stored only after the ad is shown, so the 6 s closeLoadingDialog
                            // call finds it and dismisses it.
                            dialog = innerDialog
                        }, 3000)
                        MemoryHandler.postDelayed(::closeLoadingDialog, 6000)
                    } else {
                        show(activity, callBack)
                    }
                    Log.i?.info(TAG, "展示插屏")
                } else {
                    Log.i?.info(TAG, "插屏未加载")
                }
                return hasAd
            } else {
                Log.i?.info(TAG, "插屏间隔时间低于${interval}秒")
                return null
            }
        }
    }

    /**
     * Replacing or clearing the value dismisses the previous dialog if it is still showing. The
     * dismissal is posted through MemoryHandler, not done inline.
     */
    var dialog: StateDialogFragment? = null
        set(value) {
            field?.also {
                if (it.isShowing) {
                    MemoryHandler.post(DismissDialogTask(it))
                }
            }
            field = value
        }
    fun closeLoadingDialog() {
        dialog = null
    }

    companion object {
        /**
         * Shared by every instance, so the interval gate spans all interstitial objects.
         */
        private var lastInterstitialTime: Long = 0L
        const val TAG = "Interstitial"
    }

    /**
     * Kept per instance, unlike lastInterstitialTime, so each slot backs off on its own.
     */
    private var interstitialRetryAttempt: Int = 0
}
