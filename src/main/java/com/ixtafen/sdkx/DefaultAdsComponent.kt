/*
 * Provides an internal AdsComponent implementation that declares no members of its own.
 */
package com.ixtafen.sdkx

internal class DefaultAdsComponent: AdsComponent
