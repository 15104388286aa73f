/*
 * Records which attribution and revenue reporting hooks have fired, as entries in a group shown by
 * the in-app debugger. The group is built once when the object initializes, and only if the
 * debugger library is present and DebuggerDataManager.enable is true; it is then registered under
 * the key "inner_support". Otherwise it stays null and every append does nothing. Each append
 * method first checks support. Most then use a private Boolean flag so their entry is added at
 * most once per process. The Adjust OAID/IMEI, push token and Yifan tracker, channel and hash
 * methods instead add their entries on every call.
 */
package com.ixtafen.proxy.util

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleDisplayInfo

object EwProxyInnerSupport {
    /**
     * Read once, when the object is first accessed; Lib.Debugger.isSupport is itself fixed when
     * the enum is constructed.
     */
    private val support =
        Lib.Debugger.isSupport
    /**
     * Stays null when support is false or the debugger was disabled during init; turning the
     * debugger on later never creates it, because init runs only once.
     */
    private var group: Group? = null

    init {
        if (support && DebuggerDataManager.enable) {
            group = Group("投放/变现需求").also {
                DebuggerDataManager["inner_support"] = it
            }
        }
    }

    /**
     * 展示广告收入
     */
    private var firebaseAro = false

    /**
     * Guarded by firebaseAro, so repeated impressions add a single entry.
     */
    fun appendAro() {
        if (!support || firebaseAro) return
        // The flag is set before the add, so when group is null the call is still used up and
        // later calls add nothing.
        firebaseAro = true
        group?.add(SimpleDisplayInfo("ARO(firebase-ad_impression)"))
    }

    /**
     * Adjust获取oaid/imei
     */
    fun appendAdjustOaidImei() {
        // No once-only flag here: each call appends both entries again, so two calls show four
        // items.
        if (!support) return
        group?.add(SimpleDisplayInfo("Adjust-Imei"))
        group?.add(SimpleDisplayInfo("Adjust-Oaid"))
    }

    /**
     * Adjust信息设置pushToken
     */
    fun appendAdjustPushToken() {
        // Also unflagged, so every call adds another push token entry.
        if (!support) return
        group?.add(
            SimpleDisplayInfo("Adjust-PushToken")
        )
    }

    /**
     * Firebase的lro打点
     */
    private var firebaseLro = false

    fun appendFirebaseLro() {
        if (!support || firebaseLro) return
        firebaseLro = true
        group?.add(SimpleDisplayInfo("LRO(firebase-revenue)"))
    }

    /**
     * Each sdk2sdk flag below works like firebaseAro: the first supported call adds the entry and
     * later calls return early.
     */
    private var sdk2sdk_applovin = false

    fun appendSdk2sdkApplovin() {
        if (!support || sdk2sdk_applovin) return
        sdk2sdk_applovin = true
        group?.add(
            SimpleDisplayInfo(
                "sdk2sdk(Crs-AdLtv)--Applovin(Adjust.trackAdRevenue)"
            )
        )
    }

    private var sdk2sdk_chartboost = false

    fun appendSdk2sdkChartboost() {
        if (!support || sdk2sdk_chartboost) return
        sdk2sdk_chartboost = true
        group?.add(
            SimpleDisplayInfo(
                "sdk2sdk(Crs-AdLtv)--Chartboost(Adjust.trackAdRevenue)"
            )
        )
    }

    private var sdk2sdk_yifan = false

    fun appendSdk2sdkYifan() {
        if (!support || sdk2sdk_yifan) return
        sdk2sdk_yifan = true
        group?.add(SimpleDisplayInfo("(Crs-AdLtv)--TopOn(Adjust.trackEvent)"))
    }

    /**
     * The four taichi flags are independent, so each threshold label can appear once, in any
     * order.
     */
    private var taichi001 = false

    fun appendTaichi001() {
        if (!support || taichi001) return
        taichi001 = true
        group?.add(
            SimpleDisplayInfo(
                "太极3.0--0.01(firebase-Total_Ads_Revenue_001)"
            )
        )
    }

    private var taichi003 = false

    fun appendTaichi003() {
        if (!support || taichi003) return
        taichi003 = true
        group?.add(
            SimpleDisplayInfo(
                "太极3.0--0.03(firebase-Total_Ads_Revenue_003)"
            )
        )
    }

    private var taichi005 = false

    fun appendTaichi005() {
        if (!support || taichi005) return
        taichi005 = true
        group?.add(
            SimpleDisplayInfo(
                "太极3.0--0.05(firebase-Total_Ads_Revenue_005)"
            )
        )
    }

    private var taichi01 = false

    fun appendTaichi01() {
        if (!support || taichi01) return
        taichi01 = true
        group?.add(
            SimpleDisplayInfo(
                "太极3.0--0.1(firebase-Total_Ads_Revenue_01)"
            )
        )
    }

    /**
     * Shares the taichi01 flag with appendTaichi01, so whichever of the two runs first adds the
     * only entry; for example, rate 0.2f with event "X" gives a label ending in "0.2(firebase-X)".
     */
    fun appendTaichiCustom(rate: Float, event: String) {
        if (!support || taichi01) return
        taichi01 = true
        group?.add(
            SimpleDisplayInfo(
                "太极3.0--$rate(firebase-$event)"
            )
        )
    }

    private var taichi_purchase = false

    fun appendTaichiPurchase() {
        if (!support || taichi_purchase) return
        taichi_purchase = true
        group?.add(
            SimpleDisplayInfo(
                "太极3.0--内购(firebase-purchase)"
            )
        )
    }

    private var yifanLro = false

    fun appendYifanLro() {
        if (!support || yifanLro) return
        yifanLro = true
        group?.add(
            SimpleDisplayInfo(
                "LRO(一帆-ad_revenue)"
            )
        )
    }

    /**
     * Adds two entries per call with no dedup flag, like appendAdjustOaidImei.
     */
    fun appendYifanTracker() {
        if (!support) return
        group?.add(
            SimpleDisplayInfo(
                "一帆-adjust_tracker_name"
            )
        )
        group?.add(
            SimpleDisplayInfo(
                "一帆-adjust_id"
            )
        )
    }

    /**
     * Unflagged as well, so each call adds both channel entries again.
     */
    fun appendYifanChannel() {
        if (!support) return
        group?.add(
            SimpleDisplayInfo(
                "一帆-first_channel"
            )
        )
        group?.add(
            SimpleDisplayInfo(
                "一帆-latest_channel"
            )
        )
    }

    fun appendYifanHash() {
        if (!support) return
        group?.add(SimpleDisplayInfo("一帆-sign_hash"))
    }
}
