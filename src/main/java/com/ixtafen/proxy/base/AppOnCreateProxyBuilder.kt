package com.ixtafen.proxy.base

import android.app.Application
import android.content.pm.PackageManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.util.VersionInfo

/**
 * Start-up of the maker's layers, called from Application.onCreate: the state pool, the debugger,
 * version info, remote config, analytics, the app id and, with usedSdkX, the sdkX components. The
 * calls marked deprecated belong to the setup before sdkX, which now does that work itself.
 */
class AppOnCreateProxyBuilder(private val app: Application) {
    private var debug = false
    private var debugger = false
    private var sdkX = false
    private var remoteSource: EwConfigSDK.RemoteSource? = null
    private var platforms: Array<out EwEventSDK.EventPlatform>? = null
    private var appId: String? = null
    private var appSecret = ""

    fun usedSdkX(): SdkXBuilder {
        sdkX = true
        return SdkXBuilder(this)
    }

    fun setDebug(debug: Boolean) = apply { this.debug = debug }

    fun enableDebugger() = apply { debugger = true }

    fun setIxtafenAppId(appId: String, appSecret: String) = apply {
        this.appId = appId
        this.appSecret = appSecret
    }

    fun proxyEwConfig(remoteSource: EwConfigSDK.RemoteSource) = apply { this.remoteSource = remoteSource }

    fun proxyEwEvent(vararg platforms: EwEventSDK.EventPlatform) = apply { this.platforms = platforms }

    @Deprecated("采用sdkx后无需再调用")
    fun setCNApp(flavor: String, enabled: Boolean) = this

    @Deprecated("采用sdkx后无需再调用")
    @Throws(PackageManager.NameNotFoundException::class)
    fun proxyUmeng() = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyUmeng(umengKey: String) = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyFirebase() = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyFacebook() = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyAdjust(adjustToken: String, sandbox: Boolean, tracking: Boolean) = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyEwPolicy() = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyTopOn(appId: String, appKey: String) = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyYiFanChannelProp() = this

    @Deprecated("采用sdkx后无需再调用")
    fun proxyIxtafenAdCard() = this

    /** Native ad cells are served by sdkX (NativeAdWrapAdapter), nothing to start here. */
    fun proxyNativeAd() = this

    /** There is no version server behind this build, so the update callback is never due. */
    fun proxyVersionInfo(onInvokeVersionInfo: (fullScreen: Boolean, storeLink: String) -> Unit) = this

    fun initialize() {
        StatePool.bindApplication(app)
        if (debugger) DebuggerDataManager.enable = true
        VersionInfo.initialize(app, debug, "")
        remoteSource?.let { EwConfigSDK.initialize(app, it) }
        platforms?.let { EwEventSDK.initialize(app, arrayOf(*it), true) }
        appId?.let {
            StatePool["IxtafenAppId"] = it
            StatePool["IxtafenSecret"] = appSecret
        }
        if (sdkX) {
            com.ixtafen.sdkx.ads = com.ixtafen.ads.Ads
            com.ixtafen.sdkx.sdkX = com.ixtafen.ads.SdkX
            com.ixtafen.ads.SdkX.init(app)
        }
    }
}
