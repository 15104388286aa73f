package com.ixtafen.sdkx

/**
 * Callbacks of every sdkX ad, each with the ad it concerns.
 */
interface AdListener {
    fun onAdClicked(ad: Ad)
    fun onAdClosed(ad: Ad)
    fun onAdFailedToLoad(ad: Ad, e: Exception)
    fun onAdFailedToShow(ad: Ad, e: Exception)
    fun onAdLoaded(ad: Ad)
    fun onAdRequest(ad: Ad) {}
    fun onAdRevenue(ad: Ad)
    fun onAdRewarded(ad: Ad)
    fun onAdShown(ad: Ad)
}
