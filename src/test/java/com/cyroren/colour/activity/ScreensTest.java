package com.cyroren.colour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.vip.VipActivityPad;
import com.cyroren.colour.activity.vip.VipActivityPhone;
import com.cyroren.colour.activity.vip.VipController;
import com.cyroren.colour.databinding.ActivityAboutBinding;
import com.cyroren.colour.databinding.ActivityMainBinding;
import com.cyroren.colour.databinding.AppBarMainBinding;
import com.cyroren.colour.databinding.ActivityDisplayBinding;
import com.cyroren.colour.databinding.ActivityPlayBinding;
import com.cyroren.colour.databinding.ActivityVipBinding;
import com.cyroren.colour.databinding.ActivityWorkspaceBinding;
import com.cyroren.colour.dialogs.ShareVideoAndImageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * Each screen opens from the intent its caller builds, with the views its binding class expects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /** The host plays the music tracks as one-second media. */
    @Before
    public void knowTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TestWorks.warmUpGraphics();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the caller started from {@code from}. */
    private static Intent started(AppCompatActivity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void playOpensWithAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = TestWorks.copyPicture(app, "internal_002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PlayActivity.start(main.get(), id, TestWorks.configPath(app, "play"), true, true);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started(main.get())).setup().get();
        idle();
        ActivityPlayBinding.bind(play.findViewById(R.id.play_main));
        assertFalse(play.isFinishing());
        assertTrue(play.mDrawingBoard.getColorPool().length > 0);
    }

    @Test
    public void displayShareChooserRunsImageOrVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = TestWorks.copyPicture(app, "internal_002");
        String config = TestWorks.finishedWork(app, id, "display");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DisplayActivity.startHere(main.get(), id, config);
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, started(main.get())).setup().get();
        idle();
        ActivityDisplayBinding.bind(display.findViewById(R.id.act_paint_main));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        display.findViewById(R.id.act_paint_share_more).performClick();
        ShareVideoAndImageDialog dialog = (ShareVideoAndImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.pop_share_exec_image).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent chooser = started(display);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());

        // The video is encoded first, then shared.
        display.findViewById(R.id.act_paint_share_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_exec_video).performClick();
        TestWorks.waitFor(() -> shadowOf(display).peekNextStartedActivity() != null);
        share = started(display).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
    }

    @Test
    public void mainOpensWithItsTabsAndItsWorksButtonOpensTheWorkspace() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding.bind(main.findViewById(R.id.drawer_layout));
        AppBarMainBinding appBar = AppBarMainBinding.bind(main.findViewById(R.id.content_main_layout));
        assertTrue(appBar.tabLayout.getTabCount() > 0);
        assertEquals(appBar.tabLayout.getTabCount(), appBar.contentPager.getAdapter().getCount());

        appBar.actMainWork.performClick();
        WorkspaceActivity workspace = Robolectric.buildActivity(WorkspaceActivity.class, started(main)).setup().get();
        idle();
        ActivityWorkspaceBinding binding = ActivityWorkspaceBinding.bind(workspace.findViewById(R.id.act_work_main));
        TestWorks.waitFor(() -> binding.actWorkNull.getVisibility() == View.VISIBLE);
        assertNotNull(workspace.getSupportActionBar());
        assertEquals(View.VISIBLE, binding.actWorkNull.getVisibility());
    }

    @Test
    public void vipPhoneOpensFromTheController() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        VipController.gotoVip(main.get(), "test");
        Intent intent = started(main.get());
        assertEquals(VipActivityPhone.class.getName(), intent.getComponent().getClassName());
        VipActivityPhone vip = Robolectric.buildActivity(VipActivityPhone.class, intent).setup().get();
        ActivityVipBinding binding = ActivityVipBinding.bind(vip.findViewById(R.id.act_vip_root));
        assertTrue(binding.actVipWeeklyBtn.getText().toString().contains("US$3.99"));
        binding.actVipCloseBtn.performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void vipPadOpensOnATablet() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        VipController.gotoVip(main.get(), "test");
        Intent intent = started(main.get());
        assertEquals(VipActivityPad.class.getName(), intent.getComponent().getClassName());
        VipActivityPad vip = Robolectric.buildActivity(VipActivityPad.class, intent).setup().get();
        ActivityVipBinding.bind(vip.findViewById(R.id.act_vip_root));
        assertTrue(vip.getWindow().getAttributes().width > 0);
    }

    @Test
    public void aboutOpensFromTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(menuItem(main, R.id.nav_about));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(main)).setup().get();
        ActivityAboutBinding binding = ActivityAboutBinding.bind(((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(binding.actAboutTitle.getText().toString().startsWith(about.getString(R.string.app_name)));
        binding.actAboutBack.performClick();
        assertTrue(about.isFinishing());
    }

    static android.view.MenuItem menuItem(MainActivity main, int id) {
        return ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }
}
