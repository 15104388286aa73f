/*
 * Robolectric tests that open each screen the way the app does. A MainActivity is set up, the
 * screen's own static starter fires an intent, and the test reads that intent back from the shadow
 * and builds the target activity from it. Binding each screen's root view through its generated
 * binding class checks that the layout carries the ids the binding needs. Each test starts from
 * the new-install state set up before it. idle drains the main looper wherever posted work must
 * finish before an assertion.
 */
package com.cyroren.colour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.vip.VipActivityPad;
import com.cyroren.colour.activity.vip.VipActivityPhone;
import com.cyroren.colour.activity.vip.VipController;
import com.cyroren.colour.databinding.ActivityDisplayBinding;
import com.cyroren.colour.databinding.ActivityPlayBinding;
import com.cyroren.colour.databinding.ActivityVipBinding;
import com.cyroren.colour.dialogs.ShareVideoAndImageDialog;
import com.cyroren.colour.dialogs.UserGuideDoubleFingerDialog;

import org.junit.Before;
import com.cyroren.colour.jobs.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Each screen opens from the intent its caller builds, with the views its binding class expects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /** Each test a new install; the host used graphics on this thread first. */
    @Before
    public void newInstall() throws Exception {
        JobSupport.newInstall();
        JobSupport.warmUpNativeGraphics();
    }

    private static void idle() {
        // Runs every task already posted to the main looper before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the caller started from {@code from}. */
    private static Intent started(AppCompatActivity from) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following start. A null fails the test here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void playOpensWithAPictureAndShowsTheTwoFingerGuideOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = TestWorks.copyPicture(app, "internal_002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PlayActivity.start(main.get(), id, TestWorks.configPath(app, "play"), true, true);
        // The play activity is built from exactly the intent that start produced.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started(main.get())).setup().get();
        idle();
        // A generated bind throws when a view it expects is missing from the layout.
        ActivityPlayBinding.bind(play.findViewById(R.id.play_main));
        assertFalse(play.isFinishing());
        assertTrue(play.mDrawingBoard.getColorPool().length > 0);

        // Two-finger moving: the first switch-on shows its guide once.
        play.findViewById(R.id.play_double_finger).performClick();
        idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UserGuideDoubleFingerDialog && guide.isShowing());
        assertTrue(play.mDrawingBoard.isDoubleFingerMove());
        guide.findViewById(R.id.btnOk).performClick();
        assertFalse(guide.isShowing());
        // Switching off and then on again leaves the mode on. The latest dialog is still the first
        // guide, so the second switch-on showed no new guide.
        play.findViewById(R.id.play_double_finger).performClick();
        idle();
        play.findViewById(R.id.play_double_finger).performClick();
        idle();
        assertTrue(play.mDrawingBoard.isDoubleFingerMove());
        assertEquals(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void displayShareChooserRunsImageOrVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = TestWorks.copyPicture(app, "internal_002");
        String config = TestWorks.finishedWork(app, id, "display");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // startHere starts from main, so the intent is read from main's shadow rather than from
        // display's.
        DisplayActivity.startHere(main.get(), id, config);
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, started(main.get())).setup().get();
        idle();
        ActivityDisplayBinding.bind(display.findViewById(R.id.act_paint_main));
        // The permissions are granted after setup, so the screen opened without them and only the
        // share clicks run with them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        display.findViewById(R.id.act_paint_share_more).performClick();
        // The click shows the dialog right away, so it is read without an idle first.
        ShareVideoAndImageDialog dialog = (ShareVideoAndImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.pop_share_exec_image).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The share arrives wrapped in a system chooser, and the inner ACTION_SEND intent is
        // carried in EXTRA_INTENT.
        Intent chooser = started(display);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());

        // The video is encoded first, then shared.
        display.findViewById(R.id.act_paint_share_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_exec_video).performClick();
        // Encoding does not finish within one idle, so the test polls. peek leaves the intent in
        // place for started to take next.
        TestWorks.waitFor(() -> shadowOf(display).peekNextStartedActivity() != null);
        share = started(display).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
    }

    @Test
    public void vipPhoneShowsThePricesAndCloses() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // On the default, phone-sized configuration, gotoVip starts VipActivityPhone.
        VipController.gotoVip(main.get(), "test");
        Intent intent = started(main.get());
        assertEquals(VipActivityPhone.class.getName(), intent.getComponent().getClassName());
        VipActivityPhone vip = Robolectric.buildActivity(VipActivityPhone.class, intent).setup().get();
        ActivityVipBinding binding = ActivityVipBinding.bind(vip.findViewById(R.id.act_vip_root));
        assertTrue(binding.actVipWeeklyBtn.getText().toString().contains("US$3.99"));
        binding.actVipCloseBtn.performClick();
        assertTrue(vip.isFinishing());
    }

    /**
     * The sw600dp qualifier makes the same gotoVip call choose the tablet screen.
     */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void vipPadOpensOnATablet() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        VipController.gotoVip(main.get(), "test");
        Intent intent = started(main.get());
        assertEquals(VipActivityPad.class.getName(), intent.getComponent().getClassName());
        VipActivityPad vip = Robolectric.buildActivity(VipActivityPad.class, intent).setup().get();
        ActivityVipBinding.bind(vip.findViewById(R.id.act_vip_root));
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so a positive width means the screen gave its
        // window an explicit size.
        assertTrue(vip.getWindow().getAttributes().width > 0);
    }
}
