/*
 * Lays out a DrawingBoardView over a 3×2 picture at 20 px per cell, sends it synthetic touches,
 * and checks the cell grid that a minimal DrawingBoardAction subclass keeps from loadUserData. The
 * first test paints right, wrong and background cells, erases one, then builds a second board on
 * the same save path and expects the same grid and progress. The second test zooms in,
 * long-presses and drags across a row, and expects only cells of the selected colour to be
 * painted. Each save path is new per test.
 */
package com.cyroren.colour.drawboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyroren.colour.dialogs.DrawingBoardAction;
import com.cyroren.colour.utils.ColourBitmapMatrix;
import com.cyroren.colour.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The board as PlayActivity joins it: DrawingBoardAction writes the .colour file and reloads it
 * through DrawingDataUtilsV2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingBoardViewTest {
    private static final int GREEN = 0xFF20A040;
    private static final int RED = 0xFFC02020;
    /**
     * Fit cell size in px; max_grid_size (48 dp) leaves room to zoom to twice this.
     */
    private static final int CELL = 20;

    /**
     * Row 0: green red (transparent); row 1: green green red. Palette: green 1, red 2.
     */
    private static Bitmap picture() {
        // Cell (2, 0) is left fully transparent and acts as background, so five cells carry a
        // colour number.
        Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bmp.setPixel(0, 0, GREEN);
        bmp.setPixel(1, 0, RED);
        bmp.setPixel(0, 1, GREEN);
        bmp.setPixel(1, 1, GREEN);
        bmp.setPixel(2, 1, RED);
        return bmp;
    }

    private static int gray(int c) {
        // Weights 307, 604 and 113 add up to 1024, so the shift by 10 gives their weighted mean;
        // for RED (192, 32, 32) it is 81888 >> 10 = 79.
        int g = (((c >> 16) & 0xff) * 307 + ((c >> 8) & 0xff) * 604 + (c & 0xff) * 113) >> 10;
        // Multiplying by 0x010101 copies the grey level into red, green and blue; RED becomes
        // 0xFF4F4F4F.
        return 0xFF000000 | g * 0x010101;
    }

    /**
     * The action of PlayActivity without its screen; it keeps the grid the board hands over.
     */
    private static final class Action extends DrawingBoardAction {
        final String confPath;
        /**
         * Set on each load; the test reads it after taps, so it depends on the board painting into
         * this same array.
         */
        long[][] grid;

        Action(String confPath) {
            // The second constructor argument is null, as no screen is attached.
            super(RuntimeEnvironment.getApplication(), null, confPath);
            this.confPath = confPath;
        }

        @Override
        public void loadUserData(long[][] drawing, Bitmap bitmap, String path, ColourBitmapMatrix matrix, short[][] index) {
            // The base method runs first so its own loading still happens, then the array is kept
            // for the asserts.
            super.loadUserData(drawing, bitmap, path, matrix, index);
            grid = drawing;
        }

        @Override
        public void onComplete(boolean changed) {
        }

        @Override
        public void checkColorFillComplete(boolean[] complete) {
        }

        @Override
        public void onScaleSize(float scaleX, float px, float py) {
        }

        @Override
        public boolean allowUesProps(int i) {
            // Returning false means no prop is ever allowed during these tests.
            return false;
        }

        @Override
        public void consumeProps(int i) {
        }
    }

    /**
     * A new save file under the current app's files folder (PathUtils keeps the first app's).
     */
    static String confPath() {
        // nanoTime gives each call a new file name, so no test reuses another's save.
        return PathUtils.getConfigFolder() + System.nanoTime() + ".colour";
    }

    private static DrawingBoardView board(Action action) throws Exception {
        DrawingBoardView board = new DrawingBoardView(RuntimeEnvironment.getApplication());
        // Exact 60×40 px measure makes the fitted cell size equal CELL, so touch coordinates map
        // straight to cells.
        board.measure(View.MeasureSpec.makeMeasureSpec(3 * CELL, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2 * CELL, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 3 * CELL, 2 * CELL);
        board.setOnDrawingBoardListener(action);
        // Loading the picture is what calls the action's loadUserData, which sets its grid.
        board.loadBitmap(picture(), "local_test", action.confPath);
        return board;
    }

    private static void tap(DrawingBoardView board, int col, int row) throws InterruptedException {
        // Taps closer than 50 ms apart are ignored by the board.
        Thread.sleep(60);
        long now = SystemClock.uptimeMillis();
        // The centre of cell (col, row); cell (1, 0) is at (30, 10).
        float x = col * CELL + CELL / 2f, y = row * CELL + CELL / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows the down by 10 ms at the same point, so the pair reads as a tap.
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        board.onTouchEvent(down);
        board.onTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void paintingMarksCellsRightOrWrongErasesAndReloads() throws Exception {
        String confPath = confPath();
        Action action = new Action(confPath);
        DrawingBoardView board = board(action);
        assertEquals(0f, board.calculateProgress(), 0f);

        // Index 0 selects the first palette colour, green.
        action.setIndex(0);
        tap(board, 0, 0);                 // green on a green cell: right
        tap(board, 1, 0);                 // green on a red cell: wrong
        tap(board, 2, 1);                 // green on a red cell: wrong
        tap(board, 2, 0);                 // background: nothing
        // Index -1 selects the eraser.
        action.setIndex(-1);
        tap(board, 1, 0);                 // eraser

        long[][] grid = action.grid;
        // The grid is indexed by row, then column.
        assertTrue(ColourBitmapMatrix.getIsTrueFromMatrixLong(grid[0][0]));
        assertEquals(GREEN, ColourBitmapMatrix.getColorFromMatrixLong(grid[0][0]));
        assertFalse(ColourBitmapMatrix.getIsTrueFromMatrixLong(grid[1][2]));
        assertTrue(ColourBitmapMatrix.getIsUserColorFromMatrixLong(grid[1][2]));
        // A wrong paint keeps the user's colour with alpha 0x8f and the right flag off.
        assertEquals(0x8f000000 | (GREEN & 0xffffff), ColourBitmapMatrix.getColorFromMatrixLong(grid[1][2]));
        assertFalse(ColourBitmapMatrix.getIsUserColorFromMatrixLong(grid[0][1]));
        // Erasing clears the user flag and returns the cell to the grey of its true colour.
        assertEquals(gray(RED), ColourBitmapMatrix.getColorFromMatrixLong(grid[0][1]));
        // The transparent cell is still 0 after a tap on it.
        assertEquals(0L, grid[0][2]);
        // One correct cell of the five numbered ones.
        assertEquals(0.2f, board.calculateProgress(), 1e-6f);
        action.onDestroy();
        board.onDestroy();

        // A new action on the same path reloads the save, and every cell must match the grid from
        // before.
        Action again = new Action(confPath);
        DrawingBoardView reloaded = board(again);
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 3; col++) {
                assertEquals(grid[row][col], again.grid[row][col]);
            }
        }
        assertEquals(0.2f, reloaded.calculateProgress(), 1e-6f);
        again.onDestroy();
        reloaded.onDestroy();
    }

    @Test
    public void longPressThenDragPaintsOnlyCellsOfTheSelectedColour() throws Exception {
        Action action = new Action(confPath());
        DrawingBoardView board = board(action);
        action.setIndex(0);
        // Zoomed to twice the fit size about the centre, cell (col, row) is centred at
        // (40 col - 10, 40 row).
        board.zoom(2f);
        long now = SystemClock.uptimeMillis();
        // By the zoom formula above, (-10, 40) is the centre of cell (0, 1), a green cell.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -10, 40, 0);
        board.onTouchEvent(down);
        // Holding the down for 300 ms of looper time lets the long press start before any move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Moves to x 30 and 70 along row 1, the centres of cells (1, 1) and (2, 1).
        for (float x : new float[]{30, 70}) {
            MotionEvent move = MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, x, 40, 0);
            board.onTouchEvent(move);
            move.recycle();
        }
        MotionEvent up = MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 70, 40, 0);
        board.onTouchEvent(up);
        down.recycle();
        up.recycle();

        long[][] grid = action.grid;
        assertTrue(ColourBitmapMatrix.getIsTrueFromMatrixLong(grid[1][0]));
        assertTrue(ColourBitmapMatrix.getIsTrueFromMatrixLong(grid[1][1]));
        // Cell (2, 1) is red, so the drag with green selected leaves it unpainted.
        assertFalse(ColourBitmapMatrix.getIsUserColorFromMatrixLong(grid[1][2]));
        // Cells (0, 1) and (1, 1) are right: 2 of the 5 numbered cells gives 0.4.
        assertEquals(0.4f, board.calculateProgress(), 1e-6f);
        action.onDestroy();
        board.onDestroy();
    }
}
