/*
 * Provides an internal SdkXComponent implementation that declares no members of its own.
 */
package com.ixtafen.sdkx

internal class DefaultSdkXComponent: SdkXComponent
