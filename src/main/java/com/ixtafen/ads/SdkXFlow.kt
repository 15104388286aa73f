package com.ixtafen.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.util.VersionInfo
import com.umeng.commonsdk.UMConfigure
import com.yifants.sdk.purchase.VerifyHelper
import java.lang.ref.WeakReference
import java.util.UUID

private lateinit var appContext: Context
@Volatile
private var networkAvailable = true
@Volatile
private var yfInited = false
private var currentActivity: WeakReference<Activity>? = null

internal fun isTest(): Boolean = VersionInfo.DEBUG

/** Keeps checkNetwork up to date with the default network. */
internal fun registerNetworkCallback(context: Context) {
    appContext = context.applicationContext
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

/** The store channel goes to YF as a user property (kept until YF starts). */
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
    YFDataAgent.setUserProperty(key, value)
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
