/*
 * Initialises EwConfigSDK on its Firebase source and checks typed reads against
 * FirebaseRemoteConfig. remote() puts a single key into the config's defaults, which is how a
 * remote value is planted here; setUp empties them first, since each setDefaultsAsync call
 * replaces the whole set.
 */
package com.ixtafen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Remote values as the app reads them, with the Firebase source App chooses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EwConfigSDKTest {

    @Before
    public void setUp() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
        EwConfigSDK.initialize(RuntimeEnvironment.getApplication(), EwConfigSDK.RemoteSource.FIREBASE);
    }

    private static void remote(String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    @Test
    public void withoutRemoteValueTheDefaultIsAnswered() {
        // With no value for the key, whichever default is passed comes back unchanged.
        assertFalse(EwConfigSDK.getBooleanValue("showRateDialog", false));
        assertTrue(EwConfigSDK.getBooleanValue("showRateDialog", true));
        assertEquals(3, EwConfigSDK.getIntValue("feedbackThreshold", 3));
        assertEquals(0.001, EwConfigSDK.getDoubleValue("adjustRevenueThreshold", 0.001), 0.0);
    }

    @Test
    public void remoteValueWinsOverTheDefault() {
        remote("feedbackThreshold", 5);
        assertEquals(5, EwConfigSDK.getIntValue("feedbackThreshold", 3));
        remote("bigoAdEnable", true);
        // Reading through the FIREBASE source itself gives the same value as the static getters.
        assertTrue(EwConfigSDK.FIREBASE.getBooleanValue("bigoAdEnable", false));
    }

    @Test
    public void valueOfAnotherTypeFallsBackToTheDefault() {
        // A string that parses as neither int nor boolean makes both reads return the caller's
        // default.
        remote("feedbackThreshold", "often");
        assertEquals(3, EwConfigSDK.getIntValue("feedbackThreshold", 3));
        assertTrue(EwConfigSDK.getBooleanValue("feedbackThreshold", true));
    }
}
