/*
 * Phone form of the subscription screen: fix() drops the title bar and locks portrait, afterFix()
 * adds nothing, and startHere opens it from any activity.
 */
package com.cyroren.colour.activity.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Window;

/**
 * Phone variant of the subscription screen: full screen, portrait.
 */
public class VipActivityPhone extends VipActivity {

    @Override
    protected void afterFix() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void fix() {
        // Android throws if a window feature is requested after the content view is set, so this
        // must run first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void startHere(Activity act) {
        act.startActivity(new Intent(act, VipActivityPhone.class));
    }
}
