package com.ixtafen.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.util.VersionInfo
import com.umeng.commonsdk.UMConfigure
import com.yifants.sdk.purchase.VerifyHelper
import java.lang.ref.WeakReference
import java.util.UUID

/** The sdkX settings, string resources of the app under these names. */
private val SDKX_KEYS = listOf(
    "sdkX_max_cmp", "sdkX_umengId", "sdkX_policy_url", "sdkX_terms_url", "sdkX_ixtafen_app_id",
    "sdkX_ixtafen_app_secret", "sdkX_ads_revenue_not_track", "sdkX_adjustId", "sdkX_amazon_appId",
    "sdkX_amazon_bannerId", "sdkX_amazon_bannerId2", "sdkX_videoId", "sdkX_interstitialId", "sdkX_bannerId",
    "sdkX_splashId", "sdkX_hotInterstitialId", "sdkX_admob_splashId", "sdkX_nativeId"
)
private val AD_ID_KEYS = listOf("sdkX_videoId", "sdkX_interstitialId", "sdkX_bannerId", "sdkX_splashId", "sdkX_hotInterstitialId", "sdkX_nativeId")

private val sdkxStrings = HashMap<String, String>()
private lateinit var appContext: Context
@Volatile
private var networkAvailable = true
@Volatile
private var yfInited = false
private var currentActivity: WeakReference<Activity>? = null

internal fun readSdkxStrings(context: Context) {
    appContext = context.applicationContext
    for (key in SDKX_KEYS) {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        if (id != 0) sdkxStrings[key] = context.getString(id)
    }
}

/** A setting the app does not define reads as "". */
internal fun getSdkXString(key: String): String = sdkxStrings[key] ?: ""

internal fun String.isValid(): Boolean = isNotBlank()

internal fun isTest(): Boolean = VersionInfo.DEBUG

internal fun resolveAdIds(context: Context): List<String>? =
    AD_ID_KEYS.map { getSdkXString(it) }.filter { it.isValid() }.takeIf { it.isNotEmpty() }

internal fun Context.prefs(): SharedPreferences = getSharedPreferences("sdkx", Context.MODE_PRIVATE)

/** Keeps checkNetwork up to date with the default network. */
internal fun registerNetworkCallback(context: Context) {
    safeRun {
        context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networkAvailable = true
            }

            override fun onLost(network: Network) {
                networkAvailable = false
            }
        })
    }
}

internal fun checkNetwork(activity: Activity): Boolean = networkAvailable

/** The store channel goes to YF as a user property (cached until YF starts). */
internal fun setExtraOverseaChannel(channel: String) {
    SdkX.setUserProperty(EventEndPoint.YF, "oversea_channel", channel)
}

/** Remembers whether AppLovin placed the user under GDPR (Google's DMA consent rules). */
internal fun Context.trackGoogleDMA(isGdpr: Boolean) {
    prefs().edit { putBoolean("isGDPR", isGdpr) }
}

internal fun initAnalysis(context: Context, umeng: Boolean, firebase: Boolean, yf: Boolean) {
    if (firebase) safeRun { SdkX.firebaseAnalytics = FirebaseAnalytics.getInstance(context) }
    if (umeng) initUmeng(context)
    if (yf) initYF(context)
}

/** Umeng starts once the policy is granted; without an Umeng id nothing is sent to it. */
internal fun initUmeng(context: Context) {
    if (getSdkXString("sdkX_umengId").isValid()) {
        UMConfigure.submitPolicyGrantResult(context, true)
    }
}

internal fun initYF(context: Context) {
    yfInited = true
}

internal fun isEventTrackerInited(): Boolean = yfInited

internal fun yfSetUserProperty(key: String, value: Any) {
    com.fineboost.sdk.dataacqu.YFDataAgent.trackEvents("user_property", mapOf(key to value))
}

internal fun Context.initAdjust() {
    getSdkXString("sdkX_adjustId").takeIf { it.isValid() }?.let { "Adjust token $it".log() }
}

/** The optional components: the purchase verifier. */
internal fun Context.initRemovableComponent() {
    VerifyHelper.getInstance().init(this)
}

internal fun setCurrentActivity(activity: Activity) {
    currentActivity = WeakReference(activity)
}

internal fun getCurrentActivity(): Activity =
    currentActivity?.get() ?: throw IllegalStateException("no current activity")

/** The launching activity is the current one for the launch flow's dialogs. */
internal fun currentActivityBlock(activity: Activity) = setCurrentActivity(activity)

/** The first completed launch flow of an install is tracked once. */
internal fun trackAutoEventIfNeed(activity: Activity) {
    val prefs = activity.prefs()
    if (!prefs.getBoolean("firstLaunchTracked", false)) {
        prefs.edit { putBoolean("firstLaunchTracked", true) }
        SdkX.trackEvent(EventEndPoint.YF, "first_launch", null)
    }
}

internal fun show2(builder: PrivatePolicyDialog.Builder) {
    builder.show()
}

/** Shows the privacy policy (isPolicy) or the terms page in a dialog. */
internal fun showDialog(activity: Activity, isPolicy: Boolean) {
    val url = getSdkXString(if (isPolicy) "sdkX_policy_url" else "sdkX_terms_url")
    if (!url.isValid()) return
    AlertDialog.Builder(activity)
        .setView(WebView(activity).apply { loadUrl(url) })
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** One random id per install. */
internal fun getUniqueId(): String {
    val prefs = appContext.prefs()
    return prefs.getString("uniqueId", null) ?: UUID.randomUUID().toString().also {
        prefs.edit { putString("uniqueId", it) }
    }
}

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
