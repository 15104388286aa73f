package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.activity.WorkspaceActivity;
import com.cyroren.colour.core.GameConfigures;
import com.google.android.material.tabs.TabLayout;
import com.ixtafen.ad.base.AdInterstitial;
import com.ixtafen.ad.base.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The ads through the screens: the board's banner, interstitials on leaving, the more card, native cells in the grid. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        JobSupport.newInstall();
        // A new install's board shows its guide, not an interstitial, on the first visit.
        ReflectionHelpers.setStaticField(GameConfigures.class, "sInst", null);
        freshInterstitialClock();
        home = JobSupport.startHome();
    }

    /**
     * Each test is a fresh start of the program; the host keeps the ad layer's process-wide time of the last interstitial
     * between tests, so it is set back to a new process's value (before, and after for the other tests).
     */
    @After
    public void freshInterstitialClock() throws Exception {
        ReflectionHelpers.setStaticField(AdInterstitial.class, "lastInterstitialTime", 0L);
    }

    /** Home goes to the background, as the system does when home starts a screen. */
    private void stopHome() {
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(home);
        ins.callActivityOnStop(home);
    }

    /** Goes back from the screen to home, as the system would, and counts the interstitials shown on the way. */
    private int backHome(ActivityController<?> screen) throws Exception {
        int before = AdManager.getInterstitialCount().getValue();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnRestart(home);
        ins.callActivityOnStart(home);
        ins.callActivityOnResume(home);
        JobSupport.run(500);
        return AdManager.getInterstitialCount().getValue() - before;
    }

    private ViewGroup page(int tab) {
        ViewPager pager = home.findViewById(R.id.content_pager);
        return (ViewGroup) pager.getChildAt(tab);
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void boardShowsABannerAndLeavingItShowsAnInterstitial() throws Exception {
        ActivityController<PlayActivity> board = JobSupport.openBoard(home, new int[][]{{0xFFFF0000, 0xFF0000FF}});
        stopHome();
        ViewGroup banner = board.get().findViewById(R.id.play_ad_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", find(banner, TextView.class).getText().toString());
        assertEquals(1, backHome(board));
    }

    @Test
    public void leavingTheWorksListShowsAnInterstitial() throws Exception {
        home.findViewById(R.id.act_main_work).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        stopHome();
        ActivityController<WorkspaceActivity> works = Robolectric.buildActivity(WorkspaceActivity.class, intent).setup();
        JobSupport.run(500);
        assertEquals(1, backHome(works));
    }

    @Test
    public void theGridsMoreBannerOpensTheAdCard() throws Exception {
        View banner = ((ViewGroup) page(0).getChildAt(0)).getChildAt(0);
        banner.performClick();
        JobSupport.run(500);
        AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("Ad", ((TextView) card.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theGridHoldsNativeAdCells() throws Exception {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        JobSupport.run(1000);
        MaxNativeAdView ad = find(page(1), MaxNativeAdView.class);
        assertNotNull(ad);
        assertEquals("Ad", find(ad, TextView.class).getText().toString());
    }
}
