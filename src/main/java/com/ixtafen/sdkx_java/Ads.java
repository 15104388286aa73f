/*
 * Provides a static Java front for the ads component, which ads() fetches from SdkxKt.getAds() on
 * every call rather than holding it in a field. Kotlin callback parameters are bridged with
 * lambdas that forward to the Java Callback and return null.
 */
package com.ixtafen.sdkx_java;

import android.app.Activity;

import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdResult;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx.AdsComponent;
import com.ixtafen.sdkx.NativeAdParams;
import com.ixtafen.sdkx.SdkxKt;

public final class Ads {
    private static AdsComponent ads() {
        return SdkxKt.getAds();
    }

    public static void setAdListener(AdListener listener) {
        ads().setAdListener(listener);
    }

    public static boolean hasAd(AdType type) {
        return ads().hasAd(type);
    }

    /**
     * Passes null as the callback, so the caller receives no AdResult for this show.
     */
    public static void showAd(AdType type) {
        ads().showAd(type, null);
    }

    public static void showAd(AdType type, final Callback callback) {
        ads().showAd(type, r -> {
            callback.onResult(r);
            return null;
        });
    }

    public static int getBannerHeight() {
        return ads().getBannerHeight();
    }

    public static void showBanner(int pos) {
        ads().showBanner(pos);
    }

    public static void hideBanner() {
        ads().hideBanner();
    }

    public static void showNative(NativeAdParams params) {
        ads().showNative(params);
    }

    public static void hideNative() {
        ads().hideNative();
    }

    public static void showDebugger(Activity activity) {
        ads().showDebugger(activity);
    }

    private Ads() {}

    /**
     * Receives the AdResult that the ads component hands to the lambda built in showAd.
     */
    public interface Callback {
        void onResult(AdResult result);
    }
}
