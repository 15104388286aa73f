// Stand-in of the AppLovin MAX SDK (com.applovin, not served): the shared behaviour of its full-screen ads. A load
// succeeds at once; shown, the ad reports displayed, revenue 0, (rewarded) the reward, then hidden, and must be
// loaded again. Callbacks come on the main thread, as the real SDK's do.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class StandInFullscreenAd {
    private static final MaxError NOT_READY = new MaxError() {
        @Override
        public int getCode() {
            return -24;
        }

        @Override
        public String getMessage() {
            return "Ad is not ready";
        }
    };

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final MaxAd mAd;
    MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAdRequestListener mRequestListener;
    private boolean mReady;
    private boolean mDestroyed;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mAd = new MaxAd(format, adUnitId);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setRequestListener(MaxAdRequestListener listener) {
        mRequestListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void loadAd() {
        mMainHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mRequestListener != null) {
                mRequestListener.onAdRequestStarted(mAdUnitId);
            }
            mReady = true;
            if (mListener != null) {
                mListener.onAdLoaded(mAd);
            }
        });
    }

    public boolean isReady() {
        return mReady && !mDestroyed;
    }

    public void showAd() {
        mMainHandler.post(() -> {
            if (mDestroyed || mListener == null) {
                return;
            }
            if (!mReady) {
                mListener.onAdDisplayFailed(mAd, NOT_READY);
                return;
            }
            mReady = false;
            mListener.onAdDisplayed(mAd);
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(mAd);
            }
            onShown(mAd);
            mListener.onAdHidden(mAd);
        });
    }

    /** What happens between displayed and hidden. */
    void onShown(MaxAd ad) {
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }
}
