/*
 * Stores the entry source, then opens the phone screen on devices below 600 dp smallest width and
 * on any API 26 device; otherwise it opens the pad screen.
 */
package com.cyroren.colour.activity.vip;

import android.app.Activity;
import android.os.Build;

import me.solvino.common.function.DensityUtils;

public final class VipController {

    public static void gotoVip(Activity act, String et) {
        VipActivity.sEntry = et;
        if (!DensityUtils.isSW600dp() || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            VipActivityPhone.startHere(act);
        } else {
            VipActivityPad.startHere(act);
        }
    }

}
