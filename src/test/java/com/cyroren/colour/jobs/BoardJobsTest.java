/*
 * Drives PlayActivity end to end under Robolectric with native graphics. Each test starts from a
 * fresh install, opens the board through JobSupport from the home screen, and then feeds it
 * hand-built MotionEvents and clicks on toolbar and dialog views. Results are checked through the
 * board's progress and the pixels it draws. The helpers share the home, controller, play and board
 * fields that openBoard or reopen set, so one of those must run before any gesture helper. cell()
 * assumes the whole picture is fitted and centred, so tests that pinch first use raw screen points
 * instead. Each action is followed by a JobSupport.run pause before anything is asserted.
 */
package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.core.GameConfigures;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.dialogs.PropDialog;
import com.cyroren.colour.dialogs.UserGuideDialog;
import com.cyroren.colour.dialogs.UserGuideDoubleFingerDialog;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.view.BadgeView;
import com.cyroren.colour.view.ToolBarImageView;

import io.reactivex.rxjava3.core.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The drawing board's jobs, on PlayActivity as a tap on a free picture of the home grid opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardJobsTest {
    /**
     * Opaque ARGB values. Red and green differ mostly in their red and green channels, so later
     * checks can tell a wrong fill or an untouched grey cell by comparing those two channels.
     */
    static final int RED = 0xFFC02020, GREEN = 0xFF20A040, BLUE = 0xFF2040C0;
    /** 12 x 12: red left half, green right half, a blue bottom row; palette order as the board numbers it. */
    static final int W = 12, H = 12;

    /**
     * Fills rows[y][x] row by row. The last row is blue across its width; above it, columns 0–5
     * are red and 6–11 are green. That gives 66 red, 66 green and 12 blue cells of 144.
     */
    static int[][] picture() {
        int[][] rows = new int[H][W];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Blue is tested first, so (0,11) is blue, (5,0) is red and (6,0) is green.
                rows[y][x] = y == H - 1 ? BLUE : x < W / 2 ? RED : GREEN;
            }
        }
        return rows;
    }

    /**
     * Set by openBoard or reopen. The gesture, shot and progress helpers read board, and the click
     * and lookup helpers read play.
     */
    MainActivity home;
    ActivityController<PlayActivity> controller;
    PlayActivity play;
    DrawingBoardView board;

    /** A new install in a new process: the host keeps the program's statics, GameConfigures's too, between tests. */
    @Before
    public void newInstall() {
        JobSupport.newInstall();
        // Clears the cached GameConfigures instance so getInst builds it again for this install.
        // The tests' starting counts, such as badge 1, 3 hints and 10:00 of one-click, depend on
        // that.
        ReflectionHelpers.setStaticField(GameConfigures.class, "sInst", null);
    }

    /** The works database of this install is not left to the next test. */
    @After
    public void dropDatabase() {
        // Clears the cached database instance so the next test's getInst opens its own.
        ReflectionHelpers.setStaticField(AppDatabase.class, "sInst", null);
    }

    /** Home, then a tap on a free picture of its grid, given picture()'s cells: the board the program starts. */
    void openBoard() throws Exception {
        home = JobSupport.startHome();
        controller = JobSupport.openBoard(home, picture());
        play = controller.get();
        // play_drawing is the board view that every gesture is dispatched to.
        board = play.findViewById(R.id.play_drawing);
    }

    /**
     * Rebuilds PlayActivity from an intent an earlier board was started with, as if the same
     * picture were opened again. It then waits 1000 ms before the caller checks what was restored.
     */
    void reopen(Intent intent) throws Exception {
        assertNotNull(intent);
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = controller.get();
        board = play.findViewById(R.id.play_drawing);
        JobSupport.run(1000);
    }

    /** Screen point of the centre of cell (col, row) with the picture fitted to the board. */
    float[] cell(int col, int row) {
        // g is the side of one cell in pixels: the smaller of height/H and width/W, so all 12 x 12
        // cells fit. The spare space is split evenly on both sides. For a 480 x 800 board, g =
        // min(66.7, 40) = 40, so cell(0,0) is (20, 160 + 20) = (20, 180).
        float g = Math.min((float) board.getHeight() / H, (float) board.getWidth() / W);
        return new float[]{(board.getWidth() - g * W) / 2 + (col + .5f) * g, (board.getHeight() - g * H) / 2 + (row + .5f) * g};
    }

    void touch(long down, int action, float... xy) {
        // xy holds x,y pairs, one per finger. Pointer i gets id i in the order given, so the first
        // pair is always pointer 0.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = coords[i].size = 1;
        }
        // Event time is now, while down is the gesture's shared down time. The meta and button
        // state are 0, the x and y precision are 1, the device, edge flags and flags are 0, and
        // the source is the touchscreen.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Sent to the board directly, not through the activity window. The event is recycled right
        // after dispatch, as obtain requires.
        board.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(float[] p) throws InterruptedException {
        Thread.sleep(60); // the board ignores taps within 50 ms of the last one
        // Down and up carry the same time, so this is a press of zero length. The 200 ms
        // afterwards lets the tap's effects show before checks.
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, p);
        touch(t, MotionEvent.ACTION_UP, p);
        JobSupport.run(200);
    }

    /** One finger down at from, held for holdMs, moved in steps to to, lifted. */
    void drag(float[] from, float[] to, int holdMs) throws InterruptedException {
        // With holdMs of 300 the finger rests before moving, which the long-press test uses to
        // paint. With 0 the same moves pan the picture. The ten moves are 16 ms apart and linear:
        // at i = 5 the finger is halfway.
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, from);
        JobSupport.run(holdMs);
        for (int i = 1; i <= 10; i++) {
            JobSupport.run(16);
            touch(t, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
        }
        touch(t, MotionEvent.ACTION_UP, to);
        JobSupport.run(200);
    }

    /** Two fingers about the board's centre, spread horizontally from one span to another. */
    void pinch(float fromSpan, float toSpan) throws InterruptedException {
        // Both fingers stay on the centre row at the same distance either side, so only the span
        // changes. For 60 to 240 it grows 18 px per step: 78 px at i = 1.
        float cx = board.getWidth() / 2f, cy = board.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy);
        // The second finger is pointer index 1, shifted into the action's index bits. The event
        // lists both pointers.
        touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - fromSpan / 2, cy, cx + fromSpan / 2, cy);
        for (int i = 1; i <= 10; i++) {
            JobSupport.run(16);
            float s = fromSpan + (toSpan - fromSpan) * i / 10;
            touch(t, MotionEvent.ACTION_MOVE, cx - s / 2, cy, cx + s / 2, cy);
        }
        // Pointer 1 lifts first while both are listed; then the last UP carries only pointer 0.
        touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - toSpan / 2, cy, cx + toSpan / 2, cy);
        touch(t, MotionEvent.ACTION_UP, cx - toSpan / 2, cy);
        JobSupport.run(200);
    }

    /** The board as drawn. */
    Bitmap shot() {
        // A new ARGB_8888 bitmap of the board's size is drawn into each call. It holds real pixels
        // only because the class runs with native graphics mode.
        Bitmap b = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(b));
        return b;
    }

    /** Selects the numbered colour with this value in the colour pool, as a tap on its swatch. */
    void pick(int color) throws InterruptedException {
        RecyclerView pool = play.findViewById(R.id.play_color_pool_recycler);
        // Linear search of the changeable colour pool for this value. A colour not in the pool
        // runs past the end and throws. The found index is used as the swatch's adapter position.
        int i = 0;
        while (board.getChangeColorPool()[i] != color) i++;
        pool.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_color).performClick();
        JobSupport.run(100);
    }

    /** The board's share of correct cells, in cells of the 144. */
    int done() {
        // calculateProgress is a fraction of all cells. Times 144 and rounded, 3 correct cells
        // give 3/144 ≈ 0.0208 → 3.
        return Math.round(board.calculateProgress() * W * H);
    }

    int pixel(float[] p) {
        // Draws a whole new shot and truncates the point to integer pixels.
        return shot().getPixel((int) p[0], (int) p[1]);
    }

    /** Opens the board and closes the first visit's guide. */
    void openBoardPastGuide() throws Exception {
        openBoard();
        // One OK press does not close the first-visit guide (firstVisitShowsTheGuide needs three),
        // so the latest dialog is also dismissed before the board is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        JobSupport.run(100);
    }

    void click(int id) throws InterruptedException {
        // 400 ms lets the click's effect, such as a dialog or zoom, show before checks.
        play.findViewById(id).performClick();
        JobSupport.run(400);
    }

    /** The prop dialog now showing: its video button, once an ad is there, plays the video to its reward. */
    void watchPropVideo() throws InterruptedException {
        // Must be called while a PropDialog is showing. It waits 1500 ms for the video button to
        // turn enabled, presses it, waits again and expects the dialog closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PropDialog && dialog.isShowing());
        JobSupport.run(1500);
        View video = dialog.findViewById(R.id.dlg_props);
        assertTrue(video.isEnabled());
        video.performClick();
        JobSupport.run(1500);
        assertFalse(dialog.isShowing());
    }

    /** The count shown on a prop button's badge. */
    String badge(int id) {
        // The badge is found as a sibling of the button in the same parent. The first BadgeView
        // wins, and the method returns null when there is none.
        ViewGroup holder = (ViewGroup) play.findViewById(id).getParent();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof BadgeView) return ((BadgeView) holder.getChildAt(i)).getText().toString();
        }
        return null;
    }

    @Test
    public void firstVisitShowsTheGuide() throws Exception {
        openBoard();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UserGuideDialog);
        assertTrue(guide.isShowing());
        // Three OK presses take the guide from showing to closed.
        for (int i = 0; i < 3; i++) guide.findViewById(R.id.btnOk).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void aPickedColourFillsRightAndWrongCells() throws Exception {
        openBoardPastGuide();
        // Green is tapped on (7,0), a green cell, which counts. It is also tapped on (0,0), a red
        // cell, which does not: progress is 1. The wrong cell is drawn greenish, and the untouched
        // red cell (1,0) is grey, with equal red and green channels.
        pick(GREEN);
        tap(cell(7, 0));
        tap(cell(0, 0));
        assertEquals(1, done());
        assertEquals(GREEN, pixel(cell(7, 0)));
        int wrong = pixel(cell(0, 0)), untouched = pixel(cell(1, 0));
        assertTrue(Color.green(wrong) > Color.red(wrong) + 40);
        assertEquals(Color.red(untouched), Color.green(untouched));
    }

    @Test
    public void aLongPressThenDragPaintsCellsOfThePickedColour() throws Exception {
        openBoardPastGuide();
        // Zooms in first so the cells are large. The drag starts 5 px from the left edge, just
        // above centre, rests 300 ms, then runs to 60 px past the centre line. Only red cells are
        // painted: a point 30 px left of centre is red, and one 30 px right stays grey.
        pinch(60, 240);
        pick(RED);
        float y = board.getHeight() / 2f - 5;
        drag(new float[]{5, y}, new float[]{board.getWidth() / 2f + 60, y}, 300);
        assertTrue(done() >= 4);
        assertEquals(RED, pixel(new float[]{board.getWidth() / 2f - 30, y}));
        int green = pixel(new float[]{board.getWidth() / 2f + 30, y});
        assertEquals(Color.red(green), Color.green(green));
    }

    @Test
    public void pinchZoomsAndADragPans() throws Exception {
        openBoardPastGuide();
        pinch(60, 240);
        // After a zoom, the zoom-back button turns enabled and the wall button hides.
        assertTrue(play.findViewById(R.id.play_recovery).isEnabled());
        assertEquals(View.INVISIBLE, play.findViewById(R.id.play_wall_btn).getVisibility());
        pick(RED);
        // Just right of centre, a green cell at the fitted zoom, so a red tap there is wrong and
        // progress stays 0.
        float[] p = {board.getWidth() / 2f + 10, board.getHeight() / 2f - 5};
        tap(p);                       // a green cell: wrong
        assertEquals(0, done());
        // No hold, so the drag pans the picture 100 px right instead of painting, and p now lies
        // over a red cell.
        drag(p, new float[]{p[0] + 100, p[1]}, 0);
        tap(p);                       // the picture moved right: now a red cell
        assertEquals(1, done());
    }

    @Test
    public void theEraserClearsAPaintedCell() throws Exception {
        openBoardPastGuide();
        pick(RED);
        // Once the red tap makes the cell correct, progress is 1; with the eraser checked, a
        // second tap brings it back to 0.
        tap(cell(0, 0));
        assertEquals(1, done());
        click(R.id.play_clear_color);
        assertTrue(((ToolBarImageView) play.findViewById(R.id.play_clear_color)).isChecked());
        tap(cell(0, 0));
        assertEquals(0, done());
        assertNotEquals(RED, pixel(cell(0, 0)));
    }

    @Test
    public void theBucketFillsAColourAndWhenOutItsVideoAddsOne() throws Exception {
        openBoardPastGuide();
        // One bucket at the start. Used on (0,0), it fills every red cell at once: 6 columns x 11
        // rows = 66. The count drops to 0, so the tap on (7,0) opens the prop dialog, whose video
        // gives one bucket back with the tool still selected.
        assertEquals("1", badge(R.id.play_bucket));
        click(R.id.play_bucket);
        tap(cell(0, 0));
        assertEquals(W / 2 * (H - 1), done());
        assertEquals("0", badge(R.id.play_bucket));
        tap(cell(7, 0));
        watchPropVideo();
        assertEquals("1", badge(R.id.play_bucket));
        assertTrue(((ToolBarImageView) play.findViewById(R.id.play_bucket)).isChecked());
    }

    @Test
    public void theBombFillsAroundATapAndWhenOutItsVideoAddsOne() throws Exception {
        openBoardPastGuide();
        // A bomb at the centre cell (6,6) fills more than 100 of the 144 cells. With none left,
        // the next tap brings up the prop dialog; its video restores one and leaves the bomb
        // selected.
        assertEquals("1", badge(R.id.play_bomb));
        click(R.id.play_bomb);
        tap(cell(6, 6));
        assertTrue(done() > 100);
        assertEquals("0", badge(R.id.play_bomb));
        tap(cell(0, 0));
        watchPropVideo();
        assertEquals("1", badge(R.id.play_bomb));
        assertTrue(((ToolBarImageView) play.findViewById(R.id.play_bomb)).isChecked());
    }

    @Test
    public void aHintZoomsToACellAndWhenOutItsVideoGivesMore() throws Exception {
        openBoardPastGuide();
        pick(RED);
        // Three hints at the start. One use spends one and zooms, which enables zoom-back. Setting
        // the count to 0 directly makes the next press open the prop dialog, whose video takes the
        // count from 0 to 5.
        assertEquals("3", badge(R.id.play_tint));
        click(R.id.play_tint);
        JobSupport.run(2000);
        assertEquals("2", badge(R.id.play_tint));
        assertTrue(play.findViewById(R.id.play_recovery).isEnabled());
        GameConfigures.getInst().applyPropUserTint(0);
        JobSupport.run(100);
        click(R.id.play_tint);
        watchPropVideo();
        assertEquals("5", badge(R.id.play_tint));
    }

    @Test
    public void oneClickFinishPaintsWhileHeldAndWhenOutItsVideoAddsTime() throws Exception {
        openBoardPastGuide();
        View button = play.findViewById(R.id.play_one_click);
        TextView timer = play.findViewById(R.id.play_one_click_timer);
        // The one-click store is in milliseconds: 10000 shows as 10:00.
        assertEquals("10:00", timer.getText().toString());
        long t = SystemClock.uptimeMillis();
        // Held for 1500 ms, then released: cells get painted and the stored time drops below
        // 10000, changing the shown text.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        JobSupport.run(1500);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        JobSupport.run(200);
        assertTrue(done() > 0);
        assertTrue(GameConfigures.getInst().getPropOneClick() < 10000);
        assertNotEquals("10:00", timer.getText().toString());
        // Emptied and applied, so a bare press and release opens the prop dialog. Its video sets
        // the time back to 10000, shown again as 10:00.
        GameConfigures.getInst().setPropOneClick(0);
        GameConfigures.getInst().applyPropOneClick();
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        JobSupport.run(200);
        watchPropVideo();
        assertEquals(10000, GameConfigures.getInst().getPropOneClick());
        assertEquals("10:00", timer.getText().toString());
    }

    @Test
    public void theColourCardRecoloursThePickedNumber() throws Exception {
        openBoardPastGuide();
        pick(RED);
        // The red number's index comes from the original colour pool, so the changed value can be
        // read at the same index of the changeable pool.
        int red = 0;
        while (board.getColorPool()[red] != RED) red++;
        click(R.id.play_palette);
        RecyclerView card = play.findViewById(R.id.play_card_recycler);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Card entry 2 recolours the picked number. The tapped red cell then draws in that new
        // colour, not RED.
        card.findViewHolderForAdapterPosition(2).itemView.performClick();
        JobSupport.run(1000);
        int custom = board.getChangeColorPool()[red];
        assertNotEquals(RED, custom);
        tap(cell(0, 0));
        assertEquals(custom, pixel(cell(0, 0)));
    }

    @Test
    public void closingTheColourCardBringsBackOneClickFinish() throws Exception {
        openBoardPastGuide();
        pick(RED);
        View oneClick = play.findViewById(R.id.play_one_click_layout);
        click(R.id.play_palette);
        // The one-click controls are gone while the colour card is open. A second press closes the
        // card and shows them again.
        assertEquals(View.GONE, oneClick.getVisibility());
        click(R.id.play_palette);
        assertEquals(View.VISIBLE, oneClick.getVisibility());
    }

    @Test
    public void doubleFingerModeShowsItsGuideOnce() throws Exception {
        openBoardPastGuide();
        // The first switch on shows the double-finger guide and a toast, and turns on
        // double-finger movement on the board. Switching off and on again shows no new guide.
        click(R.id.play_double_finger);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UserGuideDoubleFingerDialog && guide.isShowing());
        assertEquals(play.getString(R.string.switch_double), ShadowToast.getTextOfLatestToast());
        assertTrue(board.isDoubleFingerMove());
        guide.findViewById(R.id.btnOk).performClick();
        click(R.id.play_double_finger);
        assertEquals(play.getString(R.string.switch_single), ShadowToast.getTextOfLatestToast());
        assertFalse(board.isDoubleFingerMove());
        click(R.id.play_double_finger);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void zoomBackReturnsToTheWholePicture() throws Exception {
        openBoardPastGuide();
        pinch(60, 240);
        // Zooming in enables zoom-back. Pressing it and waiting 1500 ms disables it again and
        // shows the wall button.
        assertTrue(play.findViewById(R.id.play_recovery).isEnabled());
        click(R.id.play_recovery);
        JobSupport.run(1500);
        assertFalse(play.findViewById(R.id.play_recovery).isEnabled());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_wall_btn).getVisibility());
    }

    @Test
    public void helpShowsTheGuide() throws Exception {
        openBoardPastGuide();
        click(R.id.play_go_help);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UserGuideDialog && guide.isShowing());
    }

    @Test
    public void progressIsSavedOnBackAndRestoredOnReopening() throws Exception {
        openBoardPastGuide();
        pick(RED);
        // Three red cells in column 0, rows 0–2.
        for (int row = 0; row < 3; row++) tap(cell(0, row));
        // Kept before the activity closes, so reopen can start the same picture and its "cof_p"
        // extra can find the saved work.
        Intent intent = play.getIntent();
        click(R.id.play_go_back);
        assertTrue(play.isFinishing());
        // Takes the finished activity down to destroy, and then waits 500 ms, before the database
        // is read.
        controller.pause().stop().destroy();
        JobSupport.run(500);
        String path = intent.getStringExtra("cof_p");
        // The query runs on the database's own scheduler and blocks the test until the row comes
        // back.
        UserWork work = Observable.fromCallable(() -> AppDatabase.getInst().userWorkDao().findByConfigPath(path))
                .subscribeOn(AppDatabase.getInst().scheduler()).blockingFirst();
        // 3 / 144 = 2.08 %, stored as 2.
        assertEquals(2, work.finish);  // 3 of 144 cells
        reopen(intent);
        assertEquals(3, done());
        assertEquals(RED, pixel(cell(0, 2)));
    }
}
