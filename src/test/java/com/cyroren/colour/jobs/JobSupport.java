package com.cyroren.colour.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.PlayActivity;

import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.core.App;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.generator.AssetsGenerator;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.utils.DebouncingOnClickListener;
import com.cyroren.colour.utils.PathUtils;
import com.cyroren.colour.utils.ShaderClickable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/** Starts the program as a device would and lets the job tests drive it. */
public final class JobSupport {

    private JobSupport() {
    }

    /** The startup provider (as the manifest declares it), then the launcher, with the first start's policy accepted. */
    public static MainActivity startHome() throws Exception {
        warmUpNativeGraphics();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyroren.colour.androidx-startup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1500);
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            policy.findViewById(com.ixtafen.policy.R.id.ew_policy_accept).performClick();
        }
        run(2000);
        return activity;
    }

    /**
     * Robolectric's native graphics look up their JNI classes on first use; a first use from one of the program's
     * background threads can abort the JVM ("Class not found: java/nio/FloatBuffer"), so the host is warmed up on the
     * main thread first with a file decode, as the program's thumbnails do.
     */
    public static void warmUpNativeGraphics() throws Exception {
        File f = File.createTempFile("warm", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(f.getAbsolutePath());
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        f.delete();
    }

    /** Lets the main looper, and the background work it waits for, run for about the given time. */
    public static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a picture with the given rows of colours (0 = transparent background) as the program stores a picture
     * file: a PNG encrypted by App.encryptEasy.
     */
    public static void putPicture(String id, int[][] rows) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(rows[0].length, rows.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length; x++) {
                bmp.setPixel(x, y, rows[y][x]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        File f = new File(PathUtils.getBmpPathSafe(id));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(App.getInst().encryptEasy(png.toByteArray(), "lime"));
        }
    }

    /**
     * Scrolls home's grid to a free picture, gives that picture the given rows (putPicture), taps it and
     * starts the drawing board with the intent the program sends. The host's media player takes every track as a
     * one-hour sound (Robolectric's player needs to be told what a data source holds; it spins at a looping track's end).
     */
    public static ActivityController<PlayActivity> openBoard(MainActivity home, int[][] rows) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ViewPager pager = home.findViewById(R.id.content_pager);
        RecyclerView grid = findRecycler(pager.getChildAt(pager.getCurrentItem()));
        java.util.Set<String> free = new java.util.HashSet<>();
        for (PixelPhoto photo : AssetsGenerator.getAssets()) {
            if (photo.getVip() == 0) free.add(photo.getId());
        }
        for (int page = 0; page < 100; page++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View image = grid.getChildAt(i).findViewById(R.id.item_card_img);
                if (image != null && free.contains(image.getTag())) {
                    putPicture((String) image.getTag(), rows);
                    image.performClick();
                    run(1000);
                    Intent intent = shadowOf(home).getNextStartedActivity();
                    ActivityController<PlayActivity> board = Robolectric.buildActivity(PlayActivity.class, intent).setup();
                    run(1500);
                    return board;
                }
            }
            grid.scrollBy(0, grid.getHeight() / 2);
            run(300);
        }
        throw new AssertionError("no free picture on home");
    }

    /** The first RecyclerView in the view tree, such as a home page's picture grid. */
    public static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Makes a test a new install in a new process, as on a device (call it before the start): the host keeps the
     * program's statics between tests, so the click gates and the database singleton start afresh, the works folder that
     * PathUtils fixed at the first start exists as the board makes it, and the host's media player knows its sources.
     */
    public static void newInstall() {
        ReflectionHelpers.setStaticField(ShaderClickable.class, "sLastClick", -ShaderClickable.INTERVAL);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "sEnabled", true);
        ReflectionHelpers.setStaticField(AppDatabase.class, "sInst", null);
        // FileProvider keeps each authority's roots, which lie in an earlier test's folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        new File(PathUtils.getConfigPath("")).getParentFile().mkdirs();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Taps cell (col, row) of a picture of the given size shown at its fit size, centred on the board. */
    public static void tapCell(DrawingBoardView board, int col, int row, int width, int height) throws Exception {
        float grid = Math.min((float) board.getHeight() / height, (float) board.getWidth() / width);
        float x = (board.getWidth() - grid * width) / 2 + (col + .5f) * grid;
        float y = (board.getHeight() - grid * height) / 2 + (row + .5f) * grid;
        Thread.sleep(60);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now + 10, action, x, y, 0);
            board.dispatchTouchEvent(e);
            e.recycle();
        }
        run(300);
    }
}
