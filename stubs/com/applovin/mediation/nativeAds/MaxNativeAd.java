// Stand-in of the AppLovin MAX SDK (com.applovin, not served): the native part of a loaded native ad; it never expires.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    public boolean isExpired() {
        return false;
    }
}
