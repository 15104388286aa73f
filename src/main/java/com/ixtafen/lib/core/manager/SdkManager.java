/*
 * Reports, by asking ClassAvailability about fully qualified class names, which optional
 * third-party SDKs are present and which of them may be used. Each has method checks one class
 * name, or two for billing and MSA, where either suffices. Most can methods pair such a check with
 * a switch in the plugin settings of IxtafenCore's local SDK config, so they pass only when both
 * hold. Everything is static and this class holds no state.
 */
package com.ixtafen.lib.core.manager;

import com.ixtafen.lib.core.IxtafenCore;

public class SdkManager {

    /**
     * Either the Google Play billing client or the Huawei IAP client class counts as billing
     * support.
     */
    public static boolean hasBilling() {
        return ClassAvailability.isAvailable("com.android.billingclient.api.BillingClient")
                || ClassAvailability.isAvailable("com.huawei.hms.iap.IapClient");
    }

    /**
     * Either of the two MDID entry classes counts.
     */
    public static boolean hasMsa() {
        return ClassAvailability.isAvailable("com.bun.miitmdid.core.MainMdidSdk")
                || ClassAvailability.isAvailable("com.bun.miitmdid.core.MdidSdk");
    }

    /**
     * The three Adjust checks share one canAdjust switch; the IMEI and OAID variants test only
     * their own module's class, not hasAdjust.
     */
    public static boolean canAdjust() {
        return hasAdjust() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canAdjust();
    }

    public static boolean canAdjustImei() {
        return hasAdjustImei() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canAdjust();
    }

    public static boolean canAdjustOaid() {
        return hasAdjustOaid() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canAdjust();
    }

    /**
     * Config switch only, with no class check.
     */
    public static boolean canAutoEvent() {
        return IxtafenCore.getSdkLocalConfig().isAutoEvent();
    }

    /**
     * Config is checked first, so the class lookups are skipped when billing is switched off.
     */
    public static boolean canBilling() {
        return IxtafenCore.getSdkLocalConfig().getPluginConfig().canBilling() && hasBilling();
    }

    /**
     * All three Firebase checks share the canFirebase switch, each with its own class.
     */
    public static boolean canFirebaseAnalytics() {
        return hasFirebaseAnalytics() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canFirebase();
    }

    public static boolean canFirebaseConfig() {
        return hasFirebaseConfig() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canFirebase();
    }

    public static boolean canFirebaseCrashlytics() {
        return hasFirebaseCrashlytics() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canFirebase();
    }

    /**
     * Class presence alone decides this; no plugin switch is consulted.
     */
    public static boolean canQixunConfig() {
        return hasQixun();
    }

    public static boolean canUmengAnalytics() {
        return hasUmengAnalytics() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canUmeng();
    }

    /**
     * Needs Umeng analytics to be allowed, class and switch both, plus the crash-utils class.
     */
    public static boolean canUmengApm() {
        return canUmengAnalytics() && hasUmengApm();
    }

    public static boolean canUmengConfig() {
        return hasUmengConfig() && IxtafenCore.getSdkLocalConfig().getPluginConfig().canUmeng();
    }

    public static boolean canYFEvent() {
        return IxtafenCore.getSdkLocalConfig().getPluginConfig().canYFEvent() && hasYifanEvent();
    }

    /**
     * Gated by the plugin config's canArs switch before the class check.
     */
    public static boolean canYFVerify() {
        return IxtafenCore.getSdkLocalConfig().getPluginConfig().canArs() && hasYFVerify();
    }

    public static boolean hasAdjust() {
        return ClassAvailability.isAvailable("com.adjust.sdk.Adjust");
    }

    public static boolean hasAdjustImei() {
        return ClassAvailability.isAvailable("com.adjust.sdk.imei.AdjustImei");
    }

    public static boolean hasAdjustOaid() {
        return ClassAvailability.isAvailable("com.adjust.sdk.oaid.AdjustOaid");
    }

    /**
     * Detects AdMob through its Unity Ads mediation adapter class, not through an AdMob SDK class.
     */
    public static boolean hasAdmob() {
        return ClassAvailability.isAvailable("com.google.ads.mediation.unity.UnityAdapter");
    }

    public static boolean hasAdmobTestSuite() {
        return ClassAvailability.isAvailable("com.google.android.ads.mediationtestsuite.MediationTestSuite");
    }

    public static boolean hasEwCommon() {
        return ClassAvailability.isAvailable("com.ixtafen.common.PrivatePolicyDialog");
    }

    public static boolean hasEwPolicy() {
        return ClassAvailability.isAvailable("com.ixtafen.policy.EwPolicySDK");
    }

    public static boolean hasIxtafenConsole() {
        return ClassAvailability.isAvailable("com.ixtafen.lib.console.IxtafenConsole");
    }

    public static boolean hasFirebaseAnalytics() {
        return ClassAvailability.isAvailable("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public static boolean hasFirebaseConfig() {
        return ClassAvailability.isAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    public static boolean hasFirebaseCrashlytics() {
        return ClassAvailability.isAvailable("com.google.firebase.crashlytics.FirebaseCrashlytics");
    }

    public static boolean hasHuaweiAds() {
        return ClassAvailability.isAvailable("com.huawei.hms.ads.HwAds");
    }

    public static boolean hasHuaweiConfig() {
        return ClassAvailability.isAvailable("com.huawei.agconnect.remoteconfig.AGConnectConfig");
    }

    /**
     * Likewise detects AppLovin MAX through its Unity Ads adapter.
     */
    public static boolean hasMax() {
        return ClassAvailability.isAvailable("com.applovin.mediation.adapters.UnityAdsMediationAdapter");
    }

    /**
     * hasQixun and hasYFVerify both look under the com.yifants.sdk package; hasYifanEvent uses a
     * different package.
     */
    public static boolean hasQixun() {
        return ClassAvailability.isAvailable("com.yifants.sdk.SDKAgent");
    }

    public static boolean hasSdkEasy() {
        return ClassAvailability.isAvailable("com.ixtafen.easy.SDKEasy");
    }

    public static boolean hasSdkX() {
        return ClassAvailability.isAvailable("com.ixtafen.sdkx.SdkXComponent");
    }

    public static boolean hasTopOn() {
        return ClassAvailability.isAvailable("com.anythink.core.api.ATSDK");
    }

    public static boolean hasUmengAnalytics() {
        return ClassAvailability.isAvailable("com.umeng.analytics.MobclickAgent");
    }

    public static boolean hasUmengApm() {
        return ClassAvailability.isAvailable("com.umeng.umcrash.UMCrashUtils");
    }

    public static boolean hasUmengConfig() {
        return ClassAvailability.isAvailable("com.umeng.cconfig.RemoteConfigSettings");
    }

    public static boolean hasYFVerify() {
        return ClassAvailability.isAvailable("com.yifants.sdk.purchase.VerifyHelper");
    }

    public static boolean hasYifanEvent() {
        return ClassAvailability.isAvailable("com.fineboost.sdk.dataacqu.YFDataAgent");
    }
}
