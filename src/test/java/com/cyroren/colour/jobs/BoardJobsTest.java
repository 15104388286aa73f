package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.dialogs.UserGuideDialog;
import com.cyroren.colour.drawboard.DrawingBoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The drawing board's jobs, on PlayActivity as a tap on a free picture of the home grid opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardJobsTest {
    static final int RED = 0xFFC02020, GREEN = 0xFF20A040, BLUE = 0xFF2040C0;
    /** 12 x 12: red left half, green right half, a blue bottom row; palette order as the board numbers it. */
    static final int W = 12, H = 12;

    static int[][] picture() {
        int[][] rows = new int[H][W];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                rows[y][x] = y == H - 1 ? BLUE : x < W / 2 ? RED : GREEN;
            }
        }
        return rows;
    }

    MainActivity home;
    ActivityController<PlayActivity> controller;
    PlayActivity play;
    DrawingBoardView board;

    /** Home, then a tap on the grid's first free picture, whose file is then written with picture(), then the board. */
    void openBoard() throws Exception {
        home = JobSupport.startHome();
        ViewPager pager = home.findViewById(R.id.content_pager);
        RecyclerView grid = findRecycler(pager.getChildAt(pager.getCurrentItem()));
        View free = null;
        while (free == null) {
            for (int i = 0; i < grid.getChildCount() && free == null; i++) {
                View image = grid.getChildAt(i).findViewById(R.id.item_card_img);
                View badge = grid.getChildAt(i).findViewById(R.id.item_card_vip);
                if (image != null && badge.getVisibility() != View.VISIBLE) free = image;
            }
            grid.scrollBy(0, grid.getHeight() / 2);
            JobSupport.run(500);
        }
        free.performClick();
        JobSupport.run(500);
        Intent intent = shadowOf(home).getNextStartedActivity();
        JobSupport.putPicture(intent.getStringExtra(PlayActivity.BMP_ID_TAG), picture());
        reopen(intent);
    }

    void reopen(Intent intent) throws Exception {
        assertNotNull(intent);
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = controller.get();
        board = play.findViewById(R.id.play_drawing);
        JobSupport.run(1000);
    }

    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void firstVisitShowsTheGuide() throws Exception {
        openBoard();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UserGuideDialog);
        assertTrue(guide.isShowing());
        System.out.println("board " + board.getWidth() + "x" + board.getHeight());
    }
}
