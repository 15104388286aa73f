/*
 * Static helpers sit between screens and the ad library to check whether a rewarded video is ready
 * and to show banners, interstitials and rewarded videos. When no video is ready and the device is
 * offline, hasRewardAd posts a network dialog at most once every two minutes, and it logs the
 * popup event only once per process. Interstitials work in two steps: a caller sets
 * willShowInterstitialAdsType, and showInterstitial later uses it and clears it, so each
 * assignment gives at most one show attempt. Rewarded callbacks run the caller's action and log
 * the reward only when the ad reports the reward as earned.
 */
package com.cyroren.colour.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cyroren.colour.utils.LogEvent;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.ad.base.Ads;
import com.ixtafen.policy.EwPolicySDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.solvino.common.base.AndroidScheduler;

public class AdFunc {
    /**
     * Placement names passed to Ads.VIDEO; showVideo also logs them as the placement of reward
     * events.
     */
    public static final String VIDEO_UNLOCK = "UnlockPicture";
    public static final String VIDEO_TINT = "UserTint";
    public static final String VIDEO_BOMB = "UserBomb";
    public static final String VIDEO_FINISH_REWARD = "UserFinishReward";
    public static final String VIDEO_BUCKET = "UserBucket";
    public static final String VIDEO_BUCKET_SIDEBAR = "UserBucketSidebar";
    public static final String VIDEO_BOMB_SIDEBAR = "UserBombSidebar";
    public static final String VIDEO_ONE_CLICK = "UserOneClick";
    public static final String VIDEO_UNLOCK_BGM = "UnlockBGM";

    /**
     * Interstitial placement names, meant to be stored in willShowInterstitialAdsType before
     * showInterstitial runs.
     */
    public static final String INTERSTITIAL_PLAY_EXIT = "退出游戏页面";
    public static final String INTERSTITIAL_PLAY_ENTER = "进入游戏页面";
    public static final String INTERSTITIAL_WORK_SPACE_EXIT = "退出作品页面";
    /**
     * Pending interstitial placement, where null means nothing to show; this is shared static
     * state that callers set and showInterstitial resets.
     */
    public static String willShowInterstitialAdsType;

    /**
     * elapsedRealtime value of the last network dialog; it starts at 0, so the first offline check
     * passes the throttle once the device has been up longer than 120 s.
     */
    private static long sLastShowTips;
    /**
     * Keeps the networkError popup event to one log per process, even though the dialog itself can
     * repeat.
     */
    private static boolean sShowNetworkError;
    /**
     * Returns ad availability whatever tips is; tips only enables the offline dialog side effect.
     */
    public static boolean hasRewardAd(@NonNull Context context, String type, boolean tips) {
        boolean has = Ads.VIDEO(type, null).hasAd(context, true);

        // The dialog is considered only when the caller asked for tips, no ad is ready and the
        // device reports no usable network.
        if (tips && !has && !isNetWorkAvailable(context)) {
            long now = SystemClock.elapsedRealtime();
            // Throttle example: a dialog shown at 500000 ms blocks another until now passes 620000
            // ms.
            if (Math.abs(now - sLastShowTips) > 120_000) {
                // try show network not available tips
                sLastShowTips = now;
                // Posted to the main thread with a 150 ms delay so it can be called from any
                // thread; any exception from building or showing the dialog is swallowed.
                AndroidScheduler.getMainThreadHandler()
                        .postDelayed(() -> {
                            try {
                                EwPolicySDK.networkDialogBuilder(context).show();
                            } catch (Exception ignored) {
                            }
                        }, 150);
                if (!sShowNetworkError) {
                    sShowNetworkError = true;
                    LogEvent.popupWindow(context, "networkError");
                }
            }
        }
        return has;
    }

    /**
     * A missing connectivity service or any thrown error counts as online, so only a null or
     * unavailable active network can trigger the offline dialog.
     */
    private static boolean isNetWorkAvailable(@NonNull Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Throwable throwable) {
            return true;
        }
    }

    public static void showBanner(@NonNull Activity activity, @NonNull ViewGroup container) {
        // Skips activities that are already finishing; the banner is docked at the bottom of the
        // container.
        if (activity.isFinishing()) return;
        AdManager.showBanner(container, Gravity.BOTTOM);
    }

    public static void showInterstitial(@NonNull Context context) {
        if (willShowInterstitialAdsType == null) return;
        try {
            Ads.INTERSTITIAL(willShowInterstitialAdsType, null).showAd(context, true,
                    null, false, true, null);
        } finally {
            // Cleared in finally, so a show that throws does not leave the placement armed for a
            // later call.
            willShowInterstitialAdsType = null;
        }
    }

    /**
     * show runs only when the callback reports isEarn true; num is used only in the reward log,
     * and returning null satisfies the Unit-returning Kotlin lambda.
     */
    public static void showVideo(String placement, int num, @NonNull Context context, @NonNull Function0<Unit> show) {
        Ads.VIDEO(placement, null).showAd(context, true, isEarn -> {
            if (isEarn) {
                show.invoke();
                LogEvent.reward(context, placement, num);
            }
            return null;
        });
    }
}
