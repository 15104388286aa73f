// Small replacement of the maker's helper library me.lime.easyutilslibs: dp to pixel conversion.
package me.lime.easyutilslibs.utils;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
