package com.ixtafen.sdkx

import android.view.ViewGroup

/**
 * Where showNative puts the native ad view.
 */
class NativeAdParams(val container: ViewGroup)
