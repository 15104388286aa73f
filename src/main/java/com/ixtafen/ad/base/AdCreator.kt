/*
 * Holds the per-platform ad objects a subclass builds and routes banner calls to them, deferring a
 * banner request made before initActivity succeeds. showBanner either forwards to adBanner or
 * stores the container and gravity, and initActivity replays that stored request once
 * initActivityImp returns true, then runs initializedCallBack. Builder setters write straight into
 * companion fields, so the event switch, dialog builders, no-ad check and listener are shared by
 * every instance and by AdBanner.
 */
package com.ixtafen.ad.base

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.listener.AdEventListener
import com.ixtafen.ad.base.util.Log
import com.ixtafen.dialog.StateDialogFragment

abstract class AdCreator {
    protected var adInterstitial: AdInterstitial? = null
    protected var adVideo: AdVideo? = null
    protected var adBanner: AdBanner? = null
    protected var adSplash: AdSplash? = null

    /**
     * Becomes true only after initActivityImp succeeds; until then showBanner only records its
     * arguments.
     */
    private var inited = false
    private var bannerGravity = Gravity.BOTTOM
    /**
     * Holds at most one pending request; a second showBanner before init replaces the first.
     */
    private var bannerContainer: ViewGroup? = null
    val interstitial: AdInterstitial? get() = adInterstitial
    val splash: AdSplash? get() = adSplash
    val video: AdVideo? get() = adVideo

    var initializedCallBack: (() -> Unit)? = null
    protected var adInterstitialMap: HashMap<String, AdInterstitial> = HashMap()

    fun initActivity(activity: AppCompatActivity) {
        // On false nothing changes: the pending banner stays queued and initializedCallBack does
        // not run.
        if (!initActivityImp(activity)) return
        inited = true
        if (bannerContainer != null) {
            adBanner?.showBanner(bannerContainer, bannerGravity)
            // Cleared even when adBanner is null, so the pending request is dropped rather than
            // kept for later.
            bannerContainer = null
        }
        initializedCallBack?.invoke()
    }

    fun showBanner(container: ViewGroup, gravity: Int = Gravity.BOTTOM) {
        if(inited){
            adBanner?.showBanner(container, gravity)
        } else {
            Log.i?.run {
                info(AdBanner.TAG, "等待广告sdk完成初始化")
            }
            bannerContainer = container
            bannerGravity = gravity
        }
        // Checked after either branch, so a missing banner is logged even while the request is
        // being queued.
        if (adBanner == null) {
            Log.i?.info(AdBanner.TAG, "Banner对象未实例化")
        }
    }

    fun getInterstitial(key: String): AdInterstitial? {
        return adInterstitialMap[key]
    }

    fun hideBanner(container: ViewGroup){
        adBanner?.hideBanner(container)
    }

    fun destroyBanner(){
        adBanner?.destroyBanner()
    }

    abstract fun onCreate(application: Application)

    abstract fun getBannerHeight(activity: Context): Int

    abstract fun updateInterstitialMap(activity: FragmentActivity, array: Map<String, String>)

    abstract fun buildBannerInstance(activity: FragmentActivity, banner: ViewGroup): AdBanner?

    abstract fun buildNativeInstance(activity: FragmentActivity, vararg params: Any): AdNative?

    protected abstract fun initActivityImp(activity: AppCompatActivity): Boolean

    abstract fun isInitialized(context: Context): Boolean

    @AdPlatform
    internal abstract fun adPlatform(): Int

    @Retention(AnnotationRetention.RUNTIME)
    internal annotation class AdPlatform

    companion object {
        internal var enableYifan: Boolean = false
        internal var interstitialDialogCallback: ((Context)->Dialog)? = null
        internal var interstitialDialogCallback2: ((Context)->StateDialogFragment)? = null
        /**
         * Defaults to an object returning false, so ads show unless the builder installs another
         * check.
         */
        internal var noAdCallback: ()->Boolean =  DefaultNoAdCallback
        internal var eventlistener: AdEventListener? = null
    }

    abstract class Builder {
        /**
         * 开启广告事件上报
         */
        fun enableYifanEvent() = apply {
            // Takes effect on the companion immediately, before create() is called, and stays on
            // for every AdCreator.
            enableYifan = true
        }

        /**
         * 设置插屏弹窗回调
         */
        fun setInterstitialDialogBuilder(builder: ((Context)->Dialog)) = apply {
            interstitialDialogCallback = builder
        }

        /**
         * 设置插屏弹窗回调
         */
        fun setInterstitialDialogBuilder2(builder: ((Context)->StateDialogFragment)) = apply {
            interstitialDialogCallback2 = builder
        }

        /**
         * 设置无广告回调
         */
        fun checkNoAdCallback(callback: ()->Boolean): Builder = apply {
            noAdCallback = callback
        }

        /**
         * 设置广告事件监听
         */
        fun setAdListener(listener: AdEventListener): Builder = apply {
            eventlistener = listener
        }

        abstract fun create(): AdCreator
    }
}
