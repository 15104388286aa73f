/*
 * Registered as activity lifecycle callbacks, it hands the activity to setCurrentActivity, which
 * holds it weakly, on creation and on every resume. Resume also covers returning to an earlier
 * activity. Other events are ignored, and nothing is cleared when an activity is destroyed.
 */
package com.ixtafen.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the current activity that sdkX dialogs, the ad card and feedback open on.
 */
class SdkLifecycleObserver : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = setCurrentActivity(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) = setCurrentActivity(activity)
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
