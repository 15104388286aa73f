/*
 * Base activity that reports every resume and pause to the analytics agent and passes resume,
 * pause and destroy to the ad SDK agent. Subclasses keep these calls only if their overrides call
 * through to super.
 */
package com.cyroren.colour.ad.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ew.sdk.SDKAgent;
import com.umeng.analytics.MobclickAgent;

public class AdBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The concrete subclass's simple name is passed on resume and again on pause, so each
        // screen is reported under its own class name.
        MobclickAgent.a(this.getClass().getSimpleName());
        MobclickAgent.b(this);
        SDKAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.b(this.getClass().getSimpleName());
        MobclickAgent.a(this);
        SDKAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK agent is notified before the superclass tears the activity down.
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }
}
