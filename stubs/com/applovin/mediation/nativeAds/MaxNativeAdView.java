// Stand-in of the AppLovin MAX SDK (com.applovin, not served): a native ad view that inflates the binder's layout; the
// rendered ad puts the word "Ad" in its title view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder mBinder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        mBinder = binder;
        LayoutInflater.from(context).inflate(binder.mLayoutResId, this, true);
    }

    void showAd() {
        View title = mBinder.mTitleTextViewId != 0 ? findViewById(mBinder.mTitleTextViewId) : null;
        if (title instanceof TextView) {
            ((TextView) title).setText("Ad");
        }
    }
}
