/*
 * Converts dp to pixels, reads screen and status-bar sizes, shows a long toast, throttles repeated
 * clicks and looks classes up by name. Methods without a Context fetch IxtafenCore.getContext() on
 * each call. The toast and its view are built from the first context seen and reused afterwards.
 * The click throttle keeps the last accepted click time in a static field shared by every caller.
 */
package com.ixtafen.lib.core.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixtafen.lib.core.IxtafenCore;
import com.ixtafen.lib.core.R;

/**
 * Static UI helpers. The variants without a Context fall back to fixed values when IxtafenCore has
 * no context.
 */
public class IxtafenSdkTools {
    private static Toast mToast;
    private static TextView mToastView;

    /**
     * Throttle with a 550 ms window; see cantOnClick(long).
     */
    public static boolean cantOnClick() {
        return cantOnClick(550);
    }

    /**
     * Returns the pixel value plus 0.5 without truncating, e.g. 10 dp at density 2 gives 20.5.
     */
    public static float dpToPx(Context context, float dp) {
        float density = context.getResources()
                .getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    /**
     * 0 when there is no context or the platform has no status_bar_height dimen, since
     * getIdentifier then returns 0.
     */
    public static int getBarHeight() {
        Context context = IxtafenCore.getContext();
        if(context == null) return 0;
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getScreenHeight() {
        Context context = IxtafenCore.getContext();
        if(context == null) return 1920;
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        Context context = IxtafenCore.getContext();
        if(context == null) return 1080;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void showToast(String text) {
        Context context = IxtafenCore.getContext();
        if(context == null) return;
        if (mToastView == null) {
            // Inflated with no parent, so the layout's root must be the TextView; each call after
            // the first only sets new text on this view and Toast.
            mToastView = (TextView) LayoutInflater.from(context).inflate(R.layout.ixtafen_sdk_toast_layout, null, false);
        }
        if (mToast == null) {
            mToast = new Toast(context);
        }
        mToastView.setText(text);
        mToast.setView(mToastView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    private static long lastClickTime;

    public static boolean cantOnClick(long minSpace) {
    // 两次点击间隔不能少于minSpace毫秒
        long currentTime = System.currentTimeMillis();
        long clickTime = currentTime - lastClickTime;
        // Returns true to reject a click; only accepted clicks move lastClickTime, so the window
        // runs from the last accepted one. With 550: accepted at 1000, 1400 is rejected, 1600 is
        // accepted. The first call, and a gap of 0 or less, are accepted.
        if (0 < clickTime && clickTime < minSpace) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources()
                .getDisplayMetrics().density;
        // Rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int)(dp * density + 0.5f);
    }

    public static float dpToPx(float dp) {
        Context context = IxtafenCore.getContext();
        if (context == null) return 0;
        float density = context.getResources()
                .getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    public static int dpToPx(int dp) {
        Context context = IxtafenCore.getContext();
        if (context == null) return 0;
        float density = context.getResources()
                .getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    @Nullable
    public static <T> Class<T> classForName(String className) {
        try {
            // Unchecked cast; any Exception from the lookup, such as ClassNotFoundException,
            // yields null.
            return (Class<T>) Class.forName(className);
        }catch (Exception e) {
            return null;
        }
    }

    public static boolean containsClass(String className) {
        return classForName(className) != null;
    }

    public static boolean isPad(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Screen-size buckets are ordered from small to xlarge, so large and xlarge both count as
        // a pad.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
