/*
 * Builds and drives Chartboost Helium ads behind the AdCreator contract. The Builder collects the
 * IDs and mirrors them into a debugger group, and create() passes them to the constructor.
 * onCreate starts the SDK and registers the revenue observer. initActivityImp builds nothing until
 * the start callback sets INITIALIZED, so an activity that arrives early is parked in activity and
 * replayed through initActivity once start succeeds. Each revenue impression becomes an AdType and
 * is passed to eventlistener and, when enableYifan is on, to the YIFAN event log.
 */
package com.ixtafen.ad.chartboost

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.chartboost.heliumsdk.HeliumIlrdObserver
import com.chartboost.heliumsdk.HeliumImpressionData
import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.PartnerInitializationResultsData
import com.chartboost.heliumsdk.PartnerInitializationResultsObserver
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdInterstitial
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo

class ChartboostAdImp(
        private val appId: String,
        private val appSignature: String,
        private val bannerId: String?,
        private val interstitialId: String?,
        private val videoId: String?,
        private val splashId: String?,
        private val interstitialIdMap: HashMap<String, String>?,
        private val bannerSingleInstance: Boolean
) : AdCreator() {

    /**
     * Holds an activity passed in before the SDK finished starting; the start callback replays and
     * clears it, so only the latest such activity is kept.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Set only in the successful start callback; it gates initActivityImp and is what
     * isInitialized reports.
     */
    private var INITIALIZED = false

    override fun adPlatform(): Int {
        return 2
    }

    /**
     * While the SDK is not ready, this parks the activity and returns false without building
     * anything; once ready it resets or creates the ad instances for this activity and returns
     * true.
     */
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        if (!INITIALIZED) {
            this.activity = activity
            return false
        }
        // 初始化video
        videoId?.let { videoId ->
            adVideo?.resetVideo(activity) ?: run {
                // Reached only when the left side of the elvis yields null, as it does when no
                // video instance exists yet.
                adVideo = ChartboostVideoImp(activity, videoId)
            }
        }
        // 初始化interstitial
        interstitialId?.let { interstitialId ->
            adInterstitial?.resetInterstitial(activity) ?: run {
                adInterstitial = ChartboostInterstitialImp(activity, interstitialId)
            }
        }
        // Keyed interstitials: entries with blank IDs are skipped, existing entries are reset for
        // the new activity, and missing keys get a fresh instance.
        interstitialIdMap?.forEach {
            val key = it.key
            val value = it.value
            if (value.isNotBlank()) {
                val adInterstitialTemp: AdInterstitial? = adInterstitialMap[key]
                adInterstitialTemp?.resetInterstitial(activity) ?: run {
                    adInterstitialMap[key] = ChartboostInterstitialImp(activity, value)
                }
            }
        }
        // 初始化banner
        if (bannerSingleInstance) {
            // A shared banner is built only in single-instance mode and is rebuilt on every call;
            // otherwise buildBannerInstance creates banners per root view.
            bannerId?.let { bannerId ->
                adBanner = ChartboostBannerImp(activity, bannerId)
            }
        }
        return true
    }

    override fun onCreate(application: Application) {
        val group = DebuggerDataManager.get<Group>("app_ad_platform")
        val isTest = group?.let {
            Log.debugSwitch?.let { debugSwitch -> it.add(debugSwitch) }
            // When a debugger group exists, the stored chartboostLog value decides and the build
            // property is only a fallback; without a group the property alone decides, defaulting
            // to VersionInfo.DEBUG.
            DebuggerDataManager.POOL.getValue("chartboostLog", true).asBoolean() ?: DebugProp.getBoolProperty(application, "gproperty.chartboost.log", VersionInfo.DEBUG)
        } ?:
            // 根据是否DEBUG是否为测试模式并记录日志
            DebugProp.getBoolProperty(application, "gproperty.chartboost.log", VersionInfo.DEBUG)
        // The switch calls ChartboostTestModeToggle, which passes each new value to
        // HeliumSdk.setTestMode at runtime.
        group?.add(BoolValueInfo("chartboost日志", isTest, "chartboostLog", null, ChartboostTestModeToggle))
        HeliumSdk.setTestMode(isTest)

        // Start the Helium SDK
        HeliumSdk.start(
                application,
                appId,
                appSignature
        ) { error ->
            if (error != null) {
                Log.i?.error("ChartboostAd", "onCreate", "Helium SDK failed to initialize. Reason: ${error.message}")
            } else {
                // The flag is set before the parked activity is replayed, because initActivityImp
                // builds nothing while it is false.
                INITIALIZED = true
                activity?.let {
                    initActivity(it)
                }
                // Clearing the reference stops the activity from being held after it has been
                // handed on.
                activity = null
                // Let's subscribe to partner init results once the SDK initializes successfully.
                HeliumSdk.subscribeInitializationResults(object : PartnerInitializationResultsObserver {
                    override fun onPartnerInitializationResultsReady(data: PartnerInitializationResultsData) {
                        // Logging all the available info per partner.
                        Log.i?.info("ChartboostAd", "onPartnerInitializationResultsReady", data.data)
                    }
                })
                val platformGroup = DebuggerDataManager.get<Group>("app_ad_platform")
                // A null adapter list ends the callback here; an empty list just adds nothing.
                val adapterInfo = HeliumSdk.adapterInfo ?: return@start
                if (platformGroup != null && adapterInfo.isNotEmpty()) {
                    adapterInfo.forEach {
                        // Each adapter gets its own subgroup titled name--adapterVersion, holding
                        // the partner version and partner ID.
                        Group(it.partnerDisplayName + "--" + it.adapterVersion).also { g ->
                            g.add(SimpleInfo("渠道版本", it.partnerVersion))
                            g.add(SimpleInfo("渠道ID", it.partnerId))
                        }.let { g ->
                            platformGroup.add(g)
                        }
                    }
                }
            }
        }

        // Subscribe to ILRD
        HeliumSdk.subscribeIlrd(object : HeliumIlrdObserver {
            // The observer is registered right after start is called, not inside its callback, so
            // it is in place whether or not start succeeds.
            override fun onImpression(impData: HeliumImpressionData) {
                val ilrd = impData.ilrdInfo
                // Missing ILRD fields fall back to defaults: unknown for the network and
                // placement, 0.0 for revenue and USD for the currency.
                val adNetworkName = ilrd.optString("network_name", "unknown")
                val adRevenue = ilrd.optDouble("ad_revenue", 0.0)
                val adCurrency = ilrd.optString("currency_type", "USD")
                val placementName = ilrd.optString("placement_name", "unknown")
                // Types not listed here, and a missing type, map to NATIVE; for example "rewarded"
                // becomes VIDEO, while "rewarded_interstitial" would become NATIVE.
                val placementType = when (ilrd.optString("placement_type", "unknown")) {
                    "banner" -> AdType.BANNER
                    "rewarded" -> AdType.VIDEO
                    "interstitial" -> AdType.INTERSTITIAL
                    else ->  AdType.NATIVE
                }
                // The raw impression data is passed as extra so listeners can read fields not
                // unpacked here.
                eventlistener?.onAdRevenue(placementType, adNetworkName, adRevenue, adCurrency, placementName, impData)
                if (enableYifan) {
                    EwEventSDK.YIFAN.logEvent(
                            application,
                            "ad_revenue",
                            mapOf(
                                    "ad_type" to placementType.value,
                                    "ad_provider" to adNetworkName,
                                    "revenue" to adRevenue,
                                    "ad_currency" to adCurrency,
                            )
                    )
                }

            }
        })
    }

    /**
     * Readiness comes only from the start-callback flag, whatever context is passed.
     */
    override fun isInitialized(context: Context): Boolean {
        return INITIALIZED
    }

    /**
     * Returns null when no banner ID was configured; otherwise it builds a new banner with
     * rootView on each call.
     */
    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? {
        return bannerId?.let {
            ChartboostBannerImp(activity, it, rootView)
        }
    }

    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any?): AdNative? {
        TODO("Not yet implemented")
    }

    override fun getBannerHeight(context: Context): Int {
        // large screens use a 90dp banner, others 50dp
        val vertical = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        // For example, at density 2.0 a normal screen gives 100 px and a large screen gives 180
        // px; toInt drops any fraction.
        return ((if (vertical) 90 else 50) * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Unlike initActivityImp, this leaves existing keys untouched instead of resetting them; only
     * new keys with non-blank IDs get an instance.
     */
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        map.forEach {
            val id = it.key
            val value = it.value
            if (value.isNotBlank()) {
                val adInterstitialTemp: AdInterstitial? = adInterstitialMap[id]
                adInterstitialTemp ?: run {
                    adInterstitialMap[id] = ChartboostInterstitialImp(activity, value)
                }
            }
        }
    }

    /**
     * Values set here reach the instance only through create(); appId and appSignature are
     * lateinit, so calling create() before setAppId throws.
     */
    class Builder : AdCreator.Builder() {
        private lateinit var appId: String
        private lateinit var appSignature: String
        private var bannerId: String? = null
        private var interstitialId: String? = null
        private var videoId: String? = null
        private var splashId: String? = null
        private var interstitialIdMap: HashMap<String, String>? = null
        private var group: Group? = null
        private var bannerSingleInstance = false

        init {
            // Each Builder replaces any group stored under app_ad_platform with a fresh one named
            // with the Helium version; onCreate later reads that same key.
            DebuggerDataManager.set("app_ad_platform", Group("Chartboost广告聚合:${HeliumSdk.getVersion()}"))
            group = DebuggerDataManager.get("app_ad_platform")
        }

        fun setAppId(id: String, appSignature: String): Builder {
            this.appId = id
            this.appSignature = appSignature
            // Each setter also records its value in the debugger group when the lookup returned
            // one.
            group?.add(SimpleInfo("appID", id, true))
            group?.add(SimpleInfo("appSignature", appSignature, true))
            return this
        }

        fun setBannerId(id: String, bannerSingleInstance: Boolean): Builder {
            this.bannerId = id
            this.bannerSingleInstance = bannerSingleInstance
            group?.add(SimpleInfo("BannerID", id, true))
            return this
        }

        fun setInterstitialId(id: String): Builder {
            this.interstitialId = id
            group?.add(SimpleInfo("插屏ID", id, true))
            return this
        }

        fun setInterstitialIdMap(map: HashMap<String, String>): Builder {
            this.interstitialIdMap = map
            if (map.isNotEmpty()) {
                // The recorded text lists the map values, each followed by a comma, in HashMap
                // iteration order; for example, values x and y give "x,y,".
                StringBuilder().let { sb ->
                    map.values.forEach {
                        sb.append(it).append(",")
                    }
                    group?.add(SimpleInfo("插屏ID组", sb.toString(), true))
                }
            }
            return this
        }

        fun setVideoId(id: String): Builder {
            this.videoId = id
            group?.add(SimpleInfo("激励ID", id, true))
            return this
        }

        override fun create(): AdCreator {
            return ChartboostAdImp(appId, appSignature, bannerId, interstitialId, videoId, splashId, interstitialIdMap, bannerSingleInstance)
        }

    }
}
