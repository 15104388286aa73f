/*
 * Single callback for a successful ad load, given only its type.
 */
package com.ixtafen.ad.base.listener

import com.ixtafen.ad.base.AdType

interface OnAdLoadedListener {
    fun onAdLoadSuccess(adType: AdType)
}
