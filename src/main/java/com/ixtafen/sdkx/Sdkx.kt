package com.ixtafen.sdkx

/**
 * The two components the app talks to. They answer with the defaults until
 * AppOnCreateProxyBuilder.usedSdkX binds the sdkX implementation.
 */
var ads: AdsComponent = DefaultAdsComponent()
    internal set

var sdkX: SdkXComponent = DefaultSdkXComponent()
    internal set

/**
 * Kotlin form of the sdkX getter (Java calls SdkxKt.getSdkX() on the property).
 */
@JvmName("currentSdkX")
fun getSdkX(): SdkXComponent = sdkX
