/*
 * Activity base that makes the same analytics agent calls as the ad base activity on resume and
 * pause and logs each step, without any ad SDK calls or destroy hook.
 */
package com.cyroren.colour.ad.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class CatchActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.a(this.getClass().getSimpleName());
        MobclickAgent.b(this);
        Log.d("UMeng->", "UMeng is onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b(this.getClass().getSimpleName());
        MobclickAgent.a(this);
        Log.d("UMeng->", "UMeng is onPause");
    }
}
