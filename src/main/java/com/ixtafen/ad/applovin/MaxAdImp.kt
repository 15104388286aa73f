/*
 * Sets up ads served through AppLovin MAX. The nested Builder collects ad unit IDs, adds entries
 * to the "app_ad_platform" debugger group and can configure the Amazon, Pubmatic and Bigo SDKs;
 * create() then passes the IDs to MaxAdImp. onCreate initialises Bigo first when a Bigo ID is set
 * and starts AppLovin from Bigo's callback; otherwise it starts AppLovin directly. Ad objects tied
 * to an activity are built in initActivityImp only after AppLovin reports it is initialised, and
 * an earlier call parks the activity so the AppLovin init callback can replay it. Banner and
 * native ads are built on request for each activity.
 */
package com.ixtafen.ad.applovin

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alxad.api.AlxAdSDK
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinSdk
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.startapp.sdk.adsbase.StartAppSDK
import java.net.MalformedURLException
import java.net.URL
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

/**
 * Factory class for creating MaxXxxImp instances
 */
class MaxAdImp(
    private val bannerId: String?,
    private val interstitialId: String?,
    private val videoId: String?,
    private val splashId: String?,
    private val nativeId: String?,
    private val interstitialIdMap: Map<String, String>?,
    private val bigoId: String?,
    private val bannerSingleInstance: Boolean
) : AdCreator() {

    /**
     * Activity that arrived before AppLovin finished initialising. The AppLovin completion
     * callback passes it to initActivity and then sets it to null, so only the latest waiting
     * activity is kept.
     */
    private var activity: AppCompatActivity? = null

    override fun adPlatform(): Int = 1

    override fun onCreate(application: Application) {
        val bigoId = bigoId
        Log.i?.info("MaxAd", "onCreate")
        // Without a Bigo ID, AppLovin starts at once and no Bigo entries are added to the debugger
        // group.
        if (bigoId == null) return initApplovin(application)
        val group = DebuggerDataManager["app_ad_platform"]
        val logEnable: Boolean
        if (group != null) {
            group.add(SimpleInfo("bigoId", bigoId, true))
            // A value stored in the debugger pool under "bigoLog" wins; if that yields null, the
            // gproperty.bigo.log property is read, defaulting to VersionInfo.DEBUG.
            logEnable = DebuggerDataManager.POOL.getValue(
                "bigoLog",
                true
            ).asBoolean()
                ?: DebugProp.getBoolProperty(application, "gproperty.bigo.log", VersionInfo.DEBUG)
            // BigoLogToggle only shows a restart notice; the Bigo debug flag is read just once,
            // here, when the SDK is configured.
            group.add(BoolValueInfo("bigo日志", logEnable, "bigoLog", onChange = BigoLogToggle))
        } else {
            logEnable = DebugProp.getBoolProperty(application, "gproperty.bigo.log", VersionInfo.DEBUG)
        }
        // initApplovin runs from the lambda passed to Bigo's initialize, so on this path AppLovin
        // starts only when Bigo calls back.
        BigoAdSdk.initialize(
            application,
            AdConfig.Builder().apply {
                setAppId(bigoId)
                setChannel(VersionInfo.FLAVOR)
                setDebug(logEnable)
            }.build(),
        ) { initApplovin(application) }
    }

    /**
     * Sets AppLovin's mediation provider and verbose flag, then initialises the SDK. On completion
     * it builds the splash ad, replays a waiting activity and lists adapter versions in the
     * debugger.
     */
    private fun initApplovin(application: Application) {
        Log.i?.info("MaxAd", "初始化Applovin")
        val group = DebuggerDataManager["app_ad_platform"]
        val logEnable: Boolean
        if (group != null) {
            Log.debugSwitch?.let { group.add(it) }
            // Same precedence as the Bigo flag: the pooled "maxLog" value first, then
            // gproperty.applovin.log, then VersionInfo.DEBUG.
            logEnable = DebuggerDataManager.POOL.getValue(
                VerboseLogToggle.KEY,
                true
            ).asBoolean()
                ?: DebugProp.getBoolProperty(application, "gproperty.applovin.log", VersionInfo.DEBUG)
            // Unlike the Bigo switch, VerboseLogToggle applies a new value to the running SDK at
            // once.
            group.add(
                BoolValueInfo(
                    "max原生日志(AppLovinSdk)",
                    logEnable,
                    VerboseLogToggle.KEY,
                    onChange = VerboseLogToggle(application)
                )
            )
        } else {
            logEnable = DebugProp.getBoolProperty(application, "gproperty.applovin.log", VersionInfo.DEBUG)
        }
        // Applied to the shared instance before initializeSdk, so initialisation already uses
        // these settings.
        AppLovinSdk.getInstance(application).apply {
            mediationProvider = "max"
            settings.isVerboseLogging = logEnable
        }
        AppLovinSdk.initializeSdk(application) {
            Log.i?.info("MaxAd", "初始化Applovin", "初始化完成")
            val splashId = splashId
            if (splashId != null) {
                // The splash ad needs only the Application, so it is created once here rather than
                // for each activity.
                super.adSplash = MaxSplashImp(application, splashId)
            }
            // Replays initActivityImp for an activity that asked too early. Clearing the field
            // afterwards drops the reference, so the same activity is not replayed again.
            activity?.also { initActivity(it) }
            activity = null
            val group = DebuggerDataManager["app_ad_platform"]
            // If the network list is null or empty, or there is no debugger group, nothing is
            // listed, and the StartIO and AlxAd entries are skipped as well.
            val list = AppLovinSdk.getInstance(application).availableMediatedNetworks ?: return@initializeSdk
            if (group == null || list.isEmpty()) return@initializeSdk
            // Each mediated network gets a sub-group titled name--adapterVersion that holds the
            // network's SDK version.
            list.forEach { info ->
                val sub = Group("${info.name}--${info.adapterVersion}")
                sub.add(SimpleInfo("渠道版本", info.sdkVersion))
                group.add(sub)
            }
            // StartIO and AlxAd versions are shown only when MaxLibCheck reports that their
            // libraries are present.
            if (MaxLibCheck.supportStartIO) {
                group.add(Group("StartIO--${StartAppSDK.getVersion()}"))
            }
            if (MaxLibCheck.supportAlxAd) {
                group.add(Group("AlxAd--${AlxAdSDK.getNetWorkVersion()}"))
            }
        }
    }

    /**
     * Returns false and parks the activity while AppLovin is not initialised; the init callback
     * later calls initActivity with it. Once initialised, existing video and interstitial objects
     * are rebound through their reset methods instead of being rebuilt.
     */
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        if (!AppLovinSdk.getInstance(activity).isInitialized) {
            this.activity = activity
            return false
        }
        Log.i?.info("MaxAd", "初始化Activity")
        val videoId = videoId
        if (videoId != null) {
            val adVideo = adVideo
            if (adVideo == null) {
                super.adVideo = MaxVideoImp(activity, videoId)
            } else {
                adVideo.resetVideo(activity)
            }
        }
        val interstitialId = interstitialId
        if (interstitialId != null) {
            val adInterstitial = adInterstitial
            if (adInterstitial == null) {
                super.adInterstitial = MaxInterstitialImp(activity, interstitialId)
            } else {
                adInterstitial.resetInterstitial(activity)
            }
        }
        interstitialIdMap?.also {
            for ((key, id) in it) {
                // Blank IDs are skipped, so a key mapped to "" or " " gets no interstitial.
                if (id.isBlank()) continue
                val oldInterstitial = super.adInterstitialMap[key]
                if (oldInterstitial == null) {
                    super.adInterstitialMap[key] = MaxInterstitialImp(activity, id)
                } else {
                    oldInterstitial.resetInterstitial(activity)
                }
            }
        }
        // In single-instance mode a new banner replaces adBanner on every activity init; otherwise
        // banners come from buildBannerInstance.
        if (bannerSingleInstance && bannerId != null) {
            super.adBanner = MaxBannerImp(activity, bannerId)
        }
        return true
    }

    override fun isInitialized(context: Context): Boolean {
        return AppLovinSdk.getInstance(context).isInitialized
    }

    /**
     * Adds interstitials only for keys not yet present. Existing entries keep their ID and are not
     * reset, unlike in initActivityImp. Blank IDs are skipped.
     */
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        for ((key, id) in map) {
            if (id.isBlank()) continue
            val oldInterstitial = super.adInterstitialMap[key]
            if (oldInterstitial == null) {
                super.adInterstitialMap[key] = MaxInterstitialImp(activity, id)
            }
        }
    }

    override fun getBannerHeight(context: Context): Int = MaxBannerImp.getBannerHeight()

    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? {
        // With no banner ID configured, no banner is built and null is returned.
        val bannerId = bannerId ?: return null
        return MaxBannerImp(activity, bannerId, rootView)
    }

    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any): AdNative? {
        val nativeId = nativeId ?: return null
        // An Int as the first extra argument is passed on to MaxAdNativeImp. Any other extra, or
        // none, uses the two-argument constructor.
        return if (extra.isNotEmpty() && extra[0] is Int) {
            MaxAdNativeImp(activity, nativeId, extra[0] as Int)
        } else MaxAdNativeImp(activity, nativeId)
    }

    /**
     * Each setter also records its value in the debugger group when that group exists; create()
     * copies the collected fields into a MaxAdImp.
     */
    class Builder : AdCreator.Builder() {

        private var bannerId: String? = null
        private var bannerSingleInstance = false
        private var interstitialId: String? = null
        private var videoId: String? = null
        private var splashId: String? = null
        private var nativeId: String? = null
        private var bigoId: String? = null
        private var interstitialIdMap: Map<String, String>? = null
        private var group: Group?

        init {
            // Registers a new group under "app_ad_platform" and reads it back, which can give
            // null. MaxAdImp later looks up the same key to add SDK details.
            DebuggerDataManager["app_ad_platform"] = Group("Max广告聚合")
            val group = DebuggerDataManager["app_ad_platform"]
            // Debugger entry that opens AppLovin's mediation debugger when clicked.
            group?.add(SimpleInfo("点击进入广告调试页", onClick = MediationDebuggerAction))
            this.group = group
        }

        fun setBannerId(id: String, bannerSingleInstance: Boolean): Builder {
            this@Builder.bannerId = id
            this@Builder.bannerSingleInstance = bannerSingleInstance
            group?.add(SimpleInfo("BannerID", id, true))
            return this@Builder
        }

        fun setInterstitialId(id: String): Builder {
            this@Builder.interstitialId = id
            group?.add(SimpleInfo("插屏ID", id, true))
            return this@Builder
        }

        fun setInterstitialIdMap(map: Map<String, String>): Builder {
            // The debugger line joins the IDs with a trailing comma: {a=x, b=y} shows as "x,y,".
            // An empty map shows nothing, but it is still stored.
            if (map.isNotEmpty()) {
                val sb = StringBuilder()
                for (interstitialId in map.values) {
                    sb.append(interstitialId)
                    sb.append(",")
                }
                group?.add(SimpleInfo("插屏ID组", sb.toString(), true))
            }
            this@Builder.interstitialIdMap = map
            return this@Builder
        }

        fun setVideoId(id: String): Builder {
            this@Builder.videoId = id
            group?.add(SimpleInfo("激励ID", id, true))
            return this@Builder
        }

        fun setNativeId(id: String): Builder {
            this@Builder.nativeId = id
            group?.add(SimpleInfo("原生ID", id, true))
            return this@Builder
        }

        fun setSplashId(id: String): Builder {
            this@Builder.splashId = id
            group?.add(SimpleInfo("开屏ID", id, true))
            return this@Builder
        }

        fun enableBigo(bigoId: String, globalSwitch: Boolean = false): Builder {
            // The Bigo ID is kept only when the remote config value "bigoAdEnable" is true, with
            // globalSwitch as its default; otherwise onCreate skips Bigo.
            if (EwConfigSDK.FIREBASE.getBooleanValue("bigoAdEnable", globalSwitch)) {
                this@Builder.bigoId = bigoId
            }
            return this@Builder
        }

        fun enableAmazon(
            context: Context,
            amazonKey: String,
            amazonBannerId: String?,
            amazonBannerPadId: String?,
            amazonInterstitialId: String? = null
        ): Builder {
            // Registers descriptions for the two remote-config switches that are read below.
            EwConfigSDK.addConfigDesc(
                "amazonAdEnable",
                "amazon Banner广告开关"
            )
            EwConfigSDK.addConfigDesc(
                "amazonInterstitialAdEnable",
                "amazon 插屏广告开关"
            )
            // Amazon banners need both the phone and pad IDs plus the amazonAdEnable flag;
            // interstitials need their ID plus amazonInterstitialAdEnable. Both flags default to
            // false.
            val enableBanner = amazonBannerId != null
                    && amazonBannerPadId != null
                    && EwConfigSDK.getBooleanValue(
                "amazonAdEnable", false
            )
            val enableInterstitial = amazonInterstitialId != null
                    && EwConfigSDK.getBooleanValue(
                "amazonInterstitialAdEnable", false
            )
            // If neither banner nor interstitial qualifies, the Amazon SDK is not configured.
            if (enableBanner || enableInterstitial) {
                group?.add(SimpleInfo("amazonKey", amazonKey, true))
                if (enableBanner) {
                    group?.add(SimpleInfo("amazonBannerId", amazonBannerId, true))
                    group?.add(SimpleInfo("amazonBannerPadId", amazonBannerPadId, true))
                    MaxBannerImp.amazonAdEnable = true
                    MaxBannerImp.amazonId = amazonBannerId
                    MaxBannerImp.amazonPadId = amazonBannerPadId
                }
                if (enableInterstitial) {
                    group?.add(SimpleInfo("amazonInterstitialId", amazonInterstitialId, true))
                    MaxInterstitialImp.slotUUID = amazonInterstitialId
                }
                MaxBannerImp.amazonAdEnable = true
                // Logging and test mode follow gproperty.amazon.log and gproperty.amazon.test,
                // each defaulting to VersionInfo.DEBUG.
                AdRegistration.enableLogging(
                    DebugProp.getBoolProperty(context, "gproperty.amazon.log", VersionInfo.DEBUG)
                )
                AdRegistration.enableTesting(
                    DebugProp.getBoolProperty(context, "gproperty.amazon.test", VersionInfo.DEBUG)
                )
                // Registers the app key, then declares MAX as the mediating network, MRAID
                // versions 1.0 to 3.0 and a custom MRAID policy.
                AdRegistration.getInstance(amazonKey, context)
                AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            }
            return this@Builder
        }

        fun enablePubmatic(storeUrl: String): Builder {
            val applicationInfo = POBApplicationInfo()
            // A malformed store URL is ignored; the application info is still set, only without a
            // store URL.
            try {
                applicationInfo.storeURL = URL(storeUrl)
            } catch (_: MalformedURLException) {
            }
            OpenWrapSDK.setApplicationInfo(applicationInfo)
            return this@Builder
        }

        override fun create(): AdCreator = MaxAdImp(
            bannerId, interstitialId, videoId, splashId, nativeId, interstitialIdMap,
            bigoId, bannerSingleInstance
        )

        /**
         * Returns this same builder, typed as the base builder.
         */
        fun parent(): AdCreator.Builder = this
    }
}
