// Stand-in of the AppLovin MAX SDK (com.applovin, not served): initialisation succeeds at once (reported on the main
// thread) and no mediated network is present.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxMediatedNetworkInfo;

import java.util.Collections;
import java.util.List;

public final class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk sInstance;

    private AppLovinSdkSettings mSettings;
    private String mMediationProvider;
    private boolean mInitialized;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        mSettings = settings;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk(new AppLovinSdkSettings(context));
        }
        return sInstance;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = getInstance(context);
        sdk.mSettings = settings;
        return sdk;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context).initializeSdk(listener);
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mInitialized = true;
            if (listener != null) {
                listener.onSdkInitialized(
                        new AppLovinSdkConfiguration(mSettings.getTermsAndPrivacyPolicyFlowSettings().getDebugUserGeography()));
            }
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public String getMediationProvider() {
        return mMediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        mMediationProvider = mediationProvider;
    }

    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return Collections.emptyList();
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "showMediationDebugger: no mediation debugger on this host");
    }
}
