/*
 * Collects the proxy's entry points for ad revenue reporting, in-app events and user prompts.
 * Revenue callbacks are sent to Adjust in three ways: by type, as threshold-gated totals kept in
 * the "ew_proxy" preferences, or as milestone events picked by a count. They are also forwarded to
 * Firebase, the YIFAN logger and Taichi30. The prompt methods (ad card, feedback, rate dialog) set
 * bits in the shared state mask before showing anything, and resetState clears bits again using
 * the masks defined here.
 */
package com.ixtafen.proxy.call

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.applovin.mediation.MaxAd
import com.chartboost.heliumsdk.HeliumImpressionData
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.rate.IxtafenRateDialog
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.sdkX
import com.ixtafen.sp_state_notifier.SpState
import com.google.android.play.core.review.ReviewManagerFactory

object CommonFunc {
    /**
     * These are bit flags combined into state. A flag is set with addState and cleared with the
     * mask that resetState picks.
     */
    const val SESSION_STATES = 0L
    const val SHOWED_RATE_DIALOG = 1L shl 1
    const val DAILY_STATES = 1L shl 2
    const val DAILY_SHOWED_RATE_DIALOG = 1L shl 2
    const val FEEDBACKED = 1L shl 3
    const val GOOGLE_RATED = 1L shl 4
    const val SHOWED_MORE_AD_CARD = 1L shl 5

    @JvmStatic
    var state = SpState("state")

    @JvmStatic
    fun adjustSdk2Sdk(data: HeliumImpressionData?) {
      HeliumCrs.onAdRevenuePaid(data)
    }
    @JvmStatic
    fun adjustSdk2Sdk(ad: MaxAd?) {
        MaxAdCrs.onAdRevenuePaid(ad)
    }

    @JvmStatic
    fun adjustSdk2SdkRawData(rawData: Any?) {
        // Null input and unknown types are ignored without any report. An Ad is unwrapped only one
        // level, through its rawInfo.
        rawData ?: return
        when (rawData) {
            is MaxAd -> adjustSdk2Sdk(rawData)
            is Ad -> {
                val rawInfo = rawData.rawInfo ?: return
                when (rawInfo) {
                    is MaxAd -> adjustSdk2Sdk(rawInfo)
                    is HeliumImpressionData -> adjustSdk2Sdk(rawInfo)
                }
            }

            is HeliumImpressionData -> adjustSdk2Sdk(rawData)
        }
    }

    /**
     * @param adjustEvent Adjust事件Token
     * @param revenue In-App-Ads 展示回调中广告收益
     * @param threshold 事件Token所对应的收益阈值
     */
    @JvmStatic
    fun adjustAdRevenueTrack(adjustEvent: String, revenue: Double, threshold: Float) {
        // The total is kept per event token, because the token itself is the preference key. So
        // each token collects its revenue separately.
        if (revenue <= 0) return
        val spf = SpfHelper.getSpf("ew_proxy") ?: return

        val newRevenue =
            (revenue + spf.getFloat(adjustEvent, 0f)).toFloat()
        // Example with threshold 0.01: a stored 0.008 plus 0.003 makes 0.011. The event is sent
        // with 0.011 as its revenue and the stored value becomes 0.
        val oldRevenue = if (newRevenue >= threshold) {
            EwEventSDK.trackAdjustEvent(adjustEvent, newRevenue.toDouble())
            0f
        } else {
            newRevenue
        }

        spf.edit().apply {
            putFloat(adjustEvent, oldRevenue)
            apply()
        }
    }

    /**
     * @param adjustEvent Adjust事件Token
     * @param revenue In-App-Ads 展示回调中广告收益
     * @param threshold 事件Token所对应的收益阈值
     * @param duration 首次启动广告持续有效时间
     */
    fun adjustAdRevenueTrack(adjustEvent: String, revenue: Double, threshold: Float, duration: Long) {
        // Revenue is counted only while the time since "first_enter_Time" is at most duration.
        // duration must use the same unit as curServerTime. This overload has no @JvmStatic, so
        // Java callers reach it through CommonFunc.INSTANCE.
        if (EwPolicySDK.curServerTime() - SpfHelper.getLong("first_enter_Time") <= duration) {
            adjustAdRevenueTrack(adjustEvent, revenue, threshold)
        }
    }

    /**
     * @param revenue In-App-Ads 展示回调中广告收益
     * @param thresholds 事件阈值数组
     * @param events 事件数组
     */
    @JvmStatic
    fun adjustAdRevenueTrack(revenue: Double, thresholds: FloatArray, events: Array<String>) {
        if (revenue <= 0) return
        val spf = SpfHelper.getSpf("ew_proxy") ?: return
        // One running total is shared by every call of this overload. It is also copied to
        // "adjust_total_revenue".
        val key = "adjust_ad_revenue_track"
        val oldRevenue = spf.getFloat(key, 0f)
        val newRevenue = (revenue + oldRevenue).toFloat()
        spf.edit().apply {
            putFloat(key, newRevenue)
            putFloat("adjust_total_revenue", newRevenue)
            apply()
        }
        // Pairs beyond the shorter of the two arrays are ignored.
        val count = thresholds.size.coerceAtMost(events.size)
        for (i in 0 until count) {
            val threshold = thresholds[i]
            // An event fires when its threshold lies in the range above the old total and up to
            // the new one. Each threshold therefore fires only once as the total grows, and one
            // call can fire several. Example: thresholds 0.1, 0.5 and 1.0 with an old total of 0.4
            // and revenue of 0.7 give a new total of 1.1, which fires the events for 0.5 and 1.0.
            if (threshold > oldRevenue && threshold <= newRevenue) {
                EwEventSDK.trackAdjustEvent(events[i])
            }
        }
    }

    /**
     * @param revenue In-App-Ads 展示回调中广告收益
     * @param thresholds 事件阈值数组
     * @param events 事件数组
     * @param duration 首次启动广告持续有效时间
     */
    @JvmStatic
    fun adjustAdRevenueTrack(revenue: Double, thresholds: FloatArray, events: Array<String>, duration: Long) {
        if (revenue <= 0) return
        if (EwPolicySDK.curServerTime() - SpfHelper.getLong("first_enter_Time") <= duration) {
            val spf = SpfHelper.getSpf("ew_proxy") ?: return
            // The duration is part of the key, so each window length keeps its own total. This
            // total is not copied to "adjust_total_revenue".
            val key = "adjust_ad_revenue_track_${duration}"
            val oldRevenue = spf.getFloat(key, 0f)
            val newRevenue = (revenue + oldRevenue).toFloat()
            spf.edit().apply {
                putFloat(key, newRevenue)
                apply()
            }

            val count = thresholds.size.coerceAtMost(events.size)
            for (i in 0 until count) {
                val threshold = thresholds[i]
                if (threshold > oldRevenue && threshold <= newRevenue) {
                    EwEventSDK.trackAdjustEvent(events[i])
                }
            }
        }
    }

    /**
     * @param tokens Adjust事件标识
     */
    @JvmStatic
    fun adjustCountTrack(count: Int, targetCounts: IntArray, tokens: Array<String>) {
        val index = targetCounts.indexOf(count)
        // The first index of count in targetCounts selects the token. Example: targetCounts 1, 3,
        // 5 with tokens a and b and count 5 gives index 2, which has no token, so nothing is sent.
        if (index < 0 || index >= tokens.size) return
        EwEventSDK.trackAdjustEvent(tokens[index])
    }

    @JvmStatic
    fun adjustCountTrack(token: String?, targetCounts: IntArray, tokens: Array<String>): OnValueChangeListener<Int> {
        return object : OnValueChangeListener<Int> {
            /**
             * The fixed token, if given, is sent on every change. After that, the new value is
             * checked against the milestones.
             */
            override fun onValueChange(interview: Int, tag: Any, vararg extras: Any) {
                if (token != null) EwEventSDK.trackAdjustEvent(token)
                adjustCountTrack(interview, targetCounts, tokens)
            }
        }
    }

    /**
     * @param tokenMap 次数与Adjust事件标识的对应表
     */
    @JvmStatic
    fun adjustCountTrack(targetCount: Int, tokenMap: Array<Pair<Int, String>>) {
        // Only the first pair whose count matches is used, so later duplicates are never sent.
        val count = tokenMap.firstOrNull { it.first == targetCount } ?: return
        EwEventSDK.trackAdjustEvent(count.second)
    }

    /**
     * @param networkName 广告联盟
     * @param adFormat 广告展示类型
     */
    @JvmStatic
    fun firebaseARO(context: Context, revenue: Double, currency: String, networkName: String, adFormat: String, adUnit: String, platform: String) {
        FirebaseEvent.adImpression(context, revenue, currency, networkName, adFormat, adUnit, platform)
    }

    /**
     * @param networkName 广告联盟
     * @param adType 广告类型
     */
    @JvmStatic
    fun firebaseLRO(context: Context, revenue: Double, currency: String, networkName: String, adType: String) {
        FirebaseEvent.revenue(context, revenue, currency, networkName, adType)
    }

    /**
     * @param dailyReset 是否重置每日状态
     */
    @JvmStatic
    fun resetState(dailyReset: Boolean) {
        // With dailyReset true the DAILY_STATES mask is passed, otherwise SESSION_STATES.
        val mask = if (dailyReset) DAILY_STATES else SESSION_STATES
        CommonFunc.state.clearState(mask)
    }

    /**
     * @param networkName 广告联盟
     */
    @JvmStatic
    fun yifanLRO(context: Context, revenue: Double, networkName: String, adType: String) {
        EwProxyInnerSupport.appendYifanLro()
        // Revenue is logged under "revenue", adType under "ad_type" and networkName under
        // "ad_provider".
        EwEventSDK.getYIFAN().logEvent(context, "ad_revenue", mapOf("ad_type" to adType, "ad_provider" to networkName, "revenue" to revenue))
    }

    @JvmStatic
    fun showMoreAdCard() {
        CommonFunc.state.addState(SHOWED_MORE_AD_CARD)
        // The no-argument variant passes an empty map.
        sdkX.showAdCard(HashMap())
    }

    @JvmStatic
    fun showMoreAdCard(areaId: String?, sceneId: String? = null, pos: Any? = null) {
        CommonFunc.state.addState(SHOWED_MORE_AD_CARD)
        // Only arguments that are not null go into the map, so absent keys are left out rather
        // than sent as null.
        val map = HashMap<String, Any>()
        if (areaId != null) {
            map["area_id"] = areaId
        }
        if (sceneId != null) {
            map["scene_id"] = sceneId
        }
        if (pos != null) {
            map["pos"] = pos
        }
        sdkX.showAdCard(map)
    }

    @JvmStatic
    fun showFeedBack() {
        CommonFunc.state.addState(FEEDBACKED)
        sdkX.showFeedback()
    }

    @JvmStatic
    fun showRateDialog(activity: FragmentActivity): Boolean {
        // Remote config must enable the dialog, and the default is off. The return value tells
        // whether it was shown.
        if (EwConfigSDK.getBooleanValue("showRateDialog", false)) {
            showRateDialogDirect(activity)
            return true
        }
        return false
    }

    @JvmStatic
    fun showRateDialogDirect(activity: FragmentActivity) {
        // Both the session bit and the daily bit are set as soon as the dialog is requested,
        // before the user has rated anything.
        CommonFunc.state.addState(SHOWED_RATE_DIALOG or DAILY_SHOWED_RATE_DIALOG)
        EwEventSDK.logEvent(activity, "popup_window", mapOf("popup_id" to "rate"))
        val dialog = IxtafenRateDialog.Builder()
                .setCustomProgress(3).enableJump(false)
                .build(activity, StatePool.getString("IxtafenAppId", ""), StatePool.getString("IxtafenSecret", ""), true)
        dialog.setListener(object : IxtafenRateDialog.OnRateDialogListener {
            override fun onRate(rating: Int) {
                EwEventSDK.logEvent(activity, "button_click", mapOf("button_id" to "rate", "flags" to "$rating"))
                // A rating at or below feedbackThreshold (default 3) opens feedback, which also
                // sets FEEDBACKED. Example: a rating of 3 opens feedback and a rating of 4 starts
                // the Play review flow.
                if (rating <= EwConfigSDK.getIntValue("feedbackThreshold", 3)) {
                    showFeedBack()
                } else {
                    val manager = ReviewManagerFactory.create(activity)
                    val request = manager.requestReviewFlow()
                    // A failed review request has no listener, so nothing else happens.
                    request.addOnSuccessListener { reviewInfo ->
                        val flow = manager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnSuccessListener {
                            // The Play review API does not reveal whether the user actually
                            // submitted a review. This flag only records that the flow was
                            // launched successfully.
                            CommonFunc.state.addState(GOOGLE_RATED)
                        }
                    }
                }
                // The dialog is dismissed right away in both branches, without waiting for the
                // review flow.
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    @JvmStatic
    fun taichiPurchase(context: Context, revenue: Double, currency: String) {
        Taichi30.onPurchaseRevenue(context, revenue, currency)
    }

    /**
     * The Taichi wrappers forward the call unchanged and return what Taichi30 returns.
     */
    @JvmStatic
    fun taichi01(context: Context, revenue: Double): Boolean {
        return Taichi30.onAdRevenue(context, revenue)
    }

    @JvmStatic
    fun taichi001(context: Context, revenue: Double): Boolean {
        return Taichi30.onAdRevenue001(context, revenue)
    }

    @JvmStatic
    fun taichi003(context: Context, revenue: Double): Boolean {
        return Taichi30.onAdRevenue003(context, revenue)
    }

    @JvmStatic
    fun taichi005(context: Context, revenue: Double): Boolean {
        return Taichi30.onAdRevenue005(context, revenue)
    }

    @JvmStatic
    fun taichiCustomThreshold(context: Context, revenue: Double, threshold: Float, spfKey: String, event: String): Boolean {
        return Taichi30.onAdRevenueCustom(context, revenue, threshold, spfKey, event)
    }
}
