/*
 * Starts and coordinates the app's ad, analytics, consent, rating and feedback services as one
 * singleton behind SdkXComponent. init(Application) reads the config strings and manifest
 * metadata, configures and starts AppLovin MAX, and starts analytics and Adjust. launchFlow then
 * runs the requested launch steps in order and, once all succeed, does the deferred setup, starts
 * ads or queues them, and reports to the caller. Events and user properties for endpoints that are
 * not ready wait in cacheEvents until firePendingAnalyseEvents replays them. pendingAction links
 * the launch flow to the AppLovin init callback, and init must run first because app is lateinit.
 */
package com.ixtafen.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.GET_META_DATA
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.core.os.bundleOf

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.dialog.rate.IxtafenRateDialog
import com.ixtafen.feedback.Feedback
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.interf.OnPrivatePolicyClickListener
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.EventEndPoint.ADJUST
import com.ixtafen.sdkx.EventEndPoint.FIREBASE
import com.ixtafen.sdkx.EventEndPoint.UMENG
import com.ixtafen.sdkx.EventEndPoint.YF
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.Purchase
import com.ixtafen.sdkx.SdkXComponent
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.yifants.sdk.purchase.VerifyHelper

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The lint suppression covers this singleton holding a Context in a static field.
 */
@SuppressLint("StaticFieldLeak")
object SdkX: SdkXComponent {
    private lateinit var app: Application
    /**
     * True only on a MAX-consent run before acceptance was saved; the removable components then
     * start in the AppLovin callback, and YF starts at the end of runSequence.
     */
    @Volatile
    private var initYFWhenLaunchComplete = false
    /**
     * Set by the non-CMP showPolicy path, which already ran deferInit, so runSequence does not run
     * it a second time.
     */
    private var isDeferInited = false
    @Volatile
    private var isUmengInited = false
    @Volatile
    private var isUsingMaxCMP = false
    @Volatile
    var isApplovinInited = false
    @Volatile
    private var isAdCardInited = false
    /**
     * Starts true, so ADJUST events go straight to Adjust; firePendingAnalyseEvents(ADJUST) also
     * sets it.
     */
    @Volatile
    private var isAdjustInited = true
    /**
     * True when sdkX_umengId is valid; when false, UMENG events are dropped rather than cached.
     */
    @Volatile
    private var hasUmeng = false
    internal var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * The copy-on-write list lets trackEvent add entries while firePendingAnalyseEvents filters a
     * snapshot.
     */
    private val cacheEvents = CopyOnWriteArrayList<CacheEvent>()

    /**
     * Run once by the AppLovin init callback and then cleared; a later assignment replaces any
     * earlier one that has not run yet.
     */
    var pendingAction: (()-> Unit)? = null

    /**
     * The action reported to launchCallback on success; the default matches the default one-step
     * list.
     */
    private var lastLaunchAction = LaunchAction.SHOW_POLICY

    /**
     * Cleared when the policy dialog is shown, so the launch that shows the dialog skips the
     * splash ad.
     */
    private var showSplash = true

    private var channel = "Google Play"

    override fun getChannel() = channel

    /**
     * Two independent parts: remote config needs Firebase and inited or isAccept, while Umeng
     * needs inited or !isAccept. Traced: (true, true) runs both, (true) before the dialog fetches
     * config only, and (false) on accept starts Umeng only.
     */
    private fun deferInit(activity: AppCompatActivity, isAccept: Boolean, inited: Boolean = false) {
        if (firebaseAnalytics != null && (inited || isAccept)) {
            FirebaseRemoteConfig.getInstance()
                .setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build())
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
        }
        if (inited || !isAccept) {
            initUmeng(activity)
            firePendingAnalyseEvents(UMENG)
            if (isApplovinInited) {
                Ads.init(activity)
            }
        }
    }

    /**
     * Marks UMENG or ADJUST ready before replaying, so the replayed trackEvent calls are sent
     * instead of cached again; YF readiness comes from isEventTrackerInited instead.
     */
    private fun firePendingAnalyseEvents(endPoint: EventEndPoint) {
        if (endPoint == UMENG) isUmengInited = true
        else if (endPoint == ADJUST) isAdjustInited = true

        if (cacheEvents.isNotEmpty()) {
            val pendingEvents = cacheEvents.filter { it.endPoint == endPoint }
            pendingEvents.forEach {
                if (it.isEvent) {
                    trackEvent(endPoint, it.key, it.params)
                } else {
                    // Non-event entries come only from setUserProperty, which always stores a
                    // non-null value.
                    setUserProperty(endPoint, it.key, it.value!!)
                }
            }
            // Only the replayed entries are removed; other endpoints' entries stay cached.
            cacheEvents.removeAll(pendingEvents.toSet())
        }
    }

    fun init(context: Application) {
        app = context
        readSdkxStrings(context)
        registerNetworkCallback(context)
        // The APP_STORE manifest value replaces the default "Google Play" channel; toString also
        // accepts non-string metadata.
        context.packageManager.getApplicationInfo(context.packageName, GET_META_DATA).metaData?.let {
            if (it.containsKey("APP_STORE")) {
                channel = it["APP_STORE"].toString()
                setExtraOverseaChannel(channel)
            }
        }

        // toBoolean is true only for "true" in any letter case, so a missing or other value keeps
        // MAX consent off.
        isUsingMaxCMP = getSdkXString("sdkX_max_cmp").toBoolean()
        hasUmeng = getSdkXString("sdkX_umengId").isValid()

        AppLovinSdkSettings(context).let { appLovinSdkSettings ->
            appLovinSdkSettings.setExceptionHandlerEnabled(false)
            if (!isTest()) {
                appLovinSdkSettings.setCreativeDebuggerEnabled(false)
            }
            // 解析到广告位ID时，用这些ID进行初始化
            resolveAdIds(context)?.let { adIds ->
                appLovinSdkSettings.setInitializationAdUnitIds(adIds)
            }
            // MAX consent shows the policy URL, adds terms only when that URL is valid, and forces
            // GDPR geography in test builds so the flow appears.
            if (isUsingMaxCMP) {
                appLovinSdkSettings.termsAndPrivacyPolicyFlowSettings.isEnabled = true
                appLovinSdkSettings.termsAndPrivacyPolicyFlowSettings.privacyPolicyUri =
                    getSdkXString("sdkX_policy_url").toUri()
                getSdkXString("sdkX_terms_url").takeIf { it.isValid() }?.let {
                    appLovinSdkSettings.termsAndPrivacyPolicyFlowSettings.termsOfServiceUri = it.toUri()
                }
                if (isTest()) {
                    appLovinSdkSettings.termsAndPrivacyPolicyFlowSettings.debugUserGeography = AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
                }
            }

            // isAcceptPolicy2 is written in the AppLovin callback, so only the first MAX-consent
            // run before that callback finishes defers the removable components and YF.
            initYFWhenLaunchComplete = isUsingMaxCMP && !context.prefs().getBoolean("isAcceptPolicy2", false)

            // Wrapped in a lambda so the same setup can run either immediately or inside the
            // AppLovin callback.
            val initializeExtra = { initRemovableComponent(context) }

            AppLovinSdk.getInstance(appLovinSdkSettings, context).apply {
                setMediationProvider(AppLovinMediationProvider.MAX)
                // isApplovinInited is set before pendingAction runs, so a re-queued showPolicy
                // sees AppLovin as ready and continues instead of queueing itself again.
                initializeSdk { configuration ->
                    if (initYFWhenLaunchComplete) initializeExtra()
                    context.trackGoogleDMA(configuration.consentFlowUserGeography == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR)
                    isApplovinInited = true
                    // The MAX consent flow has finished here: showPolicy and init read this key.
                    if (isUsingMaxCMP) context.prefs().edit { putBoolean("isAcceptPolicy2", true) }
                    pendingAction?.invoke()
                    pendingAction = null

                    // 发送初始化完成的广播
                    Intent("APPLOVIN_INITIALIZED").let {
                        // setPackage limits the broadcast to receivers in this app.
                        it.setPackage(context.packageName)
                        context.sendBroadcast(it)
                    }

                    "AppLovinSdk inited".log()
                }
            }
            // The last argument is false exactly when YF start is deferred to the end of
            // launchFlow.
            initAnalysis(context, false, true, !initYFWhenLaunchComplete)
            context.initAdjust()
            context.registerActivityLifecycleCallbacks(SdkLifecycleObserver())

            if (!initYFWhenLaunchComplete) {
                initializeExtra()
            }
        }
    }

    /**
     * The ad card starts only with a valid app id, and isAdCardInited is set only after init
     * returns, so showAdCard and hasAdCard stay inactive otherwise; the second call resolves to
     * the Context extension, not this method.
     */
    private fun initRemovableComponent(context: Context) {
        getSdkXString("sdkX_ixtafen_app_id").takeIf { it.isValid() }?.let { appId ->
            safeRun {
                IxtafenAdCard.init(context, appId)
                isAdCardInited = true
            }
        }
        safeRun {
            context.initRemovableComponent()
        }
    }

    /**
     * Returns an empty string when firebaseAnalytics was never set.
     */
    override fun getOnlineParam(key: String): String {
        return when(firebaseAnalytics!=null) {
            true -> FirebaseRemoteConfig.getInstance().getString(key)
            else -> ""
        }
    }

    /**
     * A null list means SHOW_POLICY only; every requested action must be a key of actionMap. An
     * empty list goes straight to completion and reports the previous lastLaunchAction.
     */
    override fun launchFlow(
        activity: AppCompatActivity,
        launchActions: List<LaunchAction>?,
        launchCallback: (LaunchAction, Boolean) -> Unit
    ) {
        setCurrentActivity(activity)

        val launchActions = launchActions ?: listOf(LaunchAction.SHOW_POLICY)
        val actionMap = mapOf(
            LaunchAction.CHECK_PERMISSIONS to ::skipAction,
            LaunchAction.SHOW_POLICY to ::showPolicy,
            LaunchAction.LOGIN to ::skipAction,
            LaunchAction.CHECK_REAL_NAME to ::skipAction,
            LaunchAction.CHECK_GAME_TIME to ::skipAction
        )

        if (launchActions.isNotEmpty()) lastLaunchAction = launchActions.last()

        safeRun {
            currentActivityBlock(activity)
        }

        val steps = launchActions.map { action -> actionMap[action]!! to action }

        steps.runSequence(0, activity, launchCallback)
    }

    // 依次执行启动步骤，全部完成后再处理延迟初始化和开屏
    private fun List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction>>.runSequence(
        index: Int,
        activity: AppCompatActivity,
        launchCallback: (LaunchAction, Boolean) -> Unit
    ) {
        // Each step's callback advances to the next. On failure the failing action is reported
        // with false, and later steps, deferred init and ads do not run. Example:
        // [CHECK_PERMISSIONS, SHOW_POLICY] with the user exiting the dialog yields (SHOW_POLICY,
        // false).
        if (index < size) {
            this[index].first(activity) { success ->
                if (success) {
                    runSequence(index + 1, activity, launchCallback)
                } else {
                    launchCallback(this[index].second, false)
                }
            }
        } else {
            // On the MAX-consent path and when there is no policy step, deferInit runs here with
            // inited = true, so both of its parts run.
            if (isDeferInited) {
                if (isApplovinInited) {
                    Ads.init(activity)
                }
            } else {
                deferInit(activity, true, true)
            }
            // When AppLovin is not ready, ads start from the callback and no splash is shown for
            // this launch.
            if (!isApplovinInited) {
                pendingAction = {
                    Ads.init(activity)
                }
            } else if (showSplash) {
                ContextCompat.getMainExecutor(activity).execute {
                    Ads.showSplashIfAvailable(true)
                }
            }
            // Cleared after the first completed sequence.
            Ads.firstLaunch = false
            // YF starts only now on a deferred run, and its cached events are flushed right after.
            if (initYFWhenLaunchComplete) {
                initYF(activity)
                firePendingAnalyseEvents(YF)
            }
            trackAutoEventIfNeed(activity)
            launchCallback(lastLaunchAction, true)
        }
    }

    /**
     * MAX consent: proceeds once AppLovin is ready or acceptance was saved; otherwise it re-queues
     * itself for the AppLovin callback. Without MAX: acceptance through the policy SDK or the
     * saved flag runs the full deferInit, and a missing acceptance shows the dialog.
     */
    private fun showPolicy(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        if (isUsingMaxCMP) {
            val isAcceptPolicy = activity.prefs().getBoolean("isAcceptPolicy2", false)
            if (isApplovinInited || isAcceptPolicy) {
                callback(true)
            } else {
                pendingAction = {
                    showPolicy(activity, callback)
                }
            }
        } else {
            isDeferInited = true
            if (EwPolicySDK.isAcceptedPrivatePolicy(activity) || activity.prefs().getBoolean("isAcceptPolicy", false)) {
                deferInit(activity, true, true)
                callback(true)
            } else {
                showSplash = false
                // Fetches remote config only; Umeng waits for acceptance.
                deferInit(activity, true)

                show2(EwPolicySDK.createPrivatePolicyDialog(activity)
                    .setPublishArea(2)
                    .setOnPrivatePolicyClickListener(object : OnPrivatePolicyClickListener {
                        override fun onAccept() {
                            activity.prefs().edit {
                                putBoolean("isAcceptPolicy", true)
                            }
                            // Starts Umeng, flushes cached UMENG events and starts ads if AppLovin
                            // is ready; remote config was already fetched before the dialog.
                            deferInit(activity, false)
                            callback(true)
                        }

                        override fun onExit() {
                            // Reports the refusal to Umeng, and the false result stops the launch
                            // sequence.
                            UMConfigure.submitPolicyGrantResult(activity, false)
                            callback(false)
                        }

                    }))
            }
        }
    }

    /**
     * YF values are cached until the tracker is ready, UMENG and ADJUST are ignored, and Firebase
     * receives the value as a string.
     */
    override fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        when(endPoint) {
            YF -> {
                if (isEventTrackerInited()) {
                    yfSetUserProperty(key, value)
                } else {
                    cacheEvents.add(CacheEvent(false, endPoint, key, null, value))
                }
            }
            UMENG -> {}
            FIREBASE -> {
                firebaseAnalytics?.setUserProperty(key, value.toString())
            }
            ADJUST -> {}
        }
    }

    /**
     * Each param becomes a global ad-card variable before show, on the UI thread; this does
     * nothing before the ad card has started.
     */
    override fun showAdCard(eventParams: Map<String, Any>) {
        if (isAdCardInited) {
            getCurrentActivity().runOnUiThread {
                for ((key, value) in eventParams) {
                    IxtafenAdCard.setGlobalVariable(key, value)
                }
                IxtafenAdCard.show(getCurrentActivity())
            }
        }
    }

    override fun hasAdCard(): Boolean {
        return isAdCardInited && IxtafenAdCard.hasAd(getCurrentActivity())
    }

    /**
     * Needs the current activity to be an AppCompatActivity and both the app id and the secret to
     * be valid; otherwise it only logs.
     */
    override fun showFeedback() {
        val activity = getCurrentActivity() as? AppCompatActivity
        if (activity == null) {
            "currentActivity is not AppCompatActivity".loge()
            return
        }
        val applicationId = getSdkXString("sdkX_ixtafen_app_id")
        val applicationSecret = getSdkXString("sdkX_ixtafen_app_secret")
        if (applicationId.isValid() && applicationSecret.isValid()) {
            val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            activity.runOnUiThread {
                Feedback.show(activity, versionName, applicationId, applicationSecret)
            }
        } else {
            "miss ixtafen_app_id or ixtafen_app_secret".loge()
        }
    }

    /**
     * With MAX consent it opens the policy URL when some activity can handle it; otherwise it uses
     * the same dialog helper that showTerms calls with false.
     */
    override fun showPrivatePolicy(activity: Activity) {
        if (isUsingMaxCMP) {
            val intent = Intent(Intent.ACTION_VIEW, getSdkXString("sdkX_policy_url").toUri())
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        } else {
            showDialog(activity, true)
        }
    }

    /**
     * Logs a rate popup to YF, then logs each rating as button_click with the star count as a
     * string in flags.
     */
    override fun showRateDialog(activity: Activity, forceShow: Boolean) {
        val activity2 = activity as? AppCompatActivity
        if (activity2 == null) {
            "activity is not AppCompatActivity".loge()
            return
        }
        val applicationId = getSdkXString("sdkX_ixtafen_app_id")
        val applicationSecret = getSdkXString("sdkX_ixtafen_app_secret")
        if (applicationId.isValid() && applicationSecret.isValid()) {
            trackEvent(YF, "popup_window", mapOf("popup_id" to "rate"))
            activity2.runOnUiThread {
                IxtafenRateDialog.Builder().build(activity2, applicationId, applicationSecret, forceShow)
                    .setListener(object : IxtafenRateDialog.OnRateDialogListener {
                        override fun onRate(starCount: Int) {
                            trackEvent(YF, "button_click", mapOf("button_id" to "rate", "flags" to starCount.toString()))
                        }
                    })
                    .show()
            }
        } else {
            "miss ixtafen_app_id or ixtafen_app_secret".loge()
        }
    }

    /**
     * The browser is used only with MAX consent and a valid terms URL; otherwise the dialog helper
     * is called with false.
     */
    override fun showTerms(activity: Activity) {
        if (isUsingMaxCMP && getSdkXString("sdkX_terms_url").isValid()) {
            val intent = Intent(Intent.ACTION_VIEW, getSdkXString("sdkX_terms_url").toUri())
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        } else {
            showDialog(activity, false)
        }
    }

    /**
     * YF caches until the tracker is ready. UMENG drops events without a Umeng id and uses onEvent
     * for null or empty params. FIREBASE sends null params as an empty Bundle, and bundleOf throws
     * on value types it cannot store. ADJUST sends only the key and ignores params.
     */
    override fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {
        when(endPoint) {
            YF -> {
                if (isEventTrackerInited()) {
                    YFDataAgent.trackEvents(key, params)
                } else {
                    cacheEvents.add(CacheEvent(true, endPoint, key, params))
                }
            }
            UMENG -> {
                if (hasUmeng) {
                    if (isUmengInited) {
                        if (params.isNullOrEmpty()) {
                            MobclickAgent.onEvent(app, key)
                        } else {
                            MobclickAgent.onEventObject(app, key, params)
                        }
                    } else {
                        cacheEvents.add(CacheEvent(true, endPoint, key, params))
                    }
                }
            }
            FIREBASE -> {
                firebaseAnalytics?.logEvent(key, if (params == null) {
                    Bundle()
                } else {
                    bundleOf(*params.toList().toTypedArray())
                })
            }
            ADJUST -> {
                if (isAdjustInited) {
                    AdjustEvent(key).let { Adjust.trackEvent(it) }
                } else {
                    cacheEvents.add(CacheEvent(true, endPoint, key, params))
                }
            }
        }
    }

    /**
     * The purchase type is sent as a lowercase string, and the last argument is null.
     */
    override fun verifyPurchase(purchase: Purchase) {
        VerifyHelper.getInstance().verifyPurchase(purchase.type.toString().lowercase(), purchase.skuId,
            purchase.price, purchase.priceMicros, purchase.currencyCode, purchase.orderId, purchase.purchaseToken, purchase.purchaseTime, null)
    }

    /**
     * Used for launch actions that need no work here; it reports success at once.
     */
    private fun skipAction(activity: AppCompatActivity, launchCallback: (Boolean) -> Unit) {
        launchCallback(true)
    }

    /**
     * These overrides defer to SdkXComponent's default implementations.
     */
    override fun isGameTime(): Boolean {
        return super.isGameTime()
    }

    override fun showSchoolAgeDialog(
        activity: Activity,
        context: Int,
        afterSure: () -> Unit
    ) {
        super.showSchoolAgeDialog(activity, context, afterSure)
    }

    override fun showRealNameAuthDialog(
        activity: Activity,
        listener: (Boolean, Boolean) -> Unit
    ) {
        super.showRealNameAuthDialog(activity, listener)
    }

    override fun checkNetworkAvailable(activity: Activity): Boolean {
        return checkNetwork(activity)
    }

    /**
     * The package-qualified name calls the top-level function; an unqualified call would resolve
     * to this method itself.
     */
    override fun getUniqueId(): String {
        return com.ixtafen.ads.getUniqueId()
    }

    override fun exit(activity: Activity, exit: () -> Unit) {
        super.exit(activity, exit)
    }

    override fun checkGameTime(
        activity: Context,
        finishGame: () -> Unit
    ): Boolean {
        return super.checkGameTime(activity, finishGame)
    }
}
