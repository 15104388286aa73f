package com.cyroren.colour.activity;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyroren.colour.utils.LogEvent;

/**
 * Base of the app's screens. Each screen names its page; the name becomes the analytics scene
 * while the screen is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The page name for analytics, or null for none.
     */
    @Nullable
    protected String pageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String name = pageName();
        if (name != null) {
            LogEvent.setSceneId(this, name);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }
}
