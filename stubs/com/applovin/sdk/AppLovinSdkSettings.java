// Stand-in of the AppLovin MAX SDK (com.applovin, not served): SDK settings; only the consent geography is read back.
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * The exception-handler, creative-debugger and initialization ad-unit setters here discard their
 * argument, and the context is unused, unlike AppLovin, which applies them.
 */
public final class AppLovinSdkSettings {

    /** The consent-flow settings. */
    public static final class TermsAndPrivacyPolicyFlowSettings {
        private boolean mEnabled;
        private Uri mPrivacyPolicyUri;
        private Uri mTermsOfServiceUri;
        private AppLovinSdkConfiguration.ConsentFlowUserGeography mDebugUserGeography =
                AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN;

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        public Uri getPrivacyPolicyUri() {
            return mPrivacyPolicyUri;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            mPrivacyPolicyUri = uri;
        }

        public Uri getTermsOfServiceUri() {
            return mTermsOfServiceUri;
        }

        public void setTermsOfServiceUri(Uri uri) {
            mTermsOfServiceUri = uri;
        }

        public AppLovinSdkConfiguration.ConsentFlowUserGeography getDebugUserGeography() {
            return mDebugUserGeography;
        }

        public void setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
            mDebugUserGeography = geography;
        }
    }

    private final TermsAndPrivacyPolicyFlowSettings mFlowSettings = new TermsAndPrivacyPolicyFlowSettings();
    private boolean mVerboseLogging;

    public AppLovinSdkSettings(Context context) {
    }

    public boolean isVerboseLogging() {
        return mVerboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        mVerboseLogging = verboseLogging;
    }

    public void setExceptionHandlerEnabled(boolean enabled) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return mFlowSettings;
    }
}
