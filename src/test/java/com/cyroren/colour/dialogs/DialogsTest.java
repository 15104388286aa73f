package com.cyroren.colour.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.activity.TestWorks;
import com.ixtafen.ad.base.AdManager;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.generator.AssetsGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The dialogs the screens open, through their callers, and what their buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen, its privacy policy accepted as a user does on the first start. */
    private static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ew_policy_accept).performClick();
        TestWorks.waitFor(AdManager::hasVideo);
        return main;
    }

    @Test
    public void unlockVideoStartsTheUnlockedGame() throws Exception {
        MainActivity main = main();
        PixelPhoto locked = null;
        for (PixelPhoto photo : AssetsGenerator.getAssets()) {
            if (photo.getVip() == 4) { locked = photo; break; }
        }
        new UnlockFunctionDialog(main).show(locked, null);
        UnlockFunctionDialog dialog = (UnlockFunctionDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dlg_watch_ad).performClick();
        TestWorks.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(dialog.isShowing());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(locked.getId(), play.getStringExtra(PlayActivity.BMP_ID_TAG));
        assertTrue(play.getBooleanExtra(PlayActivity.HIDE_ADS, false));
    }

    @Test
    public void unlockGoVipOpensTheSubscriptionScreen() throws Exception {
        MainActivity main = main();
        new UnlockFunctionDialog(main).show(AssetsGenerator.getAssets().get(0), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_goto_vip).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertTrue(vip.getComponent().getClassName().startsWith("com.cyroren.colour.activity.vip.VipActivity"));
    }

    @Test
    public void guideFromTheDrawerPagesThroughAndCloses() throws Exception {
        MainActivity main = main();
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_feedback));
        UserGuideDialog guide = (UserGuideDialog) ShadowDialog.getLatestDialog();
        ViewPager pager = guide.findViewById(R.id.itemPager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 1; page < 3; page++) {
            guide.findViewById(R.id.btnOk).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        guide.findViewById(R.id.btnOk).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void rateFromTheDrawerOpensTheStorePage() throws Exception {
        MainActivity main = main();
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_rate));
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.cyroren.colour", store.getDataString());
    }
}
