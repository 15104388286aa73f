/*
 * Drives MainActivity under Robolectric and checks the ad layer through AdFunc calls and
 * AdManager's counters. Each test starts from the same setup: the androidx startup provider is
 * registered, the activity is built, and the main looper is drained so the launch flow's policy
 * dialog is on screen. The first test shows that ads are built only after the policy is accepted,
 * so the other tests accept it first. Counters are read before each call and compared after it, so
 * no check depends on their starting value.
 */
package com.cyroren.colour.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.startup.InitializationProvider;

import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.jobs.JobSupport;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.billing.BillingHelperGoogle;
import com.ixtafen.policy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import kotlin.Unit;

/** The ads as App wires them: the first start's launch flow, rewarded videos, interstitials and revenue. */
@RunWith(RobolectricTestRunner.class)
public class AdFuncTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        JobSupport.warmUpNativeGraphics();
        // Registers InitializationProvider under the app's startup authority, so the initializers
        // it lists run before the activity is built, as they would in a real process start.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyroren.colour.androidx-startup");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the activity posted while starting, so the policy dialog exists before
        // any test looks for the latest dialog.
        idle();
    }

    /**
     * Robolectric's main looper does not run posted work by itself; every step that posts to it
     * must be followed by this call before its effects are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void acceptPolicy() {
        // Relies on the policy dialog being the most recent dialog shown; clicking its accept
        // button starts the ad setup, and the looper is drained so that setup finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.ew_policy_accept).performClick();
        idle();
    }

    @Test
    public void firstStartAsksThePolicyAndAcceptingBuildsTheAds() {
        assertFalse(AdManager.isInitialized(activity));
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        acceptPolicy();
        assertTrue(AdManager.isInitialized(activity));
        assertNotNull(AdManager.getBuilder().getVideo());
        assertNotNull(AdManager.getBuilder().getInterstitial());
    }

    @Test
    public void rewardedVideoCallsBackWithTheRewardAndCountsIt() {
        acceptPolicy();
        int before = AdManager.getVideoCount().getValue();
        // A one-element array lets the callback lambda change a count the test reads afterwards.
        int[] rewarded = {0};
        AdFunc.showVideo(AdFunc.VIDEO_UNLOCK, 1, activity, () -> {
            rewarded[0]++;
            return Unit.INSTANCE;
        });
        idle();
        // Exactly one reward call is expected after the looper is drained, with the video counter
        // raised by one.
        assertEquals(1, rewarded[0]);
        assertEquals(before + 1, (int) AdManager.getVideoCount().getValue());
    }

    @Test
    public void interstitialIsRefusedForSubscribersAndInsideTheInterval() {
        acceptPolicy();
        int before = AdManager.getInterstitialCount().getValue();
        // Marks the user as a subscriber; the finally block clears the flag even if the assert
        // fails, so the later steps run as a non-subscriber.
        BillingHelperGoogle.getSubscribingNotifier().setValue(true);
        try {
            // The interstitial type is a static field that AdFunc reads on each call, so the test
            // sets it before every showInterstitial.
            AdFunc.willShowInterstitialAdsType = AdFunc.INTERSTITIAL_PLAY_EXIT;
            AdFunc.showInterstitial(activity);
            idle();
            assertEquals(before, (int) AdManager.getInterstitialCount().getValue());
        } finally {
            BillingHelperGoogle.getSubscribingNotifier().setValue(false);
        }
        AdFunc.willShowInterstitialAdsType = AdFunc.INTERSTITIAL_PLAY_EXIT;
        AdFunc.showInterstitial(activity);
        idle();
        assertEquals(before + 1, (int) AdManager.getInterstitialCount().getValue());
        // The next one within the 30 s interval is refused.
        AdFunc.willShowInterstitialAdsType = AdFunc.INTERSTITIAL_WORK_SPACE_EXIT;
        AdFunc.showInterstitial(activity);
        idle();
        assertEquals(before + 1, (int) AdManager.getInterstitialCount().getValue());
    }

    @Test
    public void bannerIsPutIntoTheContainerAndCounted() {
        acceptPolicy();
        int before = AdManager.getBannerCount().getValue();
        FrameLayout container = new FrameLayout(activity);
        // The container is attached to the activity's content with a fixed 1080×300 size, so the
        // banner is given a laid-out parent.
        activity.addContentView(container, new FrameLayout.LayoutParams(1080, 300));
        AdFunc.showBanner(activity, container);
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals(before + 1, (int) AdManager.getBannerCount().getValue());
    }

    @Test
    public void adRevenueReachesTheAppListener() {
        acceptPolicy();
        // Clears earlier logs so only entries written while this video plays are searched.
        ShadowLog.clear();
        AdFunc.showVideo(AdFunc.VIDEO_TINT, 1, activity, () -> Unit.INSTANCE);
        idle();
        // App's listener hands the MAX revenue to Adjust (sdkX itself leaves Adjust to the app).
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream()
                .anyMatch(log -> log.msg.contains("unit=YOUR_REWARDED_AD_UNIT_ID")));
    }
}
