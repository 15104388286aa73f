/*
 * Static entry point of the core library. init stores the context, prepares shared preferences,
 * computes the new-user status through the current UserDefiner and loads the local config. Only
 * the first call to init does this work, because of an atomic flag. Most other accessors delegate
 * to the shared SdkLocalConfig, and privacy consent is kept as a stored boolean that by default
 * decides whether the user counts as new.
 */
package com.ixtafen.lib.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.core.anno.AdSdk;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.core.helper.EwPolicyHelper;
import com.ixtafen.lib.core.info.AppInfo;
import com.ixtafen.lib.core.info.ConfigMode;
import com.ixtafen.lib.core.listener.UserDefiner;
import com.ixtafen.lib.core.manager.SdkManager;
import com.ixtafen.lib.core.tools.SharedPreferencesHelper;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class IxtafenCore {

    private static final String SHARE_KEY_IS_AGREE_PRIVACY = "is_agree_privacy_v2";
    public static final SdkLocalConfig LocalConfig = new SdkLocalConfig();
    private static Context mContext;
    private static final AppInfo appInfo = new AppInfo();
    private static final AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Decides new-user status when init runs, so a replacement passed to setUserDefiner only has
     * an effect if it is set before init.
     */
    private static UserDefiner mUserDefiner = new PrivacyUserDefiner();
    @Nullable
    private static String adSdk;

    @AdSdk
    public static String getAdSdk() {
        // The result is cached after the first call. Detection follows a fixed priority: if both
        // MAX and AdMob are present, the answer is "MAX", and "Other" is used when no known SDK is
        // found.
        if (adSdk == null) {
            if (SdkManager.hasMax()) {
                adSdk = "MAX";
            } else if (SdkManager.hasAdmob()) {
                adSdk = "AdMob";
            } else if (SdkManager.hasTopOn()) {
                adSdk = "TopON";
            } else if (SdkManager.hasHuaweiAds()) {
                adSdk = "Huawei";
            } else {
                adSdk = "Other";
            }
        }
        return adSdk;

    }


    /**
     * 初始化
     */
    public static void init(Context context) {
        // getAndSet lets only the first caller through. Later calls, including ones with a
        // different context, are ignored.
        if (!isInit.getAndSet(true)) {
            IxtafenLog.logSdkInfo("【核心库】初始化成功");
            // The context and preferences must be ready before appInfo.init, because the default
            // definer reads the privacy flag, and in China with EwPolicy it also needs mContext.
            mContext = context;
            SharedPreferencesHelper.init(context);
            appInfo.init(context, mUserDefiner.isNewUser());
            LocalConfig.init(context);
        }
    }

    /**
     * 初始化SDK配置
     */
    public static void initConfig(Context context) {
        LocalConfig.initConfig(context);
    }

    /**
     * 启用本地Json配置
     */
    public static void enableJsonConfig() {
        LocalConfig.enableJsonConfig();
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static SdkLocalConfig getSdkLocalConfig() {
        return LocalConfig;
    }

    public static boolean isNewUser() {
        return appInfo.isNewUser();
    }

    public static void setUserDefiner(@NonNull UserDefiner mUserDefiner) {
        IxtafenCore.mUserDefiner = mUserDefiner;
    }

    @ConfigMode
    public static String getConfigMode() {
        return LocalConfig.getConfigMode();
    }

    public static void setConfigMode(String configMode) {
        LocalConfig.setConfigMode(configMode);
    }

    public static boolean isTest() {
        return LocalConfig.isTest();
    }

    public static String getIxtafenAppId() {
        return LocalConfig.getIxtafenAppId();
    }

    public static void setIxtafenAppId(String ixtafenAppId) {
        LocalConfig.setIxtafenAppId(ixtafenAppId);
    }

    public static String getIxtafenAppSecret() {
        return LocalConfig.getIxtafenAppSecret();
    }

    public static String getChannel() {
        return LocalConfig.getChannel();
    }

    public static void setChannel(String channel) {
        LocalConfig.setChannel(channel);
    }

    public static boolean isDebug() {
        return LocalConfig.isDebug();
    }

    public static void setDebug(boolean debug) {
        LocalConfig.setDebug(debug);
    }

    public static boolean isInChina() {
        return LocalConfig.isInChina();
    }

    public static void setInChina(boolean inChina) {
        LocalConfig.setInChina(inChina);
    }

    public static void setAdjustKey(String adjustKey) {
        LocalConfig.setAdjustKey(adjustKey);
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isAgreePrivacy() {
        // In China with the EwPolicy SDK present, consent from either source counts. Otherwise
        // only the stored flag is used, and it defaults to false when the flag was never written.
        if (isInChina() && SdkManager.hasEwPolicy()) {
            return EwPolicyHelper.isAcceptedPrivatePolicy(mContext) || SharedPreferencesHelper.getValue(SHARE_KEY_IS_AGREE_PRIVACY, false);
        } else {
            return SharedPreferencesHelper.getValue(SHARE_KEY_IS_AGREE_PRIVACY, false);
        }
    }

    public static void setAgreePrivacy(boolean isAgree) {
        SharedPreferencesHelper.setValue(SHARE_KEY_IS_AGREE_PRIVACY, isAgree);
    }

    /**
     * Default rule: a user is new exactly while privacy consent has not been recorded.
     */
    private static class PrivacyUserDefiner implements UserDefiner {
        @Override
        public boolean isNewUser() {
            return !IxtafenCore.isAgreePrivacy();
        }
    }

    public static void setUmengKey(String key) {
        LocalConfig.setUmengKey(key);
    }

    public static void setLtvAdjustToken(String token) {
        LocalConfig.setLtvAdjustToken(token);
    }
}
