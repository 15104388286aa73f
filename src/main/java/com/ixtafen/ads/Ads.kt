/*
 * Acts as the single ad facade: init builds a chain of revenue-reporting listeners around a
 * placeholder listener, then creates one wrapper per configured ad type from sdkX string ids and
 * starts loading them. Callers query and show ads through hasAd and showAd, which check the
 * disabled set first and then the instance for that type. Ads can only be shown once init has run;
 * a banner show requested earlier is remembered and replayed on the main thread. disableAd called
 * before init prevents creation, and after init it blocks hasAd, showAd and showSplashIfAvailable.
 */
package com.ixtafen.ads

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdRegistration
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref

object Ads : AdsComponent {
    /**
     * Set as the last step of init; until then hasAd returns false and showAd only records banner
     * requests.
     */
    @Volatile private var isInitComplete = false
    /**
     * Innermost target of the listener chain; setAdListener swaps the app's listener inside it, so
     * the chain built in init never has to be rebuilt.
     */
    private val holderListener = PlaceHolderAdListener()

    /** banner ad */
    private var bannerAd: BannerAd? = null
    /**
     * Default of 56 dp in pixels, e.g. 147 at density 2.625, until init replaces it with the
     * adaptive banner height.
     */
    private var bannerHeight = (56 * Resources.getSystem().displayMetrics.density).toInt()
    @Volatile private var bannerGravity = Gravity.BOTTOM
    /**
     * Pending banner request made before init; the main-thread block posted by init consumes it
     * and shows the banner at bannerGravity.
     */
    @Volatile private var showBannerWhenInit = false

    /**
     * Types turned off by disableAd; checked before each instance is created in init and again in
     * hasAd and showAd.
     */
    private val disableAds = mutableSetOf<AdType>()

    /** reward video ad */
    private var rewardedAd: RewardedAd? = null
    /** insert ad */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Preferred splash; when it exists, init creates neither hotInterstitialAd nor splashAd.
     */
    private var splashAd2: MaxSplashAd? = null
    private var hotInterstitialAd: HotSplashAd? = null
    /** insert ad when cold start */
    private var splashAd: SplashAd? = null
    /** native ad */
    private var nativeAd: NativeAd? = null

    /**
     * Guards init against running twice; set on entry, unlike isInitComplete, which is set at the
     * end.
     */
    @Volatile
    private var inited = false
    /**
     * Stays true until showSplashIfAvailable is called with isLaunch = true.
     */
    internal var firstLaunch = true

    /**
     * Removes both lifecycle-observing splash instances from the process lifecycle so they get no
     * further events, then drops them; splashAd is kept and is blocked by the disabled set
     * instead.
     */
    private fun disableSplash() {
        splashAd2?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
        }
        splashAd2 = null
        hotInterstitialAd?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
        }
        hotInterstitialAd = null
    }

    override fun disableAd(type: AdType?) {
        // null means every AdType, including types that hasAd and showAd map to nothing.
        if (type == null) {
            AdType.values().forEach {
                disableAds.add(it)
            }
            disableSplash()
        } else {
            disableAds.add(type)
            if (type == AdType.SPLASH) {
                disableSplash()
            }
        }
    }

    override fun hasAd(type: AdType): Boolean {
        return isInitComplete && !disableAds.contains(type) && when (type) {
            AdType.VIDEO -> rewardedAd?.isLoaded() ?: false
            AdType.INTERSTITIAL -> interstitialAd?.isLoaded() ?: false
            AdType.BANNER -> bannerAd?.isLoaded() ?: false
            // splashAd is only consulted when splashAd2 is null.
            AdType.SPLASH -> splashAd2?.isLoaded() ?: splashAd?.isLoaded() ?: false
            AdType.NATIVE -> nativeAd?.isLoaded() ?: false
            else -> false
        }
    }

    override fun hideBanner() {
        if (isInitComplete) {
            bannerAd?.hide()
        }
        // Also cancels a banner show that was requested before init.
        showBannerWhenInit = false
    }

    fun init(activity: Activity) {
        if (inited) return
        inited = true

        // The adaptive banner height is given in dp, so 50 dp at density 3.0 becomes 150 px.
        bannerHeight = (MaxAdFormat.BANNER.getAdaptiveSize(activity).height *
                activity.resources.displayMetrics.density).toInt()

        // Firebase-based revenue listeners are only added when Firebase is usable
        val hasFirebase = Ref.BooleanRef().apply {
            element = false
        }
        safeRun {
            FirebaseAnalytics.getInstance(activity)
            hasFirebase.element = true
        }

        // Each wrapper below wraps the previous one, so the last assigned is outermost: Adjust,
        // then ARO, then the six Taichi wrappers in reverse list order, then the log wrapper
        // around holderListener.
        var listener: WrapAdListener = LogWrapAdListener(holderListener)

        val ignoreList = ArrayList<String>()
        // The config value is lowercased and split on commas, so "Adjust,ARO" yields adjust and
        // aro and skips those two reporters; entries are matched exactly.
        getSdkXString("sdkX_ads_revenue_not_track").takeIf { it.isValid() }?.let {
            ignoreList.addAll(it.lowercase().split(","))
        }

        if (hasFirebase.element) {
            // Each triple supplies the key, event name and revenue value for one Taichi wrapper,
            // and all six are stacked.
            listOf(
                Triple("total", "Total_Ads_Revenue_01", 0.1f),
                Triple("total001", "Total_Ads_Revenue_001", 0.01f),
                Triple("total005", "Total_Ads_Revenue_005", 0.05f),
                Triple("total02", "Total_Ads_Revenue_02", 0.2f),
                Triple("total03", "Total_Ads_Revenue_03", 0.3f),
                Triple("total05", "Total_Ads_Revenue_05", 0.5f)
            ).also {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                if (!ignoreList.contains("taichi")) {
                    for ((key, eventType, revenue) in it) {
                        listener = TaichiRevenueWrapAdListener(
                            listener, activity, firebaseAnalytics,
                            key, eventType, revenue
                        )
                    }
                }
                if (!ignoreList.contains("aro")) {
                    listener = ARORevenueWrapAdListener(listener, firebaseAnalytics)
                }
            }
        }
        // Adjust reporting also needs a valid Adjust id in the config.
        if (!ignoreList.contains("adjust") && getSdkXString("sdkX_adjustId").isValid()) {
            listener = AdjustRevenueWrapAdListener(listener)
        }

        val amazonAppId = getSdkXString("sdkX_amazon_appId").takeIf { it.isValid() }
        var amazonBannerId: String? = getSdkXString("sdkX_amazon_bannerId").takeIf { it.isValid() }
        val amazonBannerId2 = getSdkXString("sdkX_amazon_bannerId2").takeIf { it.isValid() }
        val adaptive = Ref.BooleanRef().apply {
            element = false
        }
        // Amazon setup only runs when both the app id and the first banner id are valid; otherwise
        // BannerAd receives a null Amazon id.
        if (amazonAppId != null && amazonBannerId != null) {
            // If safeRun runs this first block, the Amazon banner id is cleared and the banner is
            // created without Amazon.
            safeRun({
                amazonBannerId = null
            }) {
                AdRegistration.getInstance(amazonAppId, activity)
                AdRegistration.useGeoLocation(false)
                // Major and minor are compared separately, with missing or non-numeric parts
                // counted as 0: "9.6.2" gives 9 >= 9 and 6 >= 6, so adaptive is true, while "9.5"
                // gives false.
                adaptive.element = AdRegistration.getVersion().split(".").toTypedArray().let {
                    it.getOrNull(0)?.toIntOrNull() ?: 0 >= 9 &&
                            it.getOrNull(1)?.toIntOrNull() ?: 0 >= 6
                }
                // With an adaptive-capable Amazon SDK, the second banner id replaces the first
                // when present.
                if (adaptive.element && amazonBannerId2 != null) {
                    amazonBannerId = amazonBannerId2
                }
            }
        }
        // Instances are only created for valid ids of types not yet disabled; disableAd called
        // after init does not remove them.
        getSdkXString("sdkX_videoId").takeIf { it.isValid() }?.let {
            if (!disableAds.contains(AdType.VIDEO)) {
                rewardedAd = RewardedAd(activity, it, listener)
            }
        }
        getSdkXString("sdkX_interstitialId").takeIf { it.isValid() }?.let {
            if (!disableAds.contains(AdType.INTERSTITIAL)) {
                interstitialAd = InterstitialAd(activity, it, listener)
            }
        }
        getSdkXString("sdkX_bannerId").takeIf { it.isValid() }?.let {
            if (!disableAds.contains(AdType.BANNER)) {
                bannerAd = BannerAd(activity, it, amazonBannerId,adaptive.element, listener)
            }
        }

        if (!disableAds.contains(AdType.SPLASH)) {
            getSdkXString("sdkX_splashId").takeIf { it.isValid() }?.let {
                splashAd2 = MaxSplashAd(activity, it, listener)
            }
            // The fallbacks are used only without a MAX splash id; the AdMob splash starts loading
            // at once, unlike rewarded, interstitial and banner.
            if (splashAd2 == null) {
                getSdkXString("sdkX_hotInterstitialId").takeIf { it.isValid() }?.let {
                    hotInterstitialAd = HotSplashAd(activity, it, listener)
                }
                getSdkXString("sdkX_admob_splashId").takeIf { it.isValid() }?.let {
                    splashAd = SplashAd(activity, it, listener)
                    splashAd?.loadAd()
                }
            }
        }
        getSdkXString("sdkX_nativeId").takeIf { it.isValid() }?.let {
            if (!disableAds.contains(AdType.NATIVE)) {
                nativeAd = NativeAd(activity, it, listener)
                nativeAd?.loadAd()
            }
        }

        // These loads run later on the main thread, and a banner request made before init is
        // replayed here with the last stored gravity.
        ContextCompat.getMainExecutor(activity).execute {
            rewardedAd?.loadAd()
            interstitialAd?.loadAd()
            bannerAd?.loadAd()
            if (showBannerWhenInit) {
                showBannerWhenInit = false
                bannerAd?.show(bannerGravity)
            }
        }

        isInitComplete = true
    }

    override fun showAd(type: AdType, function: ((AdResult) -> Unit)?) {
        // Disabled types fail at once, even before init.
        if (disableAds.contains(type)) {
            function?.invoke(AdResult.FAIL)
            return
        }
        if (isInitComplete) {
            val ad: BaseAd? = when (type) {
                AdType.VIDEO -> rewardedAd
                AdType.INTERSTITIAL -> interstitialAd
                AdType.BANNER -> bannerAd
                AdType.SPLASH -> splashAd2 ?: splashAd
                AdType.NATIVE -> nativeAd
                else -> null
            }
            // After init, a type with no created instance reports FAIL.
            if (ad == null) {
                function?.invoke(AdResult.FAIL)
            } else {
                ad.show(function)
            }
        } else {
            // Before init only banner requests are remembered; other types get no callback at all.
            if (type == AdType.BANNER) {
                showBannerWhenInit = true
            }
        }
    }

    override fun showBanner(bannerGravity: Int) {
        // Qualified so the field is assigned rather than the parameter; a pending banner shown
        // after init uses this stored gravity.
        Ads.bannerGravity = bannerGravity
        if (isInitComplete) {
            bannerAd?.show(bannerGravity)
        } else {
            showBannerWhenInit = true
        }
    }

    /**
     * firstLaunch gates the calls without isLaunch, so nothing is shown until a call with isLaunch
     * = true. That launch call shows a loaded splash, or calls showDelay(3000L) if it is not
     * loaded yet. Later calls show only a splash that is already loaded.
     */
    fun showSplashIfAvailable(isLaunch: Boolean = false) {
        if (disableAds.contains(AdType.SPLASH)) return
        splashAd2?.let {
            if (isLaunch) {
                firstLaunch = false
            }
            if (!firstLaunch) {
                if (it.isLoaded()) {
                    it.show()
                } else if (isLaunch) {
                    it.showDelay(3000L)
                }
            }
        } ?: splashAd?.let {
            if (isLaunch) {
                firstLaunch = false
            }
            if (!firstLaunch) {
                if (it.isLoaded()) {
                    it.show()
                } else if (isLaunch) {
                    it.showDelay(3000L)
                }
            }
        }
    }

    override fun getBannerHeight(): Int {
        return bannerHeight
    }

    /**
     * Native show and hide skip the init and disabled checks that showAd applies.
     */
    override fun hideNative() {
        nativeAd?.hide()
    }

    override fun setAdListener(adListener: AdListener) {
        holderListener.setAdListener(adListener)
    }

    override fun showDebugger(activity: Activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    override fun showNative(params: NativeAdParams) {
        nativeAd?.show(params)
    }
}
