/*
 * Single callback for an ad closing, given its type and a rewarded flag.
 */
package com.ixtafen.ad.base.listener

import com.ixtafen.ad.base.AdType

interface OnAdCloseListener {
    fun onAdClose(adType: AdType, rewarded: Boolean)
}
