/*
 * Paints one cell of a two-cell picture on the board, opens the painting wall and checks what it
 * does. Native graphics mode makes the wall's pixels real, so its drawing can be read back as
 * colours. Each test starts from a fresh install with media read permissions granted, then goes
 * through openWall. The tests cover the wall's pixels and background switch, the copied hashtag,
 * gallery saves and shares. Saves and shares go through share, and slow video work is awaited with
 * waitFor.
 */
package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.DisplayActivity;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.drawboard.DrawingBoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The painting wall of a work painted on the board: replay, background, hashtag, gallery and shares. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallJobsTest {
    /**
     * Opaque ARGB colours, so a wall pixel can be compared to them exactly.
     */
    private static final int RED = 0xFFC02020;
    private static final int GREEN = 0xFF20A040;

    @Before
    public void newInstall() {
        JobSupport.newInstall();
        // Granted up front so no permission request stands between a share choice and the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** A red and a green cell; the red one painted on the board, then the board's wall button. */
    private static DisplayActivity openWall() throws Exception {
        MainActivity home = JobSupport.startHome();
        // openBoard writes a 2 by 1 picture, red then green, into the first free picture on home
        // and opens it on the board.
        PlayActivity play = JobSupport.openBoard(home, new int[][]{{RED, GREEN}}).get();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Dismisses whichever dialog showed last, such as the guide, so the touch reaches the
        // board.
        if (guide != null) guide.dismiss();
        // Paints the red cell. On a 400 by 600 board the grid is min(600/1, 400/2) = 200, so the
        // tap lands at x = 0 + 0.5 * 200 = 100 and y = (600 - 200) / 2 + 100 = 300.
        JobSupport.tapCell(play.findViewById(R.id.play_drawing), 0, 0, 2, 1);
        play.findViewById(R.id.play_wall_btn).performClick();
        JobSupport.run(1500);
        DisplayActivity wall = Robolectric.buildActivity(DisplayActivity.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        JobSupport.run(1000);
        return wall;
    }

    /** The wall's pixel at the centre of cell col of the two cells. */
    private static int wallPixel(DisplayActivity display, int col) {
        View wall = display.findViewById(R.id.act_paint_wall);
        Bitmap shot = Bitmap.createBitmap(wall.getWidth(), wall.getHeight(), Bitmap.Config.ARGB_8888);
        wall.draw(new Canvas(shot));
        // Samples the centres of the two halves: on a 400 px wall, col 0 gives x = 400 * 1 / 4 =
        // 100 and col 1 gives 400 * 3 / 4 = 300, at half the height.
        return shot.getPixel(wall.getWidth() * (1 + 2 * col) / 4, wall.getHeight() / 2);
    }

    private static void share(DisplayActivity display, int button, int kind) throws Exception {
        display.findViewById(button).performClick();
        JobSupport.run(200);
        // Each share button opens a dialog whose option id picks image or video.
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        JobSupport.run(500);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // At most 600 rounds of run(100), each with a 10 ms real sleep, so about six seconds
        // before the final assert fails.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            JobSupport.run(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void replaysThePaintingAndSwitchesTheBackground() throws Exception {
        DisplayActivity display = openWall();
        assertEquals(RED, wallPixel(display, 0));
        // >>> 24 extracts the alpha, 0 to 255: the unpainted green cell must show something that
        // is not fully transparent.
        assertTrue(wallPixel(display, 1) >>> 24 > 0);
        ((SwitchCompat) display.findViewById(R.id.act_paint_display_back_switch)).toggle();
        assertEquals(RED, wallPixel(display, 0));
        // With the background switched off, only the painted red cell stays and the other cell
        // turns fully transparent.
        assertEquals(0, wallPixel(display, 1) >>> 24);
    }

    @Test
    public void theHashtagIsCopied() throws Exception {
        DisplayActivity display = openWall();
        display.findViewById(R.id.act_paint_tip).performClick();
        ClipboardManager clipboard = (ClipboardManager) display.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tip's click puts the topic tag as the clipboard's first item.
        assertEquals(display.getString(R.string.topic_tag), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void savesTheImageAndTheVideoToTheGallery() throws Exception {
        DisplayActivity display = openWall();
        ShadowContentResolver gallery = shadowOf(display.getContentResolver());
        share(display, R.id.act_paint_encoding, R.id.pop_share_exec_image);
        assertEquals(display.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        // The image save inserts into the images collection and reports save_ok.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());

        share(display, R.id.act_paint_encoding, R.id.pop_share_exec_video);
        // The video is made in the background, so the test waits for a second insert before
        // reading it.
        waitFor(() -> gallery.getInsertStatements().size() > 1);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(1).getUri());
    }

    @Test
    public void aVideoSharedFirstIsStillSavedToTheGallery() throws Exception {
        DisplayActivity display = openWall();
        share(display, R.id.act_paint_share_more, R.id.pop_share_exec_video);
        // peek leaves the share intent in the queue, only waiting for the video share to finish.
        waitFor(() -> shadowOf(display).peekNextStartedActivity() != null);
        ShadowContentResolver gallery = shadowOf(display.getContentResolver());
        share(display, R.id.act_paint_encoding, R.id.pop_share_exec_video);
        waitFor(() -> !gallery.getInsertStatements().isEmpty());
        // The gallery save must still insert the video after that share.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
    }

    @Test
    public void sharesToInstagramAndToOtherApps() throws Exception {
        DisplayActivity display = openWall();
        share(display, R.id.act_paint_share_inst, R.id.pop_share_exec_image);
        Intent instagram = shadowOf(display).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        // The image share names the package in the assertion and sends type image/png.
        assertEquals("image/png", instagram.getType());

        share(display, R.id.act_paint_share_more, R.id.pop_share_exec_video);
        waitFor(() -> shadowOf(display).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Other apps are reached through a chooser whose wrapped intent carries the video as
        // video/mp4.
        assertEquals("video/mp4", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
