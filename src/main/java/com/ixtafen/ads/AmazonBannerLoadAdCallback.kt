/*
 * Hands the Amazon banner bid result to the banner's MAX ad view as a local extra parameter, under
 * separate error and response keys.
 */
package com.ixtafen.ads

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse

class AmazonBannerLoadAdCallback(private val bannerAd: BannerAd) : DTBAdCallback {
    override fun onFailure(adError: AdError) {
        // Nothing is stored while the banner has no ad view.
        bannerAd.impl?.also { adView ->
            safeRun {
                adView.setLocalExtraParameter("amazon_ad_error", adError)
            }
        }
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        bannerAd.impl?.also { adView ->
            safeRun {
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
            }
        }
    }
}
