// Stand-in of the AppLovin MAX SDK (com.applovin, not served): ad formats and their sizes in dp.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * getAdaptiveSize here keeps the format's fixed height, e.g. 50dp for BANNER at any screen width,
 * whereas AppLovin's adaptive height depends on the width.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0);

    private final String mLabel;
    private final AppLovinSdkUtils.Size mSize;

    private MaxAdFormat(String label, int width, int height) {
        mLabel = label;
        mSize = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return mSize;
    }

    /** The full screen width, at the format's own height. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(context.getResources().getConfiguration().screenWidthDp, mSize.getHeight());
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
