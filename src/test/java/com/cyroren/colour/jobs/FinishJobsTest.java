/*
 * Runs three flows on a board opened from the home screen with a two-cell picture. The first
 * completes the picture, then checks the finish animation, the chest video's reward to the prop
 * counts, and 100 % complete on the works screen. The second uses the side-bar gift to buy buckets
 * through a video. The third picks a background music track and unlocks a locked one through a
 * video. Each test starts from a fresh install set up in @Before; what each one expects afterwards
 * is read back through GameConfigures, BackgroundMusic or the works list.
 */
package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.activity.WorkspaceActivity;
import com.cyroren.colour.core.GameConfigures;
import com.cyroren.colour.dialogs.BackgroundMusicDialog;
import com.cyroren.colour.dialogs.PropDialog;
import com.cyroren.colour.dialogs.UnlockBgmDialog;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.utils.BackgroundMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The board's side-bar gift, finishing a picture, and the background music, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class FinishJobsTest {
    private static final int RED = 0xFFC02020;
    private static final int GREEN = 0xFF20A040;
    /** Two colours in one row: cell 0 red (colour 1), cell 1 green (colour 2). */
    private static final int[][] PICTURE = {{RED, GREEN}};

    /**
     * Picks by adapter position, not by colour value: index 1 is the second swatch.
     */
    private static void pickColour(PlayActivity play, int index) throws Exception {
        RecyclerView pool = play.findViewById(R.id.play_color_pool_recycler);
        pool.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_color).performClick();
        JobSupport.run(200);
    }

    /**
     * Looks at direct children only.
     */
    private static boolean hasLottie(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof LottieAnimationView) return true;
        }
        return false;
    }

    @Before
    public void newInstall() {
        JobSupport.newInstall();
    }

    @Test
    public void finishingAPictureAnimatesOffersTheChestAndSavesProgress100() throws Exception {
        MainActivity home = JobSupport.startHome();
        ActivityController<PlayActivity> controller = JobSupport.openBoard(home, PICTURE);
        PlayActivity play = controller.get();
        // The guide may or may not be showing, so it is dismissed only when there is one.
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null) guide.dismiss();
        DrawingBoardView board = play.findViewById(R.id.play_drawing);
        // Cell 0 is tapped before any pick; cell 1 after the second swatch is chosen. That
        // completes both cells of the picture.
        JobSupport.tapCell(board, 0, 0, 2, 1);
        pickColour(play, 1);
        JobSupport.tapCell(board, 1, 0, 2, 1);
        JobSupport.run(300);
        // An animation view among play_main's direct children marks the finish.
        assertTrue(hasLottie(play.findViewById(R.id.play_main)));

        JobSupport.run(1500);
        Dialog chest = ShadowDialog.getLatestDialog();
        assertTrue(chest.isShowing());
        GameConfigures props = GameConfigures.getInst();
        // Packs buckets plus bombs as units of 10000 with the one-click milliseconds added on, so
        // one difference covers all three. 30000 is met, for instance, by one bucket, one bomb and
        // 10000 ms, or by three bucket or bomb units.
        long before = (props.getPropBucket() + props.getPropBomb()) * 10000L + props.getPropOneClick();
        chest.findViewById(R.id.dlg_show_video).performClick();
        JobSupport.run(2000);
        long after = (props.getPropBucket() + props.getPropBomb()) * 10000L + props.getPropOneClick();
        assertEquals(30000, after - before);

        controller.pause().stop().destroy();
        // The works button starts WorkspaceActivity. Its intent is taken from the home activity's
        // started queue and built by hand.
        home.findViewById(R.id.act_main_work).performClick();
        WorkspaceActivity works = Robolectric.buildActivity(WorkspaceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        JobSupport.run(1500);
        RecyclerView list = works.findViewById(R.id.act_work_recycler);
        // The first work listed is this picture, at 100 % complete.
        assertEquals(100, ((com.cyroren.colour.adapter.PixelPhotoPoolFromWorkAdapter) list.getAdapter()).getData().get(0).getComplete());
    }

    @Test
    public void theSideBarGiftOffersABucketThroughItsVideo() throws Exception {
        MainActivity home = JobSupport.startHome();
        PlayActivity play = JobSupport.openBoard(home, PICTURE).get();
        View gift = play.findViewById(R.id.gift_sales);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // The gift is pressed only after 61 000 ms have run on the board.
        JobSupport.run(61_000);
        int buckets = GameConfigures.getInst().getPropBucket();
        gift.performClick();
        JobSupport.run(300);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PropDialog && offer.isShowing());
        offer.findViewById(R.id.dlg_props).performClick();
        JobSupport.run(2000);
        // The gift's video adds two buckets.
        assertEquals(buckets + 2, GameConfigures.getInst().getPropBucket());
    }

    @Test
    public void backgroundMusicChoosesATrackAndUnlocksALockedOneThroughItsVideo() throws Exception {
        MainActivity home = JobSupport.startHome();
        PlayActivity play = JobSupport.openBoard(home, PICTURE).get();
        play.findViewById(R.id.play_go_bgm).performClick();
        JobSupport.run(500);
        Dialog music = ShadowDialog.getLatestDialog();
        assertTrue(music instanceof BackgroundMusicDialog && music.isShowing());
        RecyclerView tracks = music.findViewById(R.id.dlg_music_recycle_view);
        tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_bg_image_view).performClick();
        JobSupport.run(300);
        // A new BackgroundMusic reads back the stored selection: track 0.
        assertEquals(0, new BackgroundMusic().selectIndex());

        // Track 2 opens the unlock dialog instead. After its video, track 2 is both unlocked and
        // selected.
        tracks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_bg_image_view).performClick();
        JobSupport.run(1500);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockBgmDialog && unlock.isShowing());
        View video = unlock.findViewById(R.id.dlg_unlock);
        assertTrue(video.isEnabled());
        video.performClick();
        JobSupport.run(2000);
        BackgroundMusic stored = new BackgroundMusic();
        assertTrue(stored.isUnlockMusic(2));
        assertEquals(2, stored.selectIndex());
    }
}
