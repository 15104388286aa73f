/*
 * Sets up TopOn (ATSDK) ads for the app's AdCreator layer. The nested Builder collects app
 * credentials and placement IDs, appends most of them to a debugger group stored under
 * "app_ad_platform", and create() passes them all to the constructor. onCreate then configures
 * logging, initializes ATSDK and builds the splash ad once for the application. Each
 * initActivityImp call creates or re-targets the video, interstitial and optional single banner
 * for that activity, while buildBannerInstance and buildNativeInstance produce ads on demand.
 * setAppId must be called before create, because appId and appKey are lateinit.
 */
package com.ixtafen.ad.top.on

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATSDK
import com.anythink.network.toutiao.TTATInitManager
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo

class TopOnAdImp(
    private  val bannerId: String?,
    private  val interstitialId: String?,
    private  val interstitialNativeId: String?,
    private  val videoId: String?,
    private  val splashId: String?,
    private  val interstitialIdMap: HashMap<String, String>?,
    private  val nativeIdMap: HashMap<String, String>?,
    private  val appId: String,
    private  val appKey: String,
    private  val channel: String?,
    private  val bannerSingleInstance:Boolean
): AdCreator() {
    class Builder: AdCreator.Builder(){
        /**
         * Replaced by the init block below, which runs after this initializer; setters use ?. so a
         * null group only skips the debugger entries.
         */
        private var group: Group? = null
        /**
         * Reading this in create() before setAppId has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var appId: String
        private lateinit var appKey: String
        private var channel: String? = null
        private var bannerId: String? = null
        private var bannerSingleInstance = false
        private var interstitialId: String? = null
        private var interstitialNativeId: String? = null
        private var videoId: String? = null
        private var splashId: String? = null
        private var interstitialIdMap: HashMap<String, String>? = null
        private var nativeIdMap: HashMap<String, String>? = null
        fun setAppId(id: String, appKey: String, channel: String?): Builder {
            appId = id
            this.appKey = appKey
            this.channel = channel
            // Each call appends new entries, so calling a setter twice lists the ID twice in the
            // debugger group.
            group?.add(SimpleInfo("appID", id, true))
            group?.add(SimpleInfo("appKey", appKey, true))
            return this
        }
        /**
         * When [bannerSingleInstance] is true, the banner is created once per activity in initActivityImp.
         */
        fun setBannerId(id: String, bannerSingleInstance: Boolean): Builder {
            bannerId = id
            this.bannerSingleInstance = bannerSingleInstance
            group?.add(SimpleInfo("BannerID", id, true))
            return this
        }
        fun setInterstitialId(id: String): Builder {
            interstitialId = id
            group?.add(SimpleInfo("插屏ID", id, true))
            return this
        }
        fun setSplashId(id: String): Builder {
            // Unlike the other ID setters, this one records nothing in the debugger group.
            splashId = id
            return this
        }
        fun setInterstitialIdMap(map: HashMap<String, String>): Builder {
            interstitialIdMap = map
            // An empty map is still stored but adds no debugger line. Values are joined with a
            // trailing comma in HashMap iteration order, e.g. values 1 and 2 give "1,2,".
            if (map.isNotEmpty()) {
                val builder = StringBuilder()
                map.values.forEach {
                    builder.append(it)
                    builder.append(",")
                }
                group?.add(SimpleInfo("插屏ID组", builder.toString(), true))
            }
            return this
        }
        fun setInterstitialNativeId(id: String): Builder {
            interstitialNativeId = id
            group?.add(SimpleInfo("Native插屏ID", id, true))
            return this
        }
        fun setNativeIdMap(map: HashMap<String, String>): Builder {
            nativeIdMap = map
            if (map.isNotEmpty()) {
                val builder = StringBuilder()
                map.values.forEach {
                    builder.append(it)
                    builder.append(",")
                }
                group?.add(SimpleInfo("NativeID组", builder.toString(), true))
            }
            return this
        }
        fun setVideoId(id: String): Builder {
            videoId = id
            group?.add(SimpleInfo("激励ID", id, true))
            return this
        }
        init {
            // Stores a new group labeled with the ATSDK version and reads it back, so every later
            // setter on this Builder appends to that group.
            DebuggerDataManager["app_ad_platform"] = Group("TopOn广告聚合:${ATSDK.getSDKVersionName()}")
            group = DebuggerDataManager["app_ad_platform"]
        }
        override fun create(): AdCreator =
            TopOnAdImp(bannerId, interstitialId, interstitialNativeId, videoId, splashId, interstitialIdMap, nativeIdMap, appId, appKey, channel, bannerSingleInstance)

    }
    override fun onCreate(application: Application) {
        val topOnLog: Boolean
        // Same key the Builder wrote; when it is absent, the log flag comes from the debug
        // property alone and no debugger toggles are added.
        val debuggerGroup = DebuggerDataManager["app_ad_platform"]
        if(debuggerGroup != null) {
            Log.debugSwitch?.let {
                debuggerGroup.add(it)
            }
            // A saved "topOnLog" value from the debugger pool wins; only when asBoolean() yields
            // null does it fall back to the "gproperty.topOn.log" property, defaulting to
            // VersionInfo.DEBUG.
            topOnLog = DebuggerDataManager.POOL.getValue("topOnLog", true).asBoolean() ?: DebugProp.getBoolProperty(application, "gproperty.topOn.log", VersionInfo.DEBUG)
            // The toggle is given TestModeSetter, so changing it calls HeliumSdk.setTestMode with
            // the new value.
            debuggerGroup.add(BoolValueInfo("chartboost日志(tag~:^TopOn[A-Za-z]*Tag)", topOnLog, "topOnLog", testModeSetter = TestModeSetter))
        }else {
            topOnLog = DebugProp.getBoolProperty(application, "gproperty.topOn.log", VersionInfo.DEBUG)
        }
        //设置头条 暂停下载开关
        TTATInitManager.getInstance().setIsOpenDirectDownload(false)
        ATSDK.init(application, appId, appKey)
        // Applied after init, using the flag resolved above.
        ATSDK.setNetworkLogDebug(topOnLog)
        //初始化区分标识
        if(channel != null) {
            ATSDK.setChannel(channel)
        }
        // Built with the Application rather than an activity; with no splash ID, adSplash is left
        // unchanged.
        splashId?.let {
            adSplash = TopOnSplashImp(application, it)
        }
    }
    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? {
        // Returns null when no banner ID was configured.
        return bannerId?.let { id ->
            TopOnBannerImp(activity, id, rootView)
        }
    }
    override fun getBannerHeight(context: Context): Int {
        // Returns the shared companion value, which each TopOnBannerImp constructor overwrites;
        // the context is not used.
        return TopOnBannerImp.bannerHeight
    }
    override fun isInitialized(context: Context): Boolean {
        // Always reports true, whatever state ATSDK is in.
        return true
    }
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        // The first call creates the video ad; later calls keep the same object and only re-target
        // it to the new activity.
        videoId?.let {
            if(adVideo == null) {
                adVideo = TopOnVideoImp(activity, it)
            } else {
                adVideo?.resetVideo(activity)
            }
        }
        interstitialId?.let {
            if(adInterstitial == null) {
                // The main interstitial gets interstitialNativeId, whereas map entries below are
                // created with null.
                adInterstitial = TopOnInterstitialImp(activity, it, interstitialNativeId)
            } else {
                adInterstitial?.resetInterstitial(activity)
            }
        }
        interstitialIdMap?.forEach { (key, value) ->
            if(value.isNotBlank()) {
                val ad = adInterstitialMap[key]
                if(ad == null) {
                    adInterstitialMap[key] = TopOnInterstitialImp(activity, value, null)
                } else {
                    ad.resetInterstitial(activity)
                }
            }
        }
        if(bannerSingleInstance) {
            // Built without a root view, so this banner stays detached until showBannerImp
            // receives a container; a new instance replaces adBanner on every call.
            bannerId?.let { adBanner = TopOnBannerImp(activity, it) }
        }
        return true
    }
    // extra: [0] width, [1] height, [2] key into nativeIdMap
    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any?): AdNative? {
        // Returns null when the map is null or empty, or when the key maps to a missing or blank
        // ID. With a non-empty map, fewer than three extras throws ArrayIndexOutOfBoundsException,
        // and non-Int sizes throw ClassCastException.
        return if(nativeIdMap.isNullOrEmpty()) {
            null
        } else {
            val nativeId = nativeIdMap[extra[2]]
            if(nativeId.isNullOrBlank()) {
                null
            } else {
                TopOnNativeImp(activity, nativeId, extra[0] as Int, extra[1] as Int)
            }
        }
    }
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        // Only adds keys not yet present; existing interstitials are neither reset nor replaced,
        // and blank IDs are skipped.
        map.forEach { (key, value) ->
            if(value.isNotBlank() && adInterstitialMap[key] == null) {
                adInterstitialMap[key] = TopOnInterstitialImp(activity, value, null)
            }
        }
    }
    override fun adPlatform(): Int = 3
}
