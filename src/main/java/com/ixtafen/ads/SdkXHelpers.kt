/*
 * Reads the sdkX settings from the app's string resources into a map and picks out the ad unit ids
 * among them. It also converts MAX ads and errors into the sdkx types used by the ad classes.
 */
package com.ixtafen.ads

import android.content.Context
import android.content.SharedPreferences
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdType

/** The sdkX settings, string resources of the app under these names. */
private val SDKX_KEYS = listOf(
    "sdkX_max_cmp", "sdkX_umengId", "sdkX_policy_url", "sdkX_terms_url", "sdkX_ixtafen_app_id",
    "sdkX_ixtafen_app_secret", "sdkX_ads_revenue_not_track", "sdkX_adjustId", "sdkX_amazon_appId",
    "sdkX_amazon_bannerId", "sdkX_amazon_bannerId2", "sdkX_videoId", "sdkX_interstitialId", "sdkX_bannerId",
    "sdkX_splashId", "sdkX_hotInterstitialId", "sdkX_admob_splashId", "sdkX_nativeId"
)
/**
 * The subset of settings that are MAX ad unit ids, kept in this order.
 */
private val AD_ID_KEYS = listOf("sdkX_videoId", "sdkX_interstitialId", "sdkX_bannerId", "sdkX_splashId", "sdkX_hotInterstitialId", "sdkX_nativeId")

private val sdkxStrings = HashMap<String, String>()

/**
 * Keys the app lacks, which have identifier 0, are skipped. Calling this again overwrites existing
 * entries but removes none.
 */
internal fun readSdkxStrings(context: Context) {
    for (key in SDKX_KEYS) {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        if (id != 0) sdkxStrings[key] = context.getString(id)
    }
}

/** A setting the app does not define reads as "". */
internal fun getSdkXString(key: String): String = sdkxStrings[key] ?: ""

internal fun String.isValid(): Boolean = isNotBlank()

/**
 * Blank values are dropped, and null is returned instead of an empty list when no id is set; e.g.
 * setting only an interstitial id and a banner id gives a list of those two.
 */
internal fun resolveAdIds(context: Context): List<String>? =
    AD_ID_KEYS.map { getSdkXString(it) }.filter { it.isValid() }.takeIf { it.isNotEmpty() }

internal fun Context.prefs(): SharedPreferences = getSharedPreferences("sdkx", Context.MODE_PRIVATE)

/**
 * Any other format, such as MREC, maps to BANNER. A missing network name becomes unknown and a
 * missing unit id becomes an empty id.
 */
internal fun MaxAd.toAd(): Ad = Ad(
    type = when (format) {
        MaxAdFormat.REWARDED -> AdType.VIDEO
        MaxAdFormat.INTERSTITIAL -> AdType.INTERSTITIAL
        MaxAdFormat.APP_OPEN -> AdType.SPLASH
        MaxAdFormat.NATIVE -> AdType.NATIVE
        else -> AdType.BANNER
    },
    channel = networkName ?: "unknown",
    id = adUnitId ?: "",
    rawInfo = this
)

/** A no-fill (204) waits twice as long before the next load. */
internal fun MaxError.delayFactor(): Long = if (code == 204) 2L else 1L
