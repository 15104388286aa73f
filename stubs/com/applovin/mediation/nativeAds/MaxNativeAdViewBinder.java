// Stand-in of the AppLovin MAX SDK (com.applovin, not served): which layout a native ad view inflates and where its
// title goes; the other views are not filled by the stand-in.
package com.applovin.mediation.nativeAds;

public final class MaxNativeAdViewBinder {
    final int mLayoutResId;
    final int mTitleTextViewId;

    private MaxNativeAdViewBinder(int layoutResId, int titleTextViewId) {
        mLayoutResId = layoutResId;
        mTitleTextViewId = titleTextViewId;
    }

    public static final class Builder {
        private final int mLayoutResId;
        private int mTitleTextViewId;

        public Builder(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public Builder setTitleTextViewId(int id) {
            mTitleTextViewId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(mLayoutResId, mTitleTextViewId);
        }
    }
}
