// Stand-in of the AppLovin MAX SDK (com.applovin, not served): loads native ads of the stand-in network. A load
// succeeds at once (reported on the main thread, with revenue 0); a given template view comes back rendered.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private MaxNativeAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    /** Loads without a template: the listener gets no view. */
    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        mMainHandler.post(() -> {
            MaxAd ad = new MaxAd(MaxAdFormat.NATIVE, mAdUnitId);
            if (view != null) {
                view.showAd();
            }
            if (mListener != null) {
                mListener.onNativeAdLoaded(view, ad);
            }
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
