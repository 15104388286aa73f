/*
 * Bridges the SdkX ad runtime into the AdCreator framework. onCreate registers this object as the
 * SdkX ad listener. initActivityImp runs the SdkX launch flow once, and after it completes each
 * call builds the per-activity video, splash, banner and interstitial wrappers through initAd.
 * Constructor options can route splash, banner and keyed interstitials to MAX-based classes, and
 * the matching SdkX ad types are then disabled. SdkX callbacks arrive as Ad objects and are
 * dispatched by type to the inherited wrapper fields; banner events and revenue also go to
 * eventlistener and, when enableYifan is set, to the YIFAN event logger.
 */
package com.ixtafen.ad.sdkx

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.ixtafen.ad.applovin.MaxBannerImp
import com.ixtafen.ad.applovin.MaxInterstitialImp
import com.ixtafen.ad.applovin.MaxSplashImp
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.DefaultGroup
import com.ixtafen.event.EwEventSDK
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo

class SdkXAdImp(private val actions: List<LaunchAction>?,
                        private val actionCallBack: ((AppCompatActivity, LaunchAction) -> Unit)?,
                        private val version: String?,
                        private val maxBannerId: String?,
                        private val bannerSingleInstance: Boolean,
                        private val splashId: String?,
                        private val interstitialIdMap: Map<String, String>?
)
    : AdCreator(), AdListener {


    /**
     * Set only in the launchFlow callback when isInit is true. Until then initActivityImp starts
     * the launch flow instead of building ads, and isInitialized reports false.
     */
    private var initialized: Boolean = false
    /**
     * Keeps the debugger entries added in initAd from being added again when a later activity is
     * initialized.
     */
    private var debuggerAdded: Boolean = false
    /**
     * Assigned in onCreate; the YIFAN logging in the callbacks reads it, so onCreate must run
     * before any ad callback that logs.
     */
    private lateinit var application: Application

    /**
     * Runs on every initActivityImp call after launch. It always replaces the interstitial, video
     * and splash wrappers, and the banner choice depends on the constructor options.
     */
    private fun initAd(activity: AppCompatActivity) {

        // The old instance is kept so that map entries pointing at it can be redirected below;
        // otherwise those keys would keep a wrapper bound to a previous activity.
        val oldInterstitial = adInterstitial
        val newInterstitial = SdkXInterstitialImp(activity)
        adInterstitial = newInterstitial
        // Keys that shared the previous adInterstitial now share the new one.
        if (oldInterstitial != null) {
            adInterstitialMap.entries.forEach {
                if (it.value === oldInterstitial) it.setValue(newInterstitial)
            }
        }
        adVideo = SdkXVideoImp(activity)
        // A non-null splashId sends splash to MAX; SdkX splash was disabled for that case in
        // initActivityImp.
        adSplash = if (splashId != null) {
            MaxSplashImp(activity, splashId)
        } else {
            SdkXSplashImp(activity)
        }
        Log.i?.info("初始化Activity")
        // If the group lookup returns null, debuggerAdded stays false and the next initAd tries
        // again.
        if (!debuggerAdded) DebuggerDataManager.get("app_ad_platform")?.apply {
            debuggerAdded = true
            Log.debugSwitch?.let {
                add(it)
            }
            version?.let {
                // Clicking this library entry runs ShowDebuggerAction, which opens the SdkX
                // debugger on the current activity.
                DefaultGroup.libGroup?.add(SimpleInfo("SdkX--$it", onClick = ShowDebuggerAction))
            }
        }

        // MAX is used here only when both options are set, whereas buildBannerInstance uses MAX
        // whenever maxBannerId is non-null, whatever bannerSingleInstance is.
        adBanner = if (bannerSingleInstance && maxBannerId != null) {
            MaxBannerImp(activity, maxBannerId)
        } else {
            SdkXBannerImp(activity)
        }


        // Blank ids are skipped. A key with no wrapper yet gets its own MaxInterstitialImp, and an
        // existing wrapper is reset to this activity instead of being recreated.
        interstitialIdMap?.let {
            it.forEach { (key, value) ->
                if (value.isNotBlank()) {
                    val interstitial = adInterstitialMap[key]
                    if (interstitial == null) {
                        adInterstitialMap[key] = MaxInterstitialImp(activity,value)
                    } else {
                        interstitial.resetInterstitial(activity)
                    }
                }
            }
        }

    }
    //广告对象转换
    private fun transforAdType(ad: Ad): AdType {
        // Maps the SdkX enum onto the framework enum one to one; any other value falls back to
        // NATIVE.
        return when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> AdType.VIDEO
            com.ixtafen.sdkx.AdType.BANNER -> AdType.BANNER
            com.ixtafen.sdkx.AdType.INTERSTITIAL -> AdType.INTERSTITIAL
            com.ixtafen.sdkx.AdType.SPLASH -> AdType.SPLASH
            com.ixtafen.sdkx.AdType.NATIVE -> AdType.NATIVE
            else -> AdType.NATIVE
        }
    }

    /**
     * Returns true once wrappers were built for this activity, and false while the launch flow is
     * still pending.
     */
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        if (initialized) {
            initAd(activity)
            return true
        } else {
            // With a MAX splash or single-instance MAX banner configured, SdkX is told not to
            // serve that type, so the two providers do not both show it.
            if (splashId != null) {
                ads.disableAd(com.ixtafen.sdkx.AdType.SPLASH)
                Log.i?.info("禁用sdkx开屏")
            }
            if (bannerSingleInstance && maxBannerId != null) {
                ads.disableAd(com.ixtafen.sdkx.AdType.BANNER)
                Log.i?.info("禁用sdkx的Banner")
            }
            Log.i?.info("调用sdkx的launchFlow")
            // When the callback reports isInit, the flag is set before initActivity is called, so
            // a following initActivityImp takes the initAd branch. Other callbacks forward the
            // action to actionCallBack, or are dropped if it is null.
            sdkX.launchFlow(activity, actions) { action, isInit ->
                if (isInit) {
                    initialized = true
                    initActivity(activity)
                } else {
                    actionCallBack?.invoke(activity, action)
                }
            }
            return false
        }
    }

    /**
     * Banners have no wrapper in this class, so a banner click is reported straight to
     * eventlistener and optionally YIFAN.
     */
    override fun onAdClicked(ad: Ad) {
        Log.i?.info("广告被点击", ad.type.name, ad.networkName)
        when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> {
                adVideo?.onAdClicked(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.INTERSTITIAL -> {
                adInterstitial?.onAdClicked(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.BANNER -> {
                eventlistener?.onAdClicked(ad.networkName, AdType.BANNER)
                if (enableYifan) {
                    EwEventSDK.YIFAN.logEvent(application, "ad_click", mapOf(
                            "ad_type" to AdType.BANNER.value,
                            "ad_provider" to ad.networkName
                    ))
                }
            }
            com.ixtafen.sdkx.AdType.SPLASH -> {
                adSplash?.onAdClicked(ad.networkName)
            }
            else -> Unit
        }
    }

    /**
     * Only video, interstitial and splash wrappers receive close events; banner and native closes
     * are logged only.
     */
    override fun onAdClosed(ad: Ad) {
        Log.i?.info("广告关闭", ad.type.name, ad.networkName)
        when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> {
                adVideo?.onAdClose(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.INTERSTITIAL -> {
                adInterstitial?.onAdClose(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.SPLASH -> {
                adSplash?.onAdClose(ad.networkName)
            }
            else -> Unit
        }
    }

    /**
     * Failures to show are passed on for the same three types that receive close events; other
     * types are only logged.
     */
    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        Log.i?.info("展示失败", ad.type.name, ad.networkName, e.message)
        when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> {
                adVideo?.onAdShowFailed(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.INTERSTITIAL ->{
                adInterstitial?.onAdShowFailed(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.SPLASH -> {
                    adSplash?.onAdShowFailed(ad.networkName)
            }
            else -> Unit
        }
    }

    /**
     * Video gets the network name, while interstitial and splash are notified without it.
     */
    override fun onAdLoaded(ad: Ad) {
        Log.i?.info("广告加载成功", ad.type.name, ad.networkName)
        when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> {
                adVideo?.onAdLoaded(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.BANNER -> {
                // The block reports fill time in whole seconds since AdBanner.startLoadTime, and
                // integer division truncates: a start at 10000 ms and a load at 13500 ms gives 3.
                AdManager.adState.noState(2L) {
                    val time = ((System.currentTimeMillis() - AdBanner.startLoadTime) / 1000).toInt()
                    if (enableYifan) {
                        EwEventSDK.YIFAN.logEvent(application, "ad_counting", mapOf(
                                "target_key" to "ad_fill",
                                "ad_type" to AdType.BANNER.value,
                                "amount" to time
                        ))
                    }
                    true
                }
                eventlistener?.onAdLoaded(ad.networkName, AdType.BANNER)
                // When a banner is already on screen, each load also counts as a show: bannerCount
                // rises by one and a show event is sent.
                if (SdkXBannerImp.bannerShowing) {
                    AdManager.bannerCount.value++
                    eventlistener?.onAdShow(ad.networkName, AdType.BANNER)
                    if (enableYifan) {
                        EwEventSDK.YIFAN.logEvent(application, "ad_show", mapOf(
                                "ad_type" to AdType.BANNER.value,
                                "ad_provider" to ad.networkName
                        ))
                    }
                }
            }
            com.ixtafen.sdkx.AdType.INTERSTITIAL -> {
                adInterstitial?.onAdLoaded()
            }
            com.ixtafen.sdkx.AdType.SPLASH -> {
                adSplash?.onAdLoaded()
            }
            else -> Unit
        }
    }

    /**
     * Returns early when ad.revenue is null, so nothing reaches eventlistener or YIFAN in that
     * case.
     */
    override fun onAdRevenue(ad: Ad) {
        Log.i?.info("获得广告收益", ad.type.name, ad.networkName)
        val network = ad.networkName
        val revenueData = ad.revenue ?:return
        val revenue = revenueData.value
        val currency = revenueData.currencyCode
        // The type goes through transforAdType, so a revenue event for an unmapped SdkX type is
        // reported as NATIVE.
        val type = transforAdType(ad)
        val adPlacement = ad.adUnitId
        eventlistener?.onAdRevenue(type,network, revenue, currency, adPlacement, ad)
        if (enableYifan) {
            EwEventSDK.YIFAN.logEvent(application, "ad_revenue", mapOf(
                    "ad_type" to type.value,
                    "ad_provider" to network,
                    "revenue" to revenue,
                    "ad_currency" to currency
            ))
        }
    }

    /**
     * Only video rewards are forwarded; reward callbacks for other types are logged only.
     */
    override fun onAdRewarded(ad: Ad) {
        Log.i?.info("获得激励奖励", ad.type.name, ad.networkName)
        when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> {
                adVideo?.onAdReward(ad.networkName)
            }
            else -> Unit
        }
    }

    override fun onAdShown(ad: Ad) {
        Log.i?.info("广告展示", ad.type.name, ad.networkName)
        when (ad.type) {
            com.ixtafen.sdkx.AdType.VIDEO -> {
                adVideo?.onAdShow(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.INTERSTITIAL -> {
                adInterstitial?.onAdShow(ad.networkName)
            }
            com.ixtafen.sdkx.AdType.SPLASH -> {
                    adSplash?.onAdShow(ad.networkName)
            }
            else -> Unit
        }
    }

    /**
     * Load failures are only logged and reach no wrapper or listener.
     */
    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        Log.i?.info("加载失败", ad.type.name, ad.networkName, e.message)
    }

    /**
     * Must run before any SdkX callback, because it sets application and registers this object as
     * the listener.
     */
    override fun onCreate(application: Application) {
        this.application = application
        ads.setAdListener(this)
        Log.i?.info("初始化，设置监听")
    }

    /**
     * A banner id alone is enough to choose MAX here, even without the single-instance flag.
     */
    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner {
        return if (maxBannerId == null) SdkXBannerImp(activity) else MaxBannerImp(activity, maxBannerId)
    }



    /**
     * Native ads are not supported by this creator; it always returns null.
     */
    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any): AdNative?{
        return null
    }

    /**
     * Only adds keys that have no wrapper yet and skips blank ids. Without a constructor map, a
     * new key shares the current adInterstitial, or a fresh SdkX one if that is null, so the
     * remapping in initAd moves it along. With a constructor map, each new key gets its own MAX
     * instance using the id from this argument map.
     */
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        map.forEach { (key, value) ->
            if (value.isNotBlank()) {
                val interstitial = adInterstitialMap[key]
                if (interstitial == null) {
                    if(interstitialIdMap==null){
                        adInterstitialMap[key] = adInterstitial ?: SdkXInterstitialImp(activity)
                    }else{
                        adInterstitialMap[key] = MaxInterstitialImp(activity,value)
                    }
                }
            }
        }
    }

    override fun isInitialized(context: Context): Boolean {
        return initialized
    }


    override fun getBannerHeight(context: Context): Int {
        // Height comes from MaxBannerImp whenever a MAX banner id is configured, matching
        // buildBannerInstance.
        return if (maxBannerId == null) ads.getBannerHeight() else MaxBannerImp.bannerHeight
    }

    override fun adPlatform(): Int = 4

    /**
     * init replaces the "app_ad_platform" debugger group with a new "SdkX" group and adds the
     * debugger entry. If the lookup returns null, group stays null and the setters skip their
     * debugger rows.
     */
    class Builder : AdCreator.Builder() {
        private var actions: List<LaunchAction>? = null
        private var actionCallBack: ((AppCompatActivity, LaunchAction) -> Unit)? = null
        private var version:String? = null
        private var bannerId:String? = null
        private var bannerSingleInstance = false
        private var splashId:String? = null
        private var interstitialIdMap:Map<String,String>? = null
        private var group:Group? = null
        init {
            DebuggerDataManager.set("app_ad_platform", Group("SdkX"))
            DebuggerDataManager.get("app_ad_platform")?.let {
                it.add(SimpleInfo("点击进入广告调试页", onClick = OpenAdDebuggerAction))
                group = it
            }

        }

        fun setActionsCallBack(actionCallBack: (AppCompatActivity, LaunchAction) -> Unit): Builder {
            this.actionCallBack = actionCallBack
            return this
        }


        fun setLaunchActions(vararg actions: LaunchAction): Builder {
            this.actions = actions.toList()
            return this
        }


        fun setSdkXVersions(version: String): Builder {
            this.version = version
            return this
        }

        /**
         * The id alone switches buildBannerInstance and getBannerHeight to MAX; initAd also needs
         * bannerSingleInstance to be true.
         */
        fun setBannerSkipSdkx(bannerId: String, bannerSingleInstance: Boolean): Builder {
            this.bannerId = bannerId
            this.bannerSingleInstance = bannerSingleInstance
            group?.add(SimpleInfo("BannerID",bannerId, true))
            return this
        }

        /**
         * The debugger row joins the ids with a trailing comma, so ids x and y show as "x,y,". An
         * empty map adds no row, but it is still stored as non-null, so updateInterstitialMap then
         * builds MAX wrappers for new keys.
         */
        fun setInterstitialSkipSdkx(map:Map<String,String>): Builder {
            if(map.isNotEmpty()){
                val idS = StringBuilder()
                map.values.forEach {
                    idS.append(it).append(",")
                }
                group?.add(SimpleInfo("插屏ID组",idS.toString(), true))
            }
            interstitialIdMap = map
            return this
        }

        fun setSplashSkipSdkx( id:String): Builder {
            splashId = id
            group?.add(SimpleInfo("开屏ID",id, true))
            return this
        }

        /**
         * The config descriptions are always registered. Amazon is set up only when both banner
         * ids are non-null and the amazonAdEnable config value is true; otherwise the builder is
         * returned unchanged. Logging and testing are read through DebugProp with
         * VersionInfo.DEBUG passed as the fallback.
         */
        fun enableAmazon(context: Context, amazonKey: String, amazonBannerId: String?, amazonBannerPadId: String?): Builder {
            EwConfigSDK.addConfigDesc("amazonAdEnable", "amazon Banner广告开关")
            EwConfigSDK.addConfigDesc("amazonInterstitialAdEnable", "amazon 插屏广告开关")
            if (amazonBannerId != null && amazonBannerPadId != null) {
                if (EwConfigSDK.getBooleanValue("amazonAdEnable", false)) {
                    group?.add(SimpleInfo("amazonKey",amazonKey, true))
                    group?.add(SimpleInfo("amazonBannerId",amazonBannerId, true))
                    group?.add(SimpleInfo("amazonBannerPadId",amazonBannerPadId, true))
                    MaxBannerImp.amazonAdEnable = true
                    MaxBannerImp.amazonId = amazonBannerId
                    MaxBannerImp.amazonPadId = amazonBannerPadId
                    MaxBannerImp.amazonAdEnable = true
                    AdRegistration.enableLogging(DebugProp.getBoolProperty(context, "gproperty.amazon.log", VersionInfo.DEBUG))
                    AdRegistration.enableTesting(DebugProp.getBoolProperty(context, "gproperty.amazon.test", VersionInfo.DEBUG))
                    AdRegistration.getInstance(amazonKey, context)
                    AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                    AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)



                }

            }

            return this
        }

        /**
         * Returns the same builder typed as the base builder, so that base-class setters can be
         * chained.
         */
        fun parent(): AdCreator.Builder {
            return this
        }

        /**
         * Passes bannerId on as maxBannerId; a null value there keeps every banner path on SdkX.
         */
        override fun create(): AdCreator {
            return SdkXAdImp(actions, actionCallBack,version,bannerId,bannerSingleInstance,splashId,interstitialIdMap)
        }

    }
}
