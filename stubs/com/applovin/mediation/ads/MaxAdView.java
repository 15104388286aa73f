// Stand-in of the AppLovin MAX SDK (com.applovin, not served): a banner view. It shows a plain placeholder with the
// word "Ad"; a load succeeds at once (reported on the main thread, with revenue 0).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * A load here always succeeds on the next main-loop pass, and the auto-refresh and extra-parameter
 * calls do nothing, whereas the AppLovin MAX banner refreshes itself periodically and applies
 * those parameters.
 */
public class MaxAdView extends FrameLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MaxAd mAd;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mDestroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAd = new MaxAd(MaxAdFormat.BANNER, adUnitId);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void loadAd() {
        mMainHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mListener != null) {
                mListener.onAdLoaded(mAd);
            }
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(mAd);
            }
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
