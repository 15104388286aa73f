// Small replacement of the maker's helper library me.solvino.common: dp/sp conversion and screen size, from the
// context kept by EasyCommon.init.
package me.solvino.common.function;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import me.solvino.common.base.EasyCommon;

public final class DensityUtils {
    private DensityUtils() {
    }

    private static Resources resources() {
        Context context = EasyCommon.getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dip2px(float dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static float sp2px(float sp) {
        return sp * resources().getDisplayMetrics().scaledDensity;
    }

    /** The full width of the display in pixels. */
    public static int getScreenWidth() {
        Context context = EasyCommon.getContext();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point size = new Point();
                wm.getDefaultDisplay().getRealSize(size);
                return size.x;
            }
        }
        return resources().getDisplayMetrics().widthPixels;
    }

    /** The width that the activity's window gets. */
    public static int getAppScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** A large or extra-large screen layout. */
    public static boolean isPad() {
        int size = resources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Smallest width of at least 600dp. */
    public static boolean isSW600dp() {
        return resources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
