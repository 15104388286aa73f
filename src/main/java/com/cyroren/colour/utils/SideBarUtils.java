package com.cyroren.colour.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyroren.colour.ad.AdFunc;
import com.cyroren.colour.core.GameConfigures;
import com.cyroren.colour.databinding.GiftFloatButtonBinding;
import com.cyroren.colour.dialogs.PropDialog;

/**
 * The floating gift button on the side of the play screen (non-VIP users). Its ring fills over
 * {@link #WAIT_MS} of play time; when full and a rewarded video is ready the gift can be opened:
 * it offers {@link #COUNT} buckets or bombs (in turn) for a video, through the "Sidebar"
 * placements. After an offer the ring starts again. The time counts only while the screen is
 * started and resumed.
 */
public class SideBarUtils {
    public static final long WAIT_MS = 60_000;
    public static final long TICK_MS = 1_000;
    public static final int COUNT = 2;

    private final Activity mActivity;
    private final GiftFloatButtonBinding mBinding;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private long mElapsed;
    private boolean mStarted;
    private boolean mPaused = true;
    /**
     * Next prop to offer: 1 bucket, 2 bomb (the PropDialog modes).
     */
    private int mNextMode = 1;

    public SideBarUtils(Activity activity) {
        mActivity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        mBinding = GiftFloatButtonBinding.inflate(activity.getLayoutInflater(), content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(mBinding.getRoot(), params);
        mBinding.giftSales.setVisibility(View.GONE);
        mBinding.giftButton.percent(0f);
        mBinding.giftSales.setOnClickListener(v -> openGift());
    }

    public void start() {
        mStarted = true;
        mBinding.giftSales.setVisibility(View.VISIBLE);
        schedule();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        mPaused = false;
        schedule();
    }

    public boolean isReady() {
        return mElapsed >= WAIT_MS;
    }

    private void schedule() {
        mHandler.removeCallbacks(mTick);
        if (mStarted && !mPaused) mHandler.postDelayed(mTick, TICK_MS);
    }

    private void tick() {
        mElapsed = Math.min(mElapsed + TICK_MS, WAIT_MS);
        mBinding.giftButton.percent(mElapsed / (float) WAIT_MS);
        if (!isReady()) schedule();
    }

    private String placement() {
        return mNextMode == 1 ? AdFunc.VIDEO_BUCKET_SIDEBAR : AdFunc.VIDEO_BOMB_SIDEBAR;
    }

    private void openGift() {
        if (!isReady() || !AdFunc.hasRewardAd(mActivity, placement(), true)) return;
        final int mode = mNextMode;
        new PropDialog(mActivity, mode, () -> {
            GameConfigures configures = GameConfigures.getInst();
            if (mode == 1) {
                configures.applyPropBucket(Math.max(configures.getPropBucket(), 0) + COUNT);
            } else {
                configures.applyPropBomb(Math.max(configures.getPropBomb(), 0) + COUNT);
            }
            return null;
        }, COUNT).show();
        mNextMode = mode == 1 ? 2 : 1;
        mElapsed = 0;
        mBinding.giftButton.percent(0f);
        schedule();
    }
}
