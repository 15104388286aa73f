/*
 * Base for rewarded video ads. Subclasses load and show the ad, then report through the internal
 * on* callbacks. Those callbacks pass events on to eventlistener, to the AdManager notifiers and,
 * when enableYifan is set, to YIFAN logging. show stores a close callback, and onAdShow,
 * onAdReward and onAdClose carry a reward flag through to it. With skipAd set, show simulates the
 * flow with a dialog instead.
 */
package com.ixtafen.ad.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdCreator.Companion.enableYifan
import com.ixtafen.ad.base.AdCreator.Companion.eventlistener
import com.ixtafen.ad.base.AdManager.appOpenTime
import com.ixtafen.ad.base.AdManager.skipAd
import com.ixtafen.ad.base.AdManager.videoCount
import com.ixtafen.event.EwEventSDK.YIFAN
import com.ixtafen.pool.StatePool
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdVideo(protected var activity: Activity) {

    companion object {
        const val TAG = "RewardVideo"
    }

    /**
     * Set at construction and never reset, so the fill time reported in onAdLoaded counts from
     * construction, not from a later reload.
     */
    private val startLoadTime = System.currentTimeMillis()

    /**
     * Cleared by onAdShow, set by onAdReward, then read and cleared by onAdClose.
     */
    protected var reward = false
    /**
     * Invoked at most once per show, because onAdClose and onAdShowFailed both null it after
     * calling it.
     */
    protected var closeCallBack: ((Boolean) -> Unit)? = null
    /**
     * Counts failed loads since the last success; onAdLoaded resets it to 0.
     */
    private var retryAttempt = 0

    /**
     * startLoadTime is declared above this block, so it is already set here. The amount is whole
     * seconds: for example, 3500 ms after appOpenTime gives 3.
     */
    init {
        AdManager.adState.noState(0x10) {
            if (enableYifan) {
                YIFAN.logEvent(this.activity, "ad_counting", mapOf(
                    "target_key" to "ad_request",
                    "ad_type" to AdType.VIDEO.value,
                    "amount" to ((startLoadTime - appOpenTime) / 1000).toInt()
                ))
            }
            true
        }
    }

    fun hasAd() = skipAd || hasAdImp()
    protected abstract fun hasAdImp(): Boolean

    fun resetVideo(activity: Activity) {
        // Assigned before innerResetVideo so that later event logging uses the new activity.
        this.activity = activity
        innerResetVideo(activity)
    }

    abstract fun innerResetVideo(activity: Activity)

    fun show(closeCallBack: ((cancel: Boolean)->Unit)? = null) {
        this.closeCallBack = closeCallBack
        // onAdShow runs first so that reward starts false. The dialog needs a FragmentActivity
        // from StatePool; without one, the ad is rewarded and closed at once.
        if (skipAd) {
            onAdShow("inner_test")
            ((StatePool.get("curActivity") as? FragmentActivity)?.let { activity ->
                AlertDialog.Builder(activity)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        onAdReward("inner_test")
                        // Reward comes before close so that onAdClose sees reward as true, while
                        // the negative button closes with no reward. A non-cancelable dialog and a
                        // key listener that consumes every key keep it open until a button is
                        // pressed.
                        onAdClose("inner_test")
                    }
                    .setNegativeButton("中断") { dialog, _ -> onAdClose("inner_test")}
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            }) ?: run {
                onAdReward("inner_test")
                onAdClose("inner_test")
            }
        } else {
            showVideoImp()
        }
    }

    protected abstract fun showVideoImp()
    abstract fun reloadAd()
    abstract fun destroyVideo()

    internal fun onAdClicked(adProvider: String?) {
        eventlistener?.onAdClicked(adProvider, AdType.VIDEO)
        if (enableYifan) {
            YIFAN.logEvent(activity, "ad_click", mapOf(
                "ad_type" to AdType.VIDEO.value,
                "ad_provider" to (adProvider ?: "unknown"),
                ))
        }
    }

    /**
     * The delay is in milliseconds: attempts 1, 2 and 3 wait 8000, 16000 and 32000, and attempt 4
     * onward stays at 64000.
     */
    internal fun onAdLoadFailed() {
        // Exponential backoff before retrying, exponent capped at 4
        val delaySecond = TimeUnit.SECONDS.toMillis(4L shl (++retryAttempt).coerceAtMost(4))

        MemoryHandler.postDelayed({
            reloadAd()
        }, delaySecond)
    }

    internal fun onAdLoaded(adProvider: String?) {
        AdManager.adState.noState(0x20) {
            val amount = ((System.currentTimeMillis() - startLoadTime) / 1000).toInt()
            if (enableYifan) {
                YIFAN.logEvent(activity, "ad_counting", mapOf(
                    "target_key" to "ad_fill",
                    "ad_type" to AdType.VIDEO.value,
                    "amount" to amount
                ))
            }
            true
        }
        AdManager.onAdLoadedNotifier.notifyListeners {
            onAdLoadSuccess(AdType.VIDEO)
        }
        eventlistener?.onAdLoaded(adProvider, AdType.VIDEO)
        // Reset after a success so that the next failure waits 8 s again.
        retryAttempt = 0
    }

    internal fun onAdRevenue(adProvider: String, revenue: Double, adCurrency: String, adUnit: String, info: Any?) {
        eventlistener?.onAdRevenue(AdType.VIDEO, adProvider, revenue, adCurrency, adUnit, info)
        if (enableYifan) {
            YIFAN.logEvent(activity, "ad_revenue", mapOf(
                "ad_type" to AdType.VIDEO.value,
                "ad_provider" to adProvider,
                "revenue" to revenue,
                "ad_currency" to adCurrency
            ))
        }
    }

    internal fun onAdReward(adProvider: String?) {
        eventlistener?.onAdReward(adProvider, AdType.VIDEO)
        videoCount.value++
        reward = true
    }

    internal fun onAdShow(adProvider: String?) {
        reward = false
        eventlistener?.onAdShow(adProvider, AdType.VIDEO)
        if (enableYifan) {
            YIFAN.logEvent(activity, "ad_show", mapOf(
                "ad_type" to AdType.VIDEO.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        }
    }

    internal fun onAdShowFailed(adProvider: String?) {
        // The callback gets false because no reward was earned; reloadAd then prepares the next
        // ad.
        closeCallBack?.invoke(false)
        closeCallBack = null
        reloadAd()
        if (enableYifan) {
            YIFAN.logEvent(activity, "ad_error", mapOf(
                "ad_type" to AdType.VIDEO.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        }
    }

    internal fun onAdClose(adProvider: String?) {
        // Copied before the field is cleared below, so the notifier lambda and the choice between
        // ad_ok and ad_cancel still see this showing's reward.
        val reward = this.reward
        closeCallBack?.invoke(reward)
        closeCallBack = null
        AdManager.onAdClosedNotifier.notifyListeners {
            onAdClose(AdType.VIDEO, reward)
        }
        this.reward = false
        if (enableYifan) {
            if (reward) {
                YIFAN.logEvent(activity, "ad_ok", mapOf(
                    "ad_type" to AdType.VIDEO.value,
                    "ad_provider" to (adProvider ?: "unknown")
                ))
            } else {
                YIFAN.logEvent(activity, "ad_cancel", mapOf(
                    "ad_type" to AdType.VIDEO.value,
                    "ad_provider" to (adProvider ?: "unknown")
                ))
            }
        }
        eventlistener?.onAdClose(adProvider, AdType.VIDEO)
        // Every close, rewarded or not, starts loading the next ad.
        reloadAd()
    }
}
