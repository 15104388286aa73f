/*
 * Tablet form of the subscription screen: a portrait window with no title, at least 450 dp wide or
 * 60% of the screen, whichever is larger, with a height that fits its content.
 */
package com.cyroren.colour.activity.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.Window;

import com.cyroren.colour.R;

import me.solvino.common.function.DensityUtils;

public class VipActivityPad extends VipActivity {

    @Override
    protected void afterFix() {
        // A 36 dp bottom gap sits under the restore link, and a third of it pads the root.
        final int tabHeight = DensityUtils.dip2px(36);
        $(R.id.act_vip_recovery).setPadding(0, 8, 0, tabHeight);
        // Width is the larger of 60% of the screen and 450 dp: on a 1000 px screen where 450 dp is
        // 900 px, 900 wins.
        getWindow().setLayout(
                Math.max((int)(DensityUtils.getAppScreenWidth(this) * 0.6), DensityUtils.dip2px(450)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup root = $(R.id.act_vip_root);
        root.setPadding(0, 0, 0, tabHeight / 3);
        root.setBackgroundResource(R.drawable.bg_home);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void fix() {
        // Requested here because fix() runs before setContentView, as requestWindowFeature needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void startHere(Activity act) {
        act.startActivity(new Intent(act, VipActivityPad.class));
    }
}
