/*
 * Acts as the single entry point for ads: after initialize stores an AdCreator, every query, show,
 * dialog, destroy and banner/native call is forwarded to that builder or to the ad objects it
 * exposes. Splash, interstitial and video calls first check a remote switch from EwConfigSDK (on
 * unless configured otherwise). They return null when the switch is off or the ad object is
 * absent, so null means "not attempted" rather than "not ready". initialize must run before any
 * member that touches builder, because builder is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.ixtafen.ad.base

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ixtafen.ad.base.listener.OnAdCloseListener
import com.ixtafen.ad.base.listener.OnAdLoadedListener
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.notifier.ChangeNotifier
import com.ixtafen.sp_state_notifier.SpState
import com.ixtafen.sp_state_notifier.SpValueNotifier

import kotlin.jvm.JvmStatic

object AdManager {
    // Bit flags recording which ad types were requested and loaded
    const val RECORD_REQUESTED_BANNER = 0x0001L
    /**
     * Each constant is its own bit, so records are combined with or and tested with and; for
     * example, a banner that was requested and loaded is 0x0001 or 0x0002 = 0x0003.
     */
    const val RECORD_LOADED_BANNER = 0x0002L
    const val RECORD_REQUESTED_INTERSTITIAL = 0x0004L
    const val RECORD_LOADED_INTERSTITIAL = 0x0008L
    const val RECORD_REQUESTED_VIDEO = 0x0010L
    const val RECORD_LOADED_VIDEO = 0x0020L
    const val RECORD_REQUESTED_NATIVE = 0x0040L
    const val RECORD_LOADED_NATIVE = 0x0080L
    const val RECORD_REQUESTED_SPLASH = 0x0100L
    const val RECORD_LOADED_SPLASH = 0x0200L

    /**
     * These are plain sequential identifiers, not bit flags, so they are compared for equality and
     * never combined.
     */
    const val APPLOVIN = 0x0001
    const val CHARTBOOST = 0x0002
    const val TOPON = 0x0003
    const val SDKX = 0x0004

    /**
     * Read from builder on every access, so it reflects the current AdCreator and fails if
     * accessed before initialize.
     */
    @AdCreator.AdPlatform
    val PLATFORM: Int
        get() = builder.adPlatform()

    @JvmStatic
    val onAdLoadedNotifier = ChangeNotifier<OnAdLoadedListener>()
    @Deprecated("")
    val onAdClosedNotifier = ChangeNotifier<OnAdCloseListener>()

    @JvmStatic
    fun initialize(context: Application, builder: AdCreator) {
        // Records when the app opened, before any builder work, so later code can measure elapsed
        // time from this point.
        appOpenTime = System.currentTimeMillis()
        EwConfigSDK.addConfigDesc(AdsKeys.bannerSwitchKey, "banner广告开关")
        EwConfigSDK.addConfigDesc(AdsKeys.interstitialSwitchKey, "插屏广告开关")
        EwConfigSDK.addConfigDesc(AdsKeys.videoSwitchKey, "激励广告开关")
        EwConfigSDK.addConfigDesc(AdsKeys.splashSwitchKey, "开屏广告开关")
        EwConfigSDK.addConfigDesc(AdsKeys.nativeSwitchKey, "原生广告开关")
        EwConfigSDK.addConfigDesc(AdsKeys.interstitialTimeSwitchKey, "插屏广告时间间隔")
        // The builder is stored before its onCreate runs, so anything onCreate triggers can
        // already reach AdManager.builder.
        this.builder = builder
        this.builder.onCreate(context)

        // The toggle is added only when the debugger has an "app_ad_platform" group, at index 0 so
        // it is listed first; its callback copies the checked state into skipAd and returns it.
        DebuggerDataManager.get("app_ad_platform")?.let {
            it.add(0, BoolValueInfo("跳过广告", false, "ad_skip") { _, checked, _ ->
                skipAd = checked
                checked
            })
        }
    }

    internal var skipAd = false
    @JvmStatic
    lateinit var builder: AdCreator

    @JvmStatic
    val adState = SpState("adSpState")
    internal var appOpenTime = 0L

    /**
     * Each counter is built with the shared AdsKeys.spName, its own key, an initial 0 and a label.
     */
    @JvmStatic
    val bannerCount = SpValueNotifier(AdsKeys.spName, AdsKeys.bannerCountKey, 0, "banner展示数", null)
    @JvmStatic
    val interstitialCount = SpValueNotifier(AdsKeys.spName, AdsKeys.interstitialCountKey, 0, "插屏展示数", null)
    @JvmStatic
    val splashCount = SpValueNotifier(AdsKeys.spName, AdsKeys.splashCountKey, 0,"开屏展示数", null)
    @JvmStatic
    val nativeCount = SpValueNotifier(AdsKeys.spName, AdsKeys.nativeCountKey, 0,"原生展示数", null)
    @JvmStatic
    val videoCount = SpValueNotifier(AdsKeys.spName, AdsKeys.videoCountKey, 0, "激励展示数", null)

    @JvmStatic
    fun isInitialized(context: Context) = builder.isInitialized(context)

    @JvmStatic
    fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        builder.updateInterstitialMap(activity, map)
    }

    @JvmStatic
    fun hasSplash(): Boolean? = if (!EwConfigSDK.getBooleanValue(AdsKeys.splashSwitchKey, true)) {
        Log.i?.info("Splash", "在线参数[${AdsKeys.splashSwitchKey}]关闭开屏")
        null
    } else builder.splash?.hasAd()?.also {
        Log.i?.info("Splash", "开屏${if (it == true) "已" else "未"}准备")
    } ?: null.also { Log.i?.info("Splash", "开屏对象未实例化") }

    @JvmStatic
    fun hasVideo(): Boolean? = if (EwConfigSDK.getBooleanValue(AdsKeys.videoSwitchKey, true)) {
        builder.video?.hasAd()?.also {
            Log.i?.info("RewardVideo", "激励${if (it == true) "已" else "未"}准备")
        } ?: null.also { Log.i?.info("RewardVideo", "激励对象未实例化") }
    } else null.also { Log.i?.info("RewardVideo", "在线参数[${AdsKeys.videoSwitchKey}]关闭激励") }

    @JvmStatic
    fun hasInterstitial(force: Boolean = false, pos: String? = null): Boolean? {
        return if (!EwConfigSDK.getBooleanValue(AdsKeys.interstitialSwitchKey, true)) {
            Log.i?.info("Interstitial", "在线参数[${AdsKeys.interstitialSwitchKey}]关闭插屏")
            null
        } else {
            val ad = if (pos == null) {
                builder.interstitial
            } else {
                builder.getInterstitial(pos)
            }
            if (ad == null) {
                Log.i?.info("Interstitial", "插屏对象未实例化")
                null
            } else {
                ad.hasAd(force)
            }
        }
    }

    @JvmStatic
    fun showSplash(callback: ((show: Boolean) -> Unit)?) = if (!EwConfigSDK.getBooleanValue(AdsKeys.splashSwitchKey, true)) {
        Log.i?.info("Splash", "在线参数[${AdsKeys.splashSwitchKey}]关闭开屏")
        null
    } else builder.splash?.show(callback)?.also {
        Log.i?.info("Splash", if (it) "展示开屏" else "开屏未加载")
    } ?: null.also { Log.i?.info("Splash", "开屏对象未实例化") }

    @JvmStatic
    fun showInterstitial(activity: FragmentActivity?, show: Boolean = false, pos: String? = null, callback: ((show: Boolean) -> Unit)? = null): Boolean? {
        return if (!EwConfigSDK.getBooleanValue(AdsKeys.interstitialSwitchKey, true)) {
            Log.i?.info("Interstitial", "在线参数[${AdsKeys.interstitialSwitchKey}]关闭插屏")
            null
        } else {
            val ad = if (pos == null) {
                builder.interstitial
            } else {
                builder.getInterstitial(pos)
            }
            if (ad == null) {
                Log.i?.info("Interstitial", "插屏对象未实例化")
                null
            } else {
                ad.show(activity, show, callback)
            }
        }
    }

    @JvmStatic
    fun showVideo(callback: ((show: Boolean) -> Unit)? = null) {
        if (!EwConfigSDK.getBooleanValue(AdsKeys.videoSwitchKey, true)) {
            Log.i?.info("RewardVideo", "在线参数[${AdsKeys.videoSwitchKey}]关闭激励")
        } else {
            builder.video?.let {
                Log.i?.info("RewardVideo", "展示激励")
                it.show(callback)
            } ?: Log.i?.info("RewardVideo", "激励对象未实例化")
        }
    }

    @JvmStatic
    fun setInterstitialDialog(dialog: Dialog, manager: FragmentManager, pos: String? = null) {
        if (pos == null) {
            builder.interstitial?.dialog = SimpleDialogCreator.showDialog(dialog, manager)
        } else {
            builder.getInterstitial(pos)?.dialog = SimpleDialogCreator.showDialog(dialog, manager)
        }
    }

    @JvmStatic
    fun setInterstitialDialog(dialog: StateDialogFragment, pos: String? = null) {
        if (pos == null) {
            builder.interstitial?.dialog = dialog
        } else {
            builder.getInterstitial(pos)?.dialog = dialog
        }
    }

    /**
     * Like the other pos-based helpers, this does nothing when the selected interstitial is null.
     */
    @JvmStatic
    fun closeLoadingDialog(pos: String? = null) {
        if (pos == null) {
            builder.interstitial?.closeLoadingDialog()
        } else {
            builder.getInterstitial(pos)?.closeLoadingDialog()
        }
    }

    @JvmStatic
    fun destroyInterstitialAd(activity: FragmentActivity, pos: String? = null) {
        if (pos == null) {
            builder.interstitial?.destroyInterstitial(activity)
        } else {
            builder.getInterstitial(pos)?.destroyInterstitial(activity)
        }
    }

    @JvmStatic
    fun destroyRewardAd() {
        builder.video?.destroyVideo()
    }

    @JvmStatic
    fun destroyBanner() {
        builder.destroyBanner()
    }

    @JvmStatic
    fun initActivity(activity: AppCompatActivity) {
        builder.initActivity(activity)
    }

    @JvmStatic
    fun showBanner(container: ViewGroup, gravity: Int = Gravity.BOTTOM) {
        builder.showBanner(container, gravity)
    }

    @JvmStatic
    fun getBannerHeight(context: Context) = builder.getBannerHeight(context)

    @JvmStatic
    fun hideBanner(container: ViewGroup) {
        builder.hideBanner(container)
    }

    @JvmStatic
    fun getBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? {
        return builder.buildBannerInstance(activity, rootView)
    }

    @JvmStatic
    fun getNativeInstance(activity: FragmentActivity, vararg data: Any): AdNative? {
        return builder.buildNativeInstance(activity, *data)
    }
}
