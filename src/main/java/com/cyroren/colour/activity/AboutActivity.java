/*
 * Shows the app name with the installed version name and opens the feedback channel or closes the
 * screen; the page name reported for analytics is "About".
 */
package com.cyroren.colour.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyroren.colour.R;
import com.cyroren.colour.databinding.ActivityAboutBinding;
import com.ixtafen.proxy.call.CommonFunc;

/**
 * About screen: the app's name and version, "contact us" (the feedback channel) and back.
 */
public class AboutActivity extends BaseActivity {

    /**
     * Uses the caller as the context, so the screen joins the caller's task.
     */
    public static void startHere(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String title = getString(R.string.app_name);
        try {
            // If the package lookup fails, the title stays the bare app name.
            title += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        binding.actAboutTitle.setText(title);
        binding.actAboutBack.setOnClickListener(v -> finish());
        binding.actAboutContactUs.setOnClickListener(v -> CommonFunc.showFeedBack());
    }

    @Override
    protected String pageName() {
        return "About";
    }
}
