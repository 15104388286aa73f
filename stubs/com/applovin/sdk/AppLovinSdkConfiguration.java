// Stand-in of the AppLovin MAX SDK (com.applovin, not served): the configuration reported at initialisation; the user's
// geography is the debug geography set in the settings (no server decides it here).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {

    public enum ConsentFlowUserGeography {
        UNKNOWN, GDPR, OTHER
    }

    private final ConsentFlowUserGeography mGeography;

    AppLovinSdkConfiguration(ConsentFlowUserGeography geography) {
        mGeography = geography;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return mGeography;
    }
}
