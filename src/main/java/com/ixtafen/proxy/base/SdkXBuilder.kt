/*
 * A fluent front over AppOnCreateProxyBuilder. Each setter forwards its arguments to the method of
 * the same name on the wrapped proxy and returns this builder so calls can be chained.
 * initialize() ends the chain by calling proxy.initialize() and returns nothing. Because the
 * constructor is internal, instances are created only inside this module. Deprecated methods still
 * forward their calls unchanged.
 */
package com.ixtafen.proxy.base

import android.content.pm.PackageManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK

@Suppress("unused")
class SdkXBuilder internal constructor(private val proxy: AppOnCreateProxyBuilder) {

    fun setDebug(debug: Boolean): SdkXBuilder {
        proxy.setDebug(debug)
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun setCNApp(flavor: String, enabled: Boolean): SdkXBuilder {
        proxy.setCNApp(flavor, enabled)
        return this
    }

    /**
     * Delegates to the two-argument overload with an empty secret, matching its ReplaceWith hint.
     */
    @Deprecated("需增加appSecret", ReplaceWith("setIxtafenAppId(appId, \"\")"))
    fun setIxtafenAppId(appId: String): SdkXBuilder {
        return setIxtafenAppId(appId, "")
    }

    fun setIxtafenAppId(appId: String, appSecret: String): SdkXBuilder {
        proxy.setIxtafenAppId(appId, appSecret)
        return this
    }

    fun enableDebugger(): SdkXBuilder {
        proxy.enableDebugger()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    @Throws(PackageManager.NameNotFoundException::class)
    fun proxyUmeng(): SdkXBuilder {
        proxy.proxyUmeng()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyUmeng(umengKey: String): SdkXBuilder {
        proxy.proxyUmeng(umengKey)
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyFirebase(): SdkXBuilder {
        proxy.proxyFirebase()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyFacebook(): SdkXBuilder {
        proxy.proxyFacebook()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyAdjust(adjustToken: String, sandbox: Boolean, tracking: Boolean): SdkXBuilder {
        proxy.proxyAdjust(adjustToken, sandbox, tracking)
        return this
    }

    /**
     * The spread operator passes the platforms on as separate arguments, and a call with no
     * platforms passes none.
     */
    fun proxyEwEvent(vararg platforms: EwEventSDK.EventPlatform): SdkXBuilder {
        proxy.proxyEwEvent(*platforms)
        return this
    }

    fun proxyEwConfig(remoteSource: EwConfigSDK.RemoteSource): SdkXBuilder {
        proxy.proxyEwConfig(remoteSource)
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyEwPolicy(): SdkXBuilder {
        proxy.proxyEwPolicy()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyTopOn(appId: String, appKey: String): SdkXBuilder {
        proxy.proxyTopOn(appId, appKey)
        return this
    }

    fun proxyNativeAd(): SdkXBuilder {
        proxy.proxyNativeAd()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyYiFanChannelProp(): SdkXBuilder {
        proxy.proxyYiFanChannelProp()
        return this
    }

    @Deprecated(message = "采用sdkx后无需再调用")
    fun proxyIxtafenAdCard(): SdkXBuilder {
        proxy.proxyIxtafenAdCard()
        return this
    }

    /**
     * The callback takes a full-screen flag and a store link and is handed to the proxy unchanged,
     * so the proxy decides when it runs.
     */
    fun proxyVersionInfo(onInvokeVersionInfo: (fullScreen: Boolean, storeLink: String) -> Unit): SdkXBuilder {
        proxy.proxyVersionInfo(onInvokeVersionInfo)
        return this
    }

    /**
     * Returns Unit rather than the builder, so it closes the chain.
     */
    fun initialize() {
        proxy.initialize()
    }
}
