// Stand-in of the AppLovin MAX SDK (com.applovin, not served): initialisation succeeds at once (reported on the main
// thread).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Initialization here always succeeds on the next main-loop pass and reports the settings' debug
 * geography as the user's; showMediationDebugger only logs, where AppLovin opens its debugger
 * screen.
 */
public final class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk sInstance;

    private AppLovinSdkSettings mSettings;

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

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(
                new AppLovinSdkConfiguration(mSettings.getTermsAndPrivacyPolicyFlowSettings().getDebugUserGeography())));
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "showMediationDebugger: no mediation debugger on this host");
    }
}
